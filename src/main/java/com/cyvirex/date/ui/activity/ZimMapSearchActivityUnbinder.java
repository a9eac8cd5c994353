/*
 * Binds an ImageView, a TextView, two RecyclerViews and an AutoCompleteTextView of
 * ZimMapSearchActivity to its fields, and nulls them again on unbind. No click listeners are set
 * here, so any handlers must be attached by the activity itself.
 */
package com.cyvirex.date.ui.activity;

import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.cyvirex.date.R;

public class ZimMapSearchActivityUnbinder<T extends ZimMapSearchActivity> implements Unbinder {
  protected T target;

  public ZimMapSearchActivityUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.ivLeft = finder.findRequiredViewAsType(source, R.id.ivLeft, "field 'ivLeft'", ImageView.class);
    target.tvSure = finder.findRequiredViewAsType(source, R.id.tvSure, "field 'tvSure'", TextView.class);
    target.searchRecycler = finder.findRequiredViewAsType(source, R.id.searchRecycler, "field 'searchRecycler'", RecyclerView.class);
    target.poiRecycler = finder.findRequiredViewAsType(source, R.id.poiRecycler, "field 'poiRecycler'", RecyclerView.class);
    // edtSearch must be an AutoCompleteTextView, not just any EditText, or the type check fails.
    target.edtSearch = finder.findRequiredViewAsType(source, R.id.edtSearch, "field 'edtSearch'", AutoCompleteTextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivLeft = null;
    target.tvSure = null;
    target.searchRecycler = null;
    target.poiRecycler = null;
    target.edtSearch = null;

    this.target = null;
  }
}
