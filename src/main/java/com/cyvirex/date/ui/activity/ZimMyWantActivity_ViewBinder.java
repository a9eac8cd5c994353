/*
 * Hands ButterKnife's binding of a ZimMyWantActivity to a new MyWantActivityBinder, passing
 * target, finder and source straight through and returning it as the Unbinder.
 */
package com.cyvirex.date.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ZimMyWantActivity_ViewBinder implements ViewBinder<ZimMyWantActivity> {
  @Override
  public Unbinder bind(Finder finder, ZimMyWantActivity target, Object source) {
    return new MyWantActivityBinder<>(target, finder, source);
  }
}
