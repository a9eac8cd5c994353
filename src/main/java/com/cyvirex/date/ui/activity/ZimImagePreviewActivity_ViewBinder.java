/*
 * Butter Knife ViewBinder whose bind delegates to a new ZimImagePreviewActivity_Unbinder built
 * from the target, finder and source.
 */
package com.cyvirex.date.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ZimImagePreviewActivity_ViewBinder implements ViewBinder<ZimImagePreviewActivity> {
  @Override
  public Unbinder bind(Finder finder, ZimImagePreviewActivity target, Object source) {
    return new ZimImagePreviewActivity_Unbinder<>(target, finder, source);
  }
}
