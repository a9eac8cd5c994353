/*
 * Finds the required image_view in source and stores it in target.imageView; a layout without that
 * id fails at bind time. unbind nulls the field and the target, so a second call throws
 * IllegalStateException.
 */
package com.cyvirex.date.ui.activity;

import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.cyvirex.date.R;

/**
 * Binds the view that shows the previewed image.
 */
public class ZimImagePreviewActivity_Unbinder<T extends ZimImagePreviewActivity> implements Unbinder {
  protected T target;

  public ZimImagePreviewActivity_Unbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.imageView = finder.findRequiredViewAsType(source, R.id.image_view, "field 'imageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imageView = null;

    this.target = null;
  }
}
