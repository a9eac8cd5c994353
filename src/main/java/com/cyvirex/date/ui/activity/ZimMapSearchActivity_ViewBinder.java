package com.cyvirex.date.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Binding is delegated to ZimMapSearchActivityUnbinder; no state is kept here.
 */
public final class ZimMapSearchActivity_ViewBinder implements ViewBinder<ZimMapSearchActivity> {
  @Override
  public Unbinder bind(Finder finder, ZimMapSearchActivity target, Object source) {
    return new ZimMapSearchActivityUnbinder<>(target, finder, source);
  }
}
