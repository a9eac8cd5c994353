package com.cyvirex.date.ui.entity;

/** A comment on a dynamic. */
public class ZimDateBeanCommentEntity {
}
