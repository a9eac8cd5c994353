package com.cyvirex.date.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Binding is delegated to PhoneRegisterActivityUnbinder; no state is kept here.
 */
public final class PhoneRegisterActivity_ViewBinder implements ViewBinder<PhoneRegisterActivity> {
  @Override
  public Unbinder bind(Finder finder, PhoneRegisterActivity target, Object source) {
    return new PhoneRegisterActivityUnbinder<>(target, finder, source);
  }
}
