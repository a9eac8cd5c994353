package com.cyvirex.date.ui.entity;

/** EventBus event: the user's coin balance changed, screens that show it reload it. */
public class UpdateUserCoinBean {
}
