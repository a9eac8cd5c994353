/*
 * Collects the registration inputs on one screen and checks them when ok is tapped. onClick routes
 * each tapped id. The sex rows toggle the selected state of the matching text and icon. The photo
 * tile opens a content picker whose result is drawn into photo. The birthday and name pickers hand
 * their value to a ZimBoyRegisterCallback over the shared handler. ZimBoyRegisterActivityHandler
 * writes straight into ll_terms, tvBirthday and nickName, which is why those fields are not
 * private.
 */
package com.cyvirex.date.ui.activity.register;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.cyvirex.date.R;
import com.cyvirex.date.ui.activity.ZimTermsActivity;
import com.cyvirex.date.ui.dialog.AgreeTipsDialog;
import com.cyvirex.date.utils.ImageLoader;
import com.cyvirex.date.widget.ZimWheelView;

import java.util.Calendar;
import java.util.Locale;
import java.util.Random;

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
    /**
     * Built with this during field initialization, it is the one handler shared by the callbacks
     * and the terms dialog below.
     */
    private final ZimBoyRegisterActivityHandler handler = new ZimBoyRegisterActivityHandler(this);
    /**
     * Registered as a field initializer because AndroidX requires result launchers to be
     * registered before the activity starts; the callback gets null when the picker is dismissed
     * without a choice, which the check skips.
     */
    private final ActivityResultLauncher<String> pickPhoto = registerForActivityResult(new ActivityResultContracts.GetContent(), uri -> {
        if (uri != null) {
            ImageLoader.loadPhoto(this, uri.toString(), photo);
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_boy_register);
        // Runs after setContentView so the layout's views exist to bind to.
        ButterKnife.bind(this);
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.register_back:
                finish();
                break;
            case R.id.privacy:
                // isProtocol tells ZimTermsActivity which page to show: "no" here, "yes" for
                // protocol and "kefu" for msg_contact.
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
            case R.id.photo:
                pickPhoto.launch("image/*");
                break;
            case R.id.tv_birthday: {
                Calendar c = Calendar.getInstance();
                // The picker opens on today's date 18 years back; month is zero-based both in
                // Calendar and in the callback, and pickBirthday adds the one.
                new DatePickerDialog(this, (picker, year, month, day) -> pickBirthday(year, month, day),
                        c.get(Calendar.YEAR) - 18, c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
                break;
            }
            case R.id.random_birday: {
                Calendar c = Calendar.getInstance();
                // The date starts 18 years back and then goes back a further 0 to 8029 days
                // (nextInt excludes 365*22), so it falls between 18 and about 40 years ago.
                c.add(Calendar.YEAR, -18);
                c.add(Calendar.DAY_OF_YEAR, -new Random().nextInt(365 * 22));
                pickBirthday(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
                break;
            }
            case R.id.random_name: {
                // An empty nick_names array would make nextInt(0) throw IllegalArgumentException.
                String[] names = getResources().getStringArray(R.array.nick_names);
                // The tag matches one of the two keys ZimBoyRegisterActivityHandler.onSelected
                // tests, "nickName" or "birthday".
                new ZimBoyRegisterCallback(handler, "nickName").invoke(names[new Random().nextInt(names.length)]);
                break;
            }
            case R.id.ok:
                // The checks run in order and only the first failure is reported: unaccepted terms
                // open AgreeTipsDialog with an action over the handler (whose onConfirm selects
                // ll_terms), then a nickname that is blank after trim, then an empty birthday.
                if (!ll_terms.isSelected()) {
                    new AgreeTipsDialog(new ZimBoyRegisterAction(handler)).show(getSupportFragmentManager(), "");
                } else if (nickName.getText().toString().trim().isEmpty()) {
                    Toast.makeText(this, "请输入昵称", Toast.LENGTH_SHORT).show();
                } else if (tvBirthday.getText().length() == 0) {
                    Toast.makeText(this, "请选择生日", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.msg_contact:
                startActivity(new Intent(this, ZimTermsActivity.class).putExtra("isProtocol", "kefu"));
                break;
            default:
                break;
        }
    }

    private void pickBirthday(int year, int month, int day) {
        // Locale.US keeps the digits ASCII under any device locale; year 2000, month 0, day 5
        // gives 2000-01-05.
        new ZimBoyRegisterCallback(handler, "birthday").invoke(String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day));
    }

    /**
     * After any call exactly one side is selected, and neither is before the first call; the
     * ll_man and ll_women rows themselves never change state.
     */
    private void selectSex(boolean man) {
        tv_man.setSelected(man);
        iv_man.setSelected(man);
        tv_women.setSelected(!man);
        iv_woman.setSelected(!man);
    }
}
