/*
 * Assigns the intimacy activity's back image and recycler from source; both lookups are required.
 * unbind nulls both fields and the target, so calling it twice throws IllegalStateException.
 */
package com.cyvirex.date.ui.activity;

import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

/**
 * Binds back and the grid; back's click is set by the activity itself.
 */
public class ZimIntimacyActivity_Unbinder<T extends ZimIntimacyActivity> implements Unbinder {
  protected T target;

  public ZimIntimacyActivity_Unbinder(final T target, Finder finder, Object source) {
    this.target = target;

    // back is resolved through the com.qry.date R class, while recyclerView below uses
    // com.cyvirex.date.R; neither is imported, so both are fully qualified.
    target.back = finder.findRequiredViewAsType(source, com.qry.date.R.id.back, "field 'back'", ImageView.class);
    target.recyclerView = finder.findRequiredViewAsType(source, com.cyvirex.date.R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.back = null;
    target.recyclerView = null;

    this.target = null;
  }
}
