/*
 * Hands ButterKnife's binding of a ZimMyCareActivity to a new MyCareActivityBinder, passing
 * target, finder and source straight through and returning it as the Unbinder.
 */
package com.cyvirex.date.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ZimMyCareActivity_ViewBinder implements ViewBinder<ZimMyCareActivity> {
  @Override
  public Unbinder bind(Finder finder, ZimMyCareActivity target, Object source) {
    return new MyCareActivityBinder<>(target, finder, source);
  }
}
