/*
 * Butter Knife ViewBinder whose bind delegates to a new ZimKefuActivityUnbinder built from the
 * target, finder and source.
 */
package com.cyvirex.date.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ZimKefuActivity_ViewBinder implements ViewBinder<ZimKefuActivity> {
  @Override
  public Unbinder bind(Finder finder, ZimKefuActivity target, Object source) {
    return new ZimKefuActivityUnbinder<>(target, finder, source);
  }
}
