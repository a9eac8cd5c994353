/*
 * Binds eight views of a PhoneRegisterActivity layout to its fields and later releases them,
 * following the ButterKnife Unbinder contract. The constructor looks up each required view in
 * source through the Finder and assigns it to the target. unbind nulls the same fields and then
 * drops the target, so it can run only once.
 */
package com.cyvirex.date.ui.activity;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.cyvirex.date.R;

public class PhoneRegisterActivityUnbinder<T extends PhoneRegisterActivity> implements Unbinder {
  protected T target;

  public PhoneRegisterActivityUnbinder(T target, Finder finder, Object source) {
    // target is kept so unbind can null the same fields. It becomes null after unbind, which is
    // how a second call is detected.
    this.target = target;

    // Each lookup throws an exception naming the quoted field if the id is missing or the view has
    // a different type, so the layout must contain all eight views.
    target.mTextTitle = finder.findRequiredViewAsType(source, R.id.text_title, "field 'mTextTitle'", TextView.class);
    target.mEditPhone = finder.findRequiredViewAsType(source, R.id.edit_phone, "field 'mEditPhone'", EditText.class);
    target.mEditVerify = finder.findRequiredViewAsType(source, R.id.edit_verify, "field 'mEditVerify'", EditText.class);
    target.mImgDelete = finder.findRequiredViewAsType(source, R.id.img_delete, "field 'mImgDelete'", ImageView.class);
    target.mTextSend = finder.findRequiredViewAsType(source, R.id.text_send, "field 'mTextSend'", TextView.class);
    target.mTextSuccess = finder.findRequiredViewAsType(source, R.id.text_success, "field 'mTextSuccess'", TextView.class);
    target.editInvited = finder.findRequiredViewAsType(source, R.id.editInvited, "field 'editInvited'", TextView.class);
    target.msg_contact = finder.findRequiredViewAsType(source, R.id.msg_contact, "field 'msg_contact'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTextTitle = null;
    target.mEditPhone = null;
    target.mEditVerify = null;
    target.mImgDelete = null;
    target.mTextSend = null;
    target.mTextSuccess = null;
    target.editInvited = null;
    target.msg_contact = null;

    this.target = null;
  }
}
