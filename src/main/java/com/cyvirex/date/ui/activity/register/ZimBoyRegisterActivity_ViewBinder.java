/*
 * ButterKnife entry point for ZimBoyRegisterActivity. bind passes the finder, target and source to
 * a new RegisterBoyBinding and returns it as the Unbinder.
 */
package com.cyvirex.date.ui.activity.register;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ZimBoyRegisterActivity_ViewBinder implements ViewBinder<ZimBoyRegisterActivity> {
  @Override
  public Unbinder bind(Finder finder, ZimBoyRegisterActivity target, Object source) {
    return new RegisterBoyBinding<>(target, finder, source);
  }
}
