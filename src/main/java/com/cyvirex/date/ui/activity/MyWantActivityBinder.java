/*
 * Copies three required views into the target's fields: the left icon, the my_want text and the
 * place list. No listener is installed here. unbind only nulls those fields and the target, so a
 * repeated unbind throws IllegalStateException.
 */
package com.cyvirex.date.ui.activity;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.cyvirex.date.R;

/**
 * Binds the back icon, the title and the place list; the activity sets the back click itself.
 */
public class MyWantActivityBinder<T extends ZimMyWantActivity> implements Unbinder {
  protected T target;

  public MyWantActivityBinder(final T target, Finder finder, Object source) {
    this.target = target;

    // A layout without ivLeft makes this lookup fail at bind time.
    target.ivLeft = finder.findRequiredViewAsType(source, R.id.ivLeft, "field 'ivLeft'", ImageView.class);
    target.myWant = finder.findRequiredViewAsType(source, R.id.my_want, "field 'myWant'", TextView.class);
    target.wantRecycler = finder.findRequiredViewAsType(source, R.id.wantRecycler, "field 'wantRecycler'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivLeft = null;
    target.myWant = null;
    target.wantRecycler = null;

    this.target = null;
  }
}
