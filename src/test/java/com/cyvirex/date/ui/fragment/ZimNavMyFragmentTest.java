/*
 * Robolectric tests of the Me tab inside the home activity, run against a local backend whose seed
 * data and user records the tests edit in place and restore in finally blocks. setUp stores the
 * user id and resets the static ApiConfig.firstLoad and AppStatus.signGiftNumber, which outlive
 * each activity. Helpers look up views, click and return the next started intent, and resume
 * through pause then resume. Backend.await polls until asynchronous replies reach the views or
 * preferences. The tests cover profile loading, fan and follow deltas, the notice badge, the
 * sign-in week, the anti-harassment switch, entry navigation, guide pages and the payment
 * receiver.
 */
package com.cyvirex.date.ui.fragment;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cyvirex.date.Backend;
import com.cyvirex.date.R;
import com.cyvirex.date.config.ApiConfig;
import com.cyvirex.date.config.AppStatus;
import com.cyvirex.date.model.entity.ZimSignWeekBean;
import com.cyvirex.date.ui.activity.ShuMeiWebViewActivity;
import com.cyvirex.date.ui.activity.ZimHomeActivity;
import com.cyvirex.date.ui.adapter.ZimSignWeekAdapter;
import com.cyvirex.date.ui.app.ZimChatApplication;
import com.cyvirex.date.utils.SpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ZimNavMyFragmentTest {
    private BackendServer server;
    private ZimChatApplication app;
    /**
     * Kept so that helpers and tests can pause, resume and destroy the same activity.
     */
    private ActivityController<ZimHomeActivity> home;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        app = ZimChatApplication.getInstance();
        SpUtils.putString(app, "userid", "1000123");
        // These statics survive across tests in one JVM, so each test resets them before opening
        // the screen.
        ApiConfig.firstLoad = false;
        AppStatus.signGiftNumber = "";
    }

    private void open() {
        home = Robolectric.buildActivity(ZimHomeActivity.class).setup();
        ShadowLooper.idleMainLooper();
    }

    private void resume() {
        // Pause then resume reruns the work done on resume, which the tests use to reload after
        // editing backend data.
        home.pause().resume();
        ShadowLooper.idleMainLooper();
    }

    /**
     * The generic return lets callers assign to any View subtype without a cast; a wrong type
     * fails with ClassCastException at the call site.
     */
    private <V extends View> V view(int id) {
        return home.get().findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private Intent click(int id) {
        view(id).performClick();
        ShadowLooper.idleMainLooper();
        return shadowOf(home.get()).getNextStartedActivity();
    }

    private void awaitProfile() throws Exception {
        // Waiting on the ID label alone would not prove the fan count has been filled in, so both
        // are checked.
        Backend.await(() -> text(R.id.userid).equals("ID:1000123") && !text(R.id.tvFansNum).equals("0"));
    }

    @Test
    public void firstResumeLoadsTheProfileAndStoresIt() throws Exception {
        // "on" makes coin_view visible; the second open below uses "off" and expects it hidden.
        SpUtils.putString(app, "coin.show", "on");
        open();
        awaitProfile();
        assertEquals("小明", text(R.id.nickName));
        assertEquals("（钻石余额：1200）", text(R.id.corn_num));
        assertEquals(View.VISIBLE, view(R.id.coin_view).getVisibility());
        assertEquals(1200, SpUtils.getInt(app, "coin", 0));
        assertEquals("小明", SpUtils.getString(app, "name", null));
        assertEquals("13800000000", SpUtils.getString(app, "phone", null));
        // A stored null would concatenate as "null", so an empty result proves both photoUrl and
        // avatar were stored as empty strings.
        assertEquals("", SpUtils.getString(app, "photoUrl", null) + SpUtils.getString(app, "avatar", null));
        assertTrue(SpUtils.getBoolean(app, "intentBinding", false));
        assertEquals("YES", SpUtils.getString(app, "isNeedPush", ""));
        // userphoto lives in the separate "user" preferences file, not in the file SpUtils writes.
        assertEquals("", app.getSharedPreferences("user", Context.MODE_PRIVATE).getString("userphoto", null));
        // Without a stored userid nothing is asked.
        ApiConfig.firstLoad = false;
        // With a blank userid the profile is never asked for, so the ID label stays empty.
        SpUtils.putString(app, "userid", "");
        SpUtils.putString(app, "coin.show", "off");
        open();
        // The sleep and idle give any request that was made time to land, so the empty label is
        // not just a slow reply.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertEquals("", text(R.id.userid));
        assertEquals(View.GONE, view(R.id.coin_view).getVisibility());
    }

    @Test
    public void fansAndFollowsShowWhatIsNewSinceTheLastLoad() throws Exception {
        open();
        awaitProfile();
        assertEquals("1", text(R.id.tvFansNum));
        assertEquals("2", text(R.id.tvCareNum));
        assertEquals(View.GONE, view(R.id.tvFansAddNum).getVisibility());
        // A new fan gives +1; an unfollow gives a drop, which shows no badge.
        List<JSONObject> follows = server.follows;
        JSONObject fan = JSONObject.parseObject("{\"from\": 2000002, \"to\": 1000123}");
        // 1000123 stops following 2000002 and 2000002 starts following 1000123, so fans go from 1
        // to 2 and follows from 2 to 1.
        int at = follows.indexOf(JSONObject.parseObject("{\"from\": 1000123, \"to\": 2000002}"));
        JSONObject unfollowed = follows.remove(at);
        follows.add(fan);
        try {
            ApiConfig.refreshFlag = 5;
            resume();
            Backend.await(() -> text(R.id.tvFansNum).equals("2"));
            // The fan delta of 2 - 1 shows as "+1"; the follow delta of -1 is a drop, so its badge
            // stays hidden.
            assertEquals("+1", text(R.id.tvFansAddNum));
            assertEquals("1", text(R.id.tvCareNum));
            assertEquals(View.GONE, view(R.id.tvCareAddNum).getVisibility());
            // The new fan total is stored as the baseline for the next comparison.
            assertEquals(2, SpUtils.getInt(app, "fans_num", 0));
            // Both screens get the "add_fans_num" extra: fans carries +1 and care carries -1, even
            // though the care badge is hidden.
            assertEquals(1, click(R.id.fans).getIntExtra("add_fans_num", 0));
            assertEquals(-1, click(R.id.care).getIntExtra("add_fans_num", 0));
        } finally {
            ApiConfig.refreshFlag = 0;
            follows.remove(fan);
            follows.add(at, unfollowed);
        }
    }

    @Test
    public void noticeBadgeReloadsOnResumeAndCapsAt99() throws Exception {
        open();
        Backend.await(() -> text(R.id.tv_notice_count).equals("1"));
        JSONArray notices = server.seed.getJSONArray("notices");
        // A copy of the seeded notices, used to restore the live array afterwards.
        List<Object> seeded = new ArrayList<>(notices);
        try {
            // Adding 98 to the one seeded notice gives 99, shown as is; one more makes 100, shown
            // as "99+"; clearing them hides the badge.
            for (int i = 0; i < 98; i++) {
                notices.add(JSONObject.parseObject("{\"userid\": 1000123}"));
            }
            resume();
            Backend.await(() -> text(R.id.tv_notice_count).equals("99"));
            notices.add(JSONObject.parseObject("{\"userid\": 1000123}"));
            resume();
            Backend.await(() -> text(R.id.tv_notice_count).equals("99+"));
            notices.clear();
            resume();
            Backend.await(() -> view(R.id.tv_notice_count).getVisibility() == View.GONE);
        } finally {
            notices.clear();
            notices.addAll(seeded);
        }
    }

    private List<ZimSignWeekBean> week() {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) view(R.id.signRecyclerView)).getAdapter();
        // A null adapter means the week has not loaded yet, which is what the await calls poll
        // for.
        return adapter == null ? null : ((ZimSignWeekAdapter) adapter).getData();
    }

    /** The Me tab's view is destroyed and made again while the fragment stays. */
    private void recreateView() {
        androidx.fragment.app.FragmentManager fm = home.get().getSupportFragmentManager();
        androidx.fragment.app.Fragment me = fm.findFragmentById(android.R.id.content);
        // commitNow runs each step at once: detach destroys the fragment's view and attach builds
        // it again.
        fm.beginTransaction().detach(me).commitNow();
        fm.beginTransaction().attach(me).commitNow();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void signWeekShowsRewardsRecordsAndToday() throws Exception {
        // server.user returns the live record, so today's sign date is seen by the backend at once
        // and is removed in finally.
        JSONObject user = server.user("1000123");
        user.put("signDates", JSONArray.parseArray("[\"" + LocalDate.now() + "\"]"));
        try {
            open();
            Backend.await(() -> week() != null);
            List<ZimSignWeekBean> week = week();
            // The seeded list "10,...,70" gives slot index 6 the value 70 with its day-7 label.
            assertEquals("第7天70", week.get(6).getDay() + week.get(6).getDiamond());
            // A record for today marks slot 0 as signed and slot 1 as the next one, flagged
            // tomorrow.
            assertTrue(week.get(0).isState());
            assertFalse(week.get(1).isState());
            assertTrue(week.get(1).isTomorrow());
            assertEquals("已签到", text(R.id.tvSignState));
            // Grey text when today is signed; the open state below uses white.
            assertEquals(0xFFB7B7B7, ((TextView) view(R.id.tvSignState)).getCurrentTextColor());
            recreateView();
            // After the view is rebuilt, the week is loaded again with all seven slots.
            Backend.await(() -> week() != null && week().size() == 7);
        } finally {
            user.remove("signDates");
        }
        // A reward list that is not seven values falls back to 1..7; no record leaves today open.
        JSONObject config = server.seed.getJSONObject("paramConfig").getJSONObject("toutiao_qryjy");
        // Two values instead of seven, so the rewards fall back to 1..7: slot 0 gets "1" and slot
        // 6 gets "7".
        config.put("signGiftNumber", "5,6");
        try {
            resume();
            Backend.await(() -> "签到".equals(text(R.id.tvSignState)) && "1".equals(week().get(0).getDiamond()));
            // The raw string is kept in AppStatus even though the displayed rewards fell back.
            assertEquals("5,6", AppStatus.signGiftNumber);
            assertEquals("7", week().get(6).getDiamond());
            // Without a sign record, slot 0 is the next one to sign: flagged tomorrow and not
            // signed.
            assertTrue(week().get(0).isTomorrow() && !week().get(0).isState());
            assertEquals(0xFFFFFFFF, ((TextView) view(R.id.tvSignState)).getCurrentTextColor());
        } finally {
            config.put("signGiftNumber", "10,20,30,40,50,60,70");
        }
    }

    private DialogFragment dialog() {
        // Confirmation dialogs on this screen are added under an empty tag.
        return (DialogFragment) home.get().getSupportFragmentManager().findFragmentByTag("");
    }

    /**
     * Clicks the given dialog button, waits until the server flag equals on, then checks the
     * stored flag; the default of !on makes a missing value fail.
     */
    private void answer(int button, boolean on) throws Exception {
        ((AlertDialog) dialog().getDialog()).getButton(button).performClick();
        ShadowLooper.idleMainLooper();
        Backend.await(() -> server.user("1000123").getBooleanValue("antiHarassment") == on);
        assertEquals(on, SpUtils.getBoolean(app, "IS_OPEN_NO_HARASS", !on));
    }

    @Test
    public void antiHarassSwitchAsksOnlyWhenTheUserTurnsItOff() throws Exception {
        // The switch shows the inverse of the stored flag: true leaves it unchecked.
        SpUtils.putBoolean(app, "IS_OPEN_NO_HARASS", true);
        open();
        SwitchCompat sw = view(R.id.switch_anchor_recommend);
        assertFalse(sw.isChecked());
        assertNull(dialog());
        // Checking the switch needs no dialog and stores false at once.
        sw.performClick();
        Backend.await(() -> !SpUtils.getBoolean(app, "IS_OPEN_NO_HARASS", true));
        // Unchecking opens the dialog; the negative answer applies it, so the server and the
        // stored flag both become true.
        sw.performClick();
        ShadowLooper.idleMainLooper();
        answer(AlertDialog.BUTTON_NEGATIVE, true);
        assertFalse(sw.isChecked());
        sw.performClick();
        Backend.await(() -> !server.user("1000123").getBooleanValue("antiHarassment"));
        sw.performClick();
        ShadowLooper.idleMainLooper();
        // The positive answer leaves the switch checked and the flag false.
        answer(AlertDialog.BUTTON_POSITIVE, false);
        assertTrue(sw.isChecked());
        // A state stored elsewhere is shown on resume and applied without a dialog.
        SpUtils.putBoolean(app, "IS_OPEN_NO_HARASS", true);
        resume();
        assertFalse(sw.isChecked());
        assertNull(dialog());
        Backend.await(() -> server.user("1000123").getBooleanValue("antiHarassment"));
    }

    @Test
    public void entriesOpenTheirScreensWithTheirExtras() throws Exception {
        open();
        awaitProfile();
        // Each row holds a view id, the expected class-name suffix, and an optional extra key with
        // its expected value; the leading dot added below stops "HideActivity" from matching a
        // longer class name.
        Object[][] entries = {{R.id.realname_view, "idcard.IDCardActivity"}, {R.id.tv_hide, "HideActivity"},
                {R.id.photo_view, "ZimAlbumActivity"}, {R.id.myquestion_view, "ZimMyCareActivity"},
                {R.id.dongtai_view, "ZimDynamicListActivity"}, {R.id.ll_tip2, "TopicActivity"},
                {R.id.work_layout, "TaskCenterActivity"}, {R.id.sign_in, "ZimSignInActivity"},
                {R.id.ll_chat_house, "ZimChatHouseActivity"}, {R.id.tv_Intimacy, "ZimIntimacyActivity"},
                {R.id.fans, "ZimMyFansActivity"}, {R.id.care, "ZimMyCareListActivity"},
                {R.id.vip_view, "ZimVIPActivity", "name", "小明"}, {R.id.photo, "ZimEditInfoActivity", "age", "25"},
                {R.id.myprefile_view, "ZimEditInfoActivity", "userid", "1000123"},
                {R.id.ll_dynamic, "dynamic.DynamicListActivity", "userId", "1000123"},
                {R.id.setting_view, "ZimSettingActivity", "phone", "13800000000"},
                {R.id.renwu_view, "ZimTermsActivity", "isProtocol", "kefu"}};
        for (Object[] e : entries) {
            Intent intent = click((int) e[0]);
            // The suffix is the failure message, so a failing row names itself.
            assertTrue(e[1].toString(), intent.getComponent().getClassName().endsWith("." + e[1]));
            if (e.length > 2) {
                assertEquals(e[3], intent.getStringExtra((String) e[2]));
            }
        }
        // The coin screen gets the 1200 balance loaded with the profile.
        assertEquals(1200, click(R.id.coin_view).getIntExtra("coin", 0));

        click(R.id.copy);
        ClipboardManager cm = app.getSystemService(ClipboardManager.class);
        assertEquals("1000123", cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制到剪贴板!", ShadowToast.getTextOfLatestToast());

        ImageView sw = view(R.id.switch_btn);
        // Drawables from one resource share a constant state, so comparing states checks which
        // icon is shown without relying on object identity.
        Object on = app.getResources().getDrawable(R.drawable.icon_settings_on).getConstantState();
        // Each click toggles the icon: the first shows the on icon and the second shows another.
        click(R.id.yinshen_view);
        assertEquals(on, sw.getBackground().getConstantState());
        click(R.id.yinshen_view);
        assertFalse(on.equals(sw.getBackground().getConstantState()));
        click(R.id.yinshen_view_1);
        assertEquals(on, ((ImageView) view(R.id.switch_btn_1)).getBackground().getConstantState());
    }

    @Test
    public void guideEntriesShowTheirTitleAndLoadTheirPage() throws Exception {
        open();
        String[][] guides = {{"防骗指南", "tip.html"}, {"禁止条例", "p.html"}};
        int[] entries = {R.id.ll_tip, R.id.ll_prohibit};
        for (int i = 0; i < entries.length; i++) {
            // The intent from each entry click is fed straight into the web page activity to check
            // the title and URL it opens with.
            AppCompatActivity page = Robolectric.buildActivity(ShuMeiWebViewActivity.class, click(entries[i])).setup().get();
            assertEquals(guides[i][0], page.getSupportActionBar().getTitle().toString());
            WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
            assertEquals("file:///android_asset/" + guides[i][1], shadowOf(web).getLastLoadedUrl());
            // The asset must contain the title as its h1, which ties each page file to its entry
            // title.
            try (InputStream in = app.getAssets().open(guides[i][1])) {
                assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<h1>" + guides[i][0] + "</h1>"));
            }
        }
    }

    @Test
    public void paymentBroadcastMarksRecharge() {
        open();
        // Recreating the view must not add a receiver, so the count stays at exactly one.
        recreateView();
        assertEquals(1, payReceivers());
        // setPackage restricts the broadcast to the app's own package.
        app.sendBroadcast(new Intent("pay.reportsucc").setPackage(app.getPackageName()));
        ShadowLooper.idleMainLooper();
        assertEquals(1, SpUtils.getInt(app, "isRecharge", 0));
        // Destroying the activity must unregister the receiver, so the count drops to zero.
        home.destroy();
        assertEquals(0, payReceivers());
    }

    private long payReceivers() {
        return shadowOf(app).getRegisteredReceivers().stream()
                .filter(r -> r.getBroadcastReceiver() instanceof ZimNavMyFragment.PayReceiver).count();
    }
}
