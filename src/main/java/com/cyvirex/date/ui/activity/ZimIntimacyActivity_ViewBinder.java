/*
 * Butter Knife ViewBinder whose bind delegates to a new ZimIntimacyActivity_Unbinder built from
 * the target, finder and source.
 */
package com.cyvirex.date.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ZimIntimacyActivity_ViewBinder implements ViewBinder<ZimIntimacyActivity> {
  @Override
  public Unbinder bind(Finder finder, ZimIntimacyActivity target, Object source) {
    return new ZimIntimacyActivity_Unbinder<>(target, finder, source);
  }
}
