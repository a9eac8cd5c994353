/*
 * Lets ButterKnife bind ZimNavMyFragment: bind passes the target, finder and source to a new
 * ZimNavMyFragmentUnbinder and returns it as the Unbinder.
 */
package com.cyvirex.date.ui.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/** ButterKnife entry point for ZimNavMyFragment. */
public final class ZimNavMyFragment_ViewBinder implements ViewBinder<ZimNavMyFragment> {
  @Override
  public Unbinder bind(Finder finder, ZimNavMyFragment target, Object source) {
    return new ZimNavMyFragmentUnbinder<>(target, finder, source);
  }
}
