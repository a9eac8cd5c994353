/*
 * Robolectric tests drive the login-select screen against a local backend that is started before
 * each test. Each test builds the activity and idles the main looper so that posted work finishes.
 * It then checks toasts, dialogs, the next started intent and values stored through SpUtils, which
 * the screen and the assertions share. The tests cover agreement gating, direct navigation when
 * the box is ticked, the two device-activation flows, the sign-in-expiry dialog and the separate
 * login screen.
 */
package com.cyvirex.date.ui.activity.register;

import android.content.Intent;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.cyvirex.date.Backend;
import com.cyvirex.date.R;
import com.cyvirex.date.message.event.LoginPhoneEvent;
import com.cyvirex.date.ui.activity.ZimLoginActivity;
import com.cyvirex.date.ui.activity.ZimSexSelectActivity;
import com.cyvirex.date.ui.activity.ZimTermsActivity;
import com.cyvirex.date.ui.app.ZimChatApplication;
import com.cyvirex.date.ui.dialog.AgreeTipsDialog;
import com.cyvirex.date.ui.dialog.SignInExpireDialog;
import com.cyvirex.date.utils.SpUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ZimLoginSelectActivityTest {
    private ZimChatApplication app;
    /**
     * Its routes map is live: the activation test swaps one handler to count requests.
     */
    private backend.BackendServer server;

    @Before
    public void setUp() throws Exception {
        // The backend is started before each test, so requests the screen makes while it is
        // created have something to answer them.
        server = Backend.start();
        app = ZimChatApplication.getInstance();
        // Activation is tested on its own; the other tests start as a later start does.
        SpUtils.putBoolean(app, "isFirstActivate", true);
    }

    private ZimLoginSelectActivity open(Intent intent) {
        // setup() runs create, start and resume, and a null intent gives a plain launch; idling
        // the looper lets posted work land before any assertion.
        ActivityController<ZimLoginSelectActivity> c = Robolectric.buildActivity(ZimLoginSelectActivity.class, intent).setup();
        ShadowLooper.idleMainLooper();
        return c.get();
    }

    /** A click, then the main looper runs, which re-arms ButterKnife's click debouncing. */
    private static void click(android.app.Activity a, int id) {
        a.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    private Intent next(ZimLoginSelectActivity a) {
        // Robolectric pops each recorded start, so a call sees only starts made since the last
        // call, and null means nothing was opened.
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void showsNameAndLogoAndRunsOnSdk35() {
        ZimLoginSelectActivity a = open(null);
        // Pins the emulated API level, so a change to the runner's SDK configuration fails here
        // first.
        assertEquals(35, Build.VERSION.SDK_INT);
        assertEquals("同城约会", ((TextView) a.findViewById(R.id.tv)).getText().toString());
        assertNotNull(((android.widget.ImageView) a.findViewById(R.id.iv)).getDrawable());
        assertNull(next(a));
    }

    @Test
    public void agreementGatesEveryPathAndAcceptingContinues() {
        ZimLoginSelectActivity a = open(null);
        click(a, R.id.PhoneLogin);
        // With the box unticked, phone login only toasts and shows the agreement dialog; nothing
        // is started.
        assertEquals("请先勾选协议", ShadowToast.getTextOfLatestToast());
        assertNull(next(a));
        // The agreement dialog is added under an empty tag, so it is looked up by "".
        AgreeTipsDialog dialog = (AgreeTipsDialog) a.getSupportFragmentManager().findFragmentByTag("");
        assertNotNull(dialog);
        ((AlertDialog) dialog.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(RegisterInputPhoneActivity.class.getName(), next(a).getComponent().getClassName());

        // Accepting does not tick the box: iv_login asks again, and accepting carries the phone.
        EventBus.getDefault().post(new LoginPhoneEvent("13800000000"));
        click(a, R.id.iv_login);
        assertNull(next(a));
        DialogFragment again = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("");
        ((AlertDialog) again.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent sex = next(a);
        assertEquals(ZimSexSelectActivity.class.getName(), sex.getComponent().getClassName());
        assertEquals("13800000000", sex.getStringExtra("phone"));
        assertEquals(View.GONE, a.findViewById(R.id.text_log_in).getVisibility());
    }

    @Test
    public void tickedBoxOpensScreensDirectly() {
        ZimLoginSelectActivity a = open(null);
        ((CheckBox) a.findViewById(R.id.login_select)).setChecked(true);
        click(a, R.id.iv_phone);
        Intent phone = next(a);
        assertEquals(RegisterInputPhoneActivity.class.getName(), phone.getComponent().getClassName());
        // The default of true means false here proves the extra was set explicitly.
        assertFalse(phone.getBooleanExtra("isBinDing", true));
        click(a, R.id.iv_login);
        Intent sex = next(a);
        assertEquals(ZimSexSelectActivity.class.getName(), sex.getComponent().getClassName());
        // No LoginPhoneEvent was posted in this test, so the phone extra is an empty string, not
        // null.
        assertEquals("", sex.getStringExtra("phone"));
        click(a, R.id.privacy);
        Intent privacy = next(a);
        assertEquals(ZimTermsActivity.class.getName(), privacy.getComponent().getClassName());
        // Privacy sends isProtocol "no" and protocol sends "yes", both to the same terms screen.
        assertEquals("no", privacy.getStringExtra("isProtocol"));
        click(a, R.id.protocol);
        assertEquals("yes", next(a).getStringExtra("isProtocol"));
        // Unticking gates the paths again.
        ((CheckBox) a.findViewById(R.id.login_select)).setChecked(false);
        click(a, R.id.iv_phone);
        assertNull(next(a));
    }

    @Test
    public void firstStartActivatesTheDeviceOnceThenNoMore() throws Exception {
        // A stored false makes the screen activate on open; useDeviceActiveApi true selects the
        // device-active route.
        SpUtils.putBoolean(app, "isFirstActivate", false);
        SpUtils.putBoolean(app, "useDeviceActiveApi", true);
        java.util.concurrent.atomic.AtomicInteger calls = new java.util.concurrent.atomic.AtomicInteger();
        backend.BackendServer.Route active = server.routes.get("/api/device/active");
        // Wraps the seeded handler so each request is counted and then answered as before.
        server.routes.put("/api/device/active", call -> {
            calls.incrementAndGet();
            return active.handle(call);
        });
        open(null);
        // A non-empty activeId shows that the activation reply was handled.
        Backend.await(() -> !SpUtils.getString(app, "activeId", "").isEmpty());
        assertTrue(SpUtils.getBoolean(app, "isFirstActivate", false));
        open(null);
        // The pause gives a second request time to arrive, so the count of 1 shows the second open
        // skipped activation.
        Thread.sleep(300);
        assertEquals(1, calls.get());
    }

    @Test
    public void flowActivationStoresTheChannel() throws Exception {
        SpUtils.putBoolean(app, "isFirstActivate", false);
        // With the device API off, activation stores channelNo and promotionChannel and leaves
        // activeId empty.
        SpUtils.putBoolean(app, "useDeviceActiveApi", false);
        open(null);
        Backend.await(() -> !SpUtils.getString(app, "channelNo", "").isEmpty());
        assertEquals("qryjy01", SpUtils.getString(app, "channelNo", ""));
        assertEquals("toutiao", SpUtils.getString(app, "promotionChannel", ""));
        assertTrue(SpUtils.getBoolean(app, "isFirstActivate", false));
        assertEquals("", SpUtils.getString(app, "activeId", ""));
    }

    @Test
    public void expiredSignInShowsItsDialogAndBackKeepsTheScreen() {
        Intent intent = new Intent(app, ZimLoginSelectActivity.class).putExtra("from", "signInExpires");
        ZimLoginSelectActivity a = open(intent);
        assertTrue(a.getSupportFragmentManager().findFragmentByTag("signInExpireDialog") instanceof SignInExpireDialog);
        // A true return from onKeyDown means back was consumed, and the screen stays open under
        // the dialog.
        assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(a.isFinishing());
    }

    @Test
    public void loginScreenEnablesItsButtonAndReadsTheId() {
        ActivityController<ZimLoginActivity> c = Robolectric.buildActivity(ZimLoginActivity.class).setup();
        ZimLoginActivity a = c.get();
        View button = a.findViewById(R.id.button_login);
        // The button is disabled by hand so the pause and resume cycle can be seen to enable it
        // again.
        button.setEnabled(false);
        c.pause().resume();
        assertTrue(button.isEnabled());
        ((EditText) a.findViewById(R.id.user_id)).setText("1000123");
        // The click has no assertion; the test passes as long as handling the entered id throws
        // nothing.
        button.performClick();
    }
}
