/*
 * Hands ButterKnife's binding of a ZimMyFansActivity to a new MyFansActivityBinder, passing
 * target, finder and source straight through and returning it as the Unbinder.
 */
package com.cyvirex.date.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ZimMyFansActivity_ViewBinder implements ViewBinder<ZimMyFansActivity> {
  @Override
  public Unbinder bind(Finder finder, ZimMyFansActivity target, Object source) {
    return new MyFansActivityBinder<>(target, finder, source);
  }
}
