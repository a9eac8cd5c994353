package com.cyvirex.date.ui.activity.register;

import com.cyvirex.date.ui.activity.PhoneRegisterActivity;

/** The phone register screen under the name the landing screen opens. */
public class RegisterInputPhoneActivity extends PhoneRegisterActivity {
}
