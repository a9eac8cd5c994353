/*
 * Login screen that secures its window when configured, finds its user id field and button, and
 * fetches the RTM client from ChatManager. Clicking login only copies the typed text into userId.
 * On each resume the button is re-enabled, and logout runs if needsLogout is set.
 */
package com.cyvirex.date.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvirex.date.R;
import com.cyvirex.date.ui.app.ChatManager;
import com.cyvirex.date.utils.SessionUtils;
import com.cyvirex.date.utils.UserUtils;

import io.agora.rtm.RtmClient;

public class ZimLoginActivity extends Activity {

    private final String TAG = ZimLoginActivity.class.getSimpleName();

    @SuppressWarnings("FieldCanBeLocal")
    private EditText userIdInput;
    @SuppressWarnings("FieldCanBeLocal")
    private TextView loginButton;
    @SuppressWarnings("FieldCanBeLocal")
    private String userId;

    private RtmClient rtmClient;
    private boolean needsLogout = false;

    /**
     * Calls RTM logout with a null callback, so no result is observed, then calls
     * SessionUtils.clear.
     */
    private void logout() {
        rtmClient.logout(null);
        SessionUtils.clear();
    }

    public void onClickLogin(final View v) {
        userId = userIdInput.getText().toString();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (UserUtils.secureWindow){
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
        setContentView(R.layout.activity_login);

        userIdInput = findViewById(R.id.user_id);
        loginButton = findViewById(R.id.button_login);
        // This must run before onResume, because logout uses rtmClient.
        rtmClient = ChatManager.instance.getRtmClient();
    }

    @Override
    protected void onResume() {
        super.onResume();
        loginButton.setEnabled(true);
        if (needsLogout) {
            logout();
        }
    }
}
