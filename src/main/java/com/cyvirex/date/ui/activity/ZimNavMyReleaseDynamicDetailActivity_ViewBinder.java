/*
 * Hands ButterKnife's binding of a ZimNavMyReleaseDynamicDetailActivity to a new
 * NavMyReleaseDynamicDetailActivityBinder, passing target, finder and source straight through and
 * returning it as the Unbinder.
 */
package com.cyvirex.date.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ZimNavMyReleaseDynamicDetailActivity_ViewBinder implements ViewBinder<ZimNavMyReleaseDynamicDetailActivity> {
  @Override
  public Unbinder bind(Finder finder, ZimNavMyReleaseDynamicDetailActivity target, Object source) {
    return new NavMyReleaseDynamicDetailActivityBinder<>(target, finder, source);
  }
}
