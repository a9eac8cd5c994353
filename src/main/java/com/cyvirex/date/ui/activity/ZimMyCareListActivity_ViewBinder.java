/*
 * Hands ButterKnife's binding of a ZimMyCareListActivity to a new MyCareListActivityBinder,
 * passing target, finder and source straight through and returning it as the Unbinder.
 */
package com.cyvirex.date.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ZimMyCareListActivity_ViewBinder implements ViewBinder<ZimMyCareListActivity> {
  @Override
  public Unbinder bind(Finder finder, ZimMyCareListActivity target, Object source) {
    return new MyCareListActivityBinder<>(target, finder, source);
  }
}
