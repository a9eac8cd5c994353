package com.cyvirex.date.ui.activity.register;

import androidx.appcompat.app.AppCompatActivity;

public class RegisterInputPhoneActivity extends AppCompatActivity {
}
