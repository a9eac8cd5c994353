/*
 * Puts the list and title views of a follows-list activity into its fields, and routes clicks on
 * the back view to target.onClick through ButterKnife's debouncing listener. findRequired lookups
 * make each of these views mandatory in the layout. unbind undoes all of it: it nulls both fields,
 * detaches the back listener and drops the target. A second unbind therefore finds target null and
 * throws IllegalStateException.
 */
package com.cyvirex.date.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.cyvirex.date.R;

/**
 * Binds the follow list and its title, and routes back's click to target.onClick.
 */
public class MyCareListActivityBinder<T extends ZimMyCareListActivity> implements Unbinder {
  protected T target;

  private View backView;

  public MyCareListActivityBinder(final T target, Finder finder, Object source) {
    this.target = target;

    target.recyclerView = finder.findRequiredViewAsType(source, R.id.rv_list, "field 'recyclerView'", RecyclerView.class);
    target.mTitle = finder.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    View view = finder.findRequiredView(source, R.id.back, "method 'onClick'");
    // backView is kept only so unbind can remove the listener installed below.
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;
    target.mTitle = null;

    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
