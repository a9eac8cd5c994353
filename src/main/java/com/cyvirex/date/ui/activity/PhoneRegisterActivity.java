/*
 * Sets the phone registration layout, then lets ButterKnife fill the eight package-private view
 * fields. setContentView must come first, because binding looks the views up in the inflated
 * layout. No listeners or text are set in this class.
 */
package com.cyvirex.date.ui.activity;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.cyvirex.date.R;

/** Phone registration: the phone number, its verification code and an invitation code. */
public class PhoneRegisterActivity extends AppCompatActivity {
    TextView mTextTitle;
    EditText mEditPhone;
    EditText mEditVerify;
    ImageView mImgDelete;
    TextView mTextSend;
    TextView mTextSuccess;
    TextView editInvited;
    RelativeLayout msg_contact;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_register);
        ButterKnife.bind(this);
    }
}
