/*
 * ButterKnife entry point for ZimLoginSelectActivity. bind passes the finder, target and source to
 * a new LoginSelectBinding and returns it as the Unbinder.
 */
package com.cyvirex.date.ui.activity.register;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ZimLoginSelectActivity_ViewBinder implements ViewBinder<ZimLoginSelectActivity> {
  @Override
  public Unbinder bind(Finder finder, ZimLoginSelectActivity target, Object source) {
    return new LoginSelectBinding<>(target, finder, source);
  }
}
