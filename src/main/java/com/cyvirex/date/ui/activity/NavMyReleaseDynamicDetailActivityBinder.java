/*
 * Fills seven view fields of the dynamic detail activity from source: the media recycler, the
 * author's name, photo and age, the content text, back and the time. Every lookup is required, so
 * a layout missing any of these ids fails at bind time. No click listener is attached here. unbind
 * nulls all seven fields and the target, so calling it a second time throws IllegalStateException.
 */
package com.cyvirex.date.ui.activity;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.cyvirex.date.R;

/**
 * Binds the media grid, the author's name, avatar and age, the content, back and the time; back's
 * click is set by the activity itself.
 */
public class NavMyReleaseDynamicDetailActivityBinder<T extends ZimNavMyReleaseDynamicDetailActivity> implements Unbinder {
  protected T target;

  public NavMyReleaseDynamicDetailActivityBinder(final T target, Finder finder, Object source) {
    this.target = target;

    target.dynamicRecycler = finder.findRequiredViewAsType(source, R.id.dynamicRecycler, "field 'dynamicRecycler'", RecyclerView.class);
    target.tvDynamicName = finder.findRequiredViewAsType(source, R.id.tvDynamicName, "field 'tvDynamicName'", TextView.class);
    target.ivDynamicPhoto = finder.findRequiredViewAsType(source, R.id.ivDynamicPhoto, "field 'ivDynamicPhoto'", ImageView.class);
    target.tvDynamicAge = finder.findRequiredViewAsType(source, R.id.tvDynamicAge, "field 'tvDynamicAge'", TextView.class);
    target.tvDynamicContent = finder.findRequiredViewAsType(source, R.id.tvDynamicContent, "field 'tvDynamicContent'", TextView.class);
    // The back id comes from the com.qry.date R class, not this package's R, so the layout must
    // use that id.
    target.back = finder.findRequiredViewAsType(source, com.qry.date.R.id.back, "field 'back'", ImageView.class);
    // The tvTime field is looked up under the id time; the field name and the id name differ.
    target.tvTime = finder.findRequiredViewAsType(source, R.id.time, "field 'tvTime'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.dynamicRecycler = null;
    target.tvDynamicName = null;
    target.ivDynamicPhoto = null;
    target.tvDynamicAge = null;
    target.tvDynamicContent = null;
    target.back = null;
    target.tvTime = null;

    this.target = null;
  }
}
