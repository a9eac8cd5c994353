package com.cyvirex.date.ui.activity.register;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.cyvirex.date.R;
import com.cyvirex.date.ui.activity.ZimTermsActivity;
import com.cyvirex.date.widget.ZimWheelView;

/** Registration: photo, nickname, sex and age. */
public class ZimBoyRegisterActivity extends AppCompatActivity {
    ImageView photo;
    EditText nickName;
    TextView boyTv;
    LinearLayout ll_terms;
    ZimWheelView age_wv;
    TextView mTextLogIn;
    TextView tvBirthday;
    LinearLayout ll_man;
    LinearLayout ll_women;
    TextView tv_man;
    TextView tv_women;
    ImageView iv_man;
    ImageView iv_woman;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_boy_register);
        ButterKnife.bind(this);
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.register_back:
                finish();
                break;
            case R.id.privacy:
                startActivity(new Intent(this, ZimTermsActivity.class).putExtra("isProtocol", "no"));
                break;
            case R.id.protocol:
                startActivity(new Intent(this, ZimTermsActivity.class).putExtra("isProtocol", "yes"));
                break;
            case R.id.ll_man:
                selectSex(true);
                break;
            case R.id.ll_women:
                selectSex(false);
                break;
            default:
                break;
        }
    }

    private void selectSex(boolean man) {
        tv_man.setSelected(man);
        iv_man.setSelected(man);
        tv_women.setSelected(!man);
        iv_woman.setSelected(!man);
    }
}
