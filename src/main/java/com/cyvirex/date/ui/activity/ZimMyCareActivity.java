package com.cyvirex.date.ui.activity;

/** 我的关注: the follows list under the name the Me tab opens. */
public class ZimMyCareActivity extends ZimMyCareListActivity {
}
