package com.cyvirex.date.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Binding is delegated to TiyanActivity3Unbinder; no state is kept here.
 */
public final class TiyanActivity3_ViewBinder implements ViewBinder<TiyanActivity3> {
  @Override
  public Unbinder bind(Finder finder, TiyanActivity3 target, Object source) {
    return new TiyanActivity3Unbinder<>(target, finder, source);
  }
}
