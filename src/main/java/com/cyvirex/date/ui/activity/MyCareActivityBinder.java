package com.cyvirex.date.ui.activity;

import butterknife.internal.Finder;

/**
 * ZimMyCareActivity is the follows list: its views are bound as the follows list's.
 */
public class MyCareActivityBinder<T extends ZimMyCareActivity> extends MyCareListActivityBinder<T> {
  public MyCareActivityBinder(T target, Finder finder, Object source) {
    super(target, finder, source);
  }
}
