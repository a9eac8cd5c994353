/*
 * Binds ZimKefuActivity's list, text input and send button, and routes clicks on the input, the
 * send button and the back view to the activity's single onClick method. The constructor keeps the
 * clicked views in its own fields because unbind must remove their listeners as well as null the
 * activity's fields. Without that step the views would keep listeners that still reference the
 * activity.
 */
package com.cyvirex.date.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.cyvirex.date.R;

public class ZimKefuActivityUnbinder<T extends ZimKefuActivity> implements Unbinder {
  protected T target;

  /**
   * Held only so unbind can detach its listener. The activity's mEditText field points at the same
   * view.
   */
  private View editTextView;

  private View sendView;

  private View backView;

  public ZimKefuActivityUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    target.mRv = finder.findRequiredViewAsType(source, R.id.kefu_list, "field 'mRv'", RecyclerView.class);
    // This id and the back id come from com.qry.date.R, the rest from com.cyvirex.date.R. Each
    // one must exist in the inflated layout.
    View view = finder.findRequiredView(source, com.qry.date.R.id.bar_edit_text, "field 'mEditText' and method 'onClick'");
    target.mEditText = finder.castView(view, com.qry.date.R.id.bar_edit_text, "field 'mEditText'", EditText.class);
    editTextView = view;
    // DebouncingOnClickListener drops further clicks until the main thread runs its re-enable step
    // after the current click, so a rapid double tap reaches onClick once. All three listeners
    // call the same onClick, which must tell the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.bar_btn_send, "field 'mSend' and method 'onClick'");
    target.mSend = finder.castView(view, R.id.bar_btn_send, "field 'mSend'", Button.class);
    sendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The back view gets a listener but no field in the activity.
    view = finder.findRequiredView(source, com.qry.date.R.id.back, "method 'onClick'");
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

    target.mRv = null;
    target.mEditText = null;
    target.mSend = null;

    editTextView.setOnClickListener(null);
    editTextView = null;
    sendView.setOnClickListener(null);
    sendView = null;
    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
