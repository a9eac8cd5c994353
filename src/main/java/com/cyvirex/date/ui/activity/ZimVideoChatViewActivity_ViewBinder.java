package com.cyvirex.date.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * ButterKnife entry point for ZimVideoChatViewActivity. It returns the Unbinder that releases its
 * bindings.
 */
public final class ZimVideoChatViewActivity_ViewBinder implements ViewBinder<ZimVideoChatViewActivity> {
  @Override
  public Unbinder bind(Finder finder, ZimVideoChatViewActivity target, Object source) {
    return new ZimVideoChatViewActivityUnbinder<>(target, finder, source);
  }
}
