/*
 * List-screen tests against a backend reseeded before each test, with user 1000123 stored as
 * signed in. The static helpers open, row, count, text and click are shared with the other test
 * classes. Answers come in on network threads, so lists are checked with Backend.await on the
 * adapter count before rows are read. Route overrides on the server map are restored after use.
 */
package com.cyvirex.date.ui.activity;

import android.app.*;
import android.content.Intent;
import android.view.*;
import android.view.inputmethod.InputMethodManager;
import android.widget.*;

import androidx.recyclerview.widget.*;

import com.cyvirex.date.*;
import com.cyvirex.date.config.ApiConfig;
import com.cyvirex.date.ui.app.ZimChatApplication;
import com.cyvirex.date.utils.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import backend.BackendServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ListScreensTest {
    /**
     * Replaced in setUp, so each test sees the server from its own reseeding.
     */
    private BackendServer b;
    private final ZimChatApplication app = ZimChatApplication.getInstance();

    @Before
    public void setUp() throws Exception {
        b = Backend.start();
        SpUtils.putString(app, "userid", "1000123");
    }

    /**
     * setup() runs the lifecycle through resume, and idling the main looper runs work posted
     * during it before the caller asserts.
     */
    static <T extends Activity> T open(Class<T> type, Intent intent) {
        T a = Robolectric.buildActivity(type, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return a;
    }

    /**
     * Measuring and laying out at 3000 by 3000 pixels makes the RecyclerView create holders; only
     * positions laid out inside that area have one.
     */
    static View row(Activity a, int list, int position) {
        RecyclerView rv = a.findViewById(list);
        int size = View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY);
        rv.measure(size, size);
        rv.layout(0, 0, 3000, 3000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Counts the adapter's items, which includes rows that were not laid out.
     */
    static int count(Activity a, int list) {
        return ((RecyclerView) a.findViewById(list)).getAdapter().getItemCount();
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Idling after the click lets posted work, such as dialogs or started activities, settle
     * before the next check.
     */
    static void click(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void intimacyGridOpensChatOnceTheLocationQuestionIsAnswered() throws Exception {
        ZimIntimacyActivity a = open(ZimIntimacyActivity.class, null);
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        // The intimacy grid uses three columns; the backend answer holds two entries.
        assertEquals(3, ((GridLayoutManager) rv.getLayoutManager()).getSpanCount());
        Backend.await(() -> count(a, R.id.recyclerView) == 2);
        View first = row(a, R.id.recyclerView, 0);
        assertEquals("晓晓", text(first, R.id.tv_name));
        assertEquals("12.5", text(first, R.id.tv_intimacy));

        click(first.findViewById(R.id.ly_content));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Answering no closes the dialog, stores false for location_permissions and starts
        // nothing; the default of true makes the read prove a value was stored.
        click(dialog.findViewById(R.id.dialog_no));
        assertFalse(dialog.isShowing());
        assertFalse(SpUtils.getBoolean(app, "location_permissions", true));
        assertNull(shadowOf(a).getNextStartedActivity());

        click(first.findViewById(R.id.ly_content));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_yes));
        // Answering yes requests the location permissions with request code 1000.
        assertEquals(1000, shadowOf(a).getLastRequestedPermission().requestCode);
        // A result of -1 for both entries means denied, so the flag stays false; the next call
        // passes 0 for both, meaning granted, after which a tap opens the chat.
        a.onRequestPermissionsResult(1000, a.locationPermissions, new int[]{-1, -1});
        assertFalse(SpUtils.getBoolean(app, "location_permissions", true));
        a.onRequestPermissionsResult(1000, a.locationPermissions, new int[]{0, 0});
        click(first.findViewById(R.id.ly_content));
        Intent chat = shadowOf(a).getNextStartedActivity();
        assertEquals(ZimMessageActivity.class.getName(), chat.getComponent().getClassName());
        // The five extras are joined with spaces and compared at once; the friend and user ids are
        // the same entry's id.
        assertEquals("2000002 2000002 true 晓晓 ", chat.getStringExtra("friendId") + " " + chat.getStringExtra("userId") + " "
                + chat.getBooleanExtra("chatMode", false) + " " + chat.getStringExtra("targetName") + " " + chat.getStringExtra("photoUrl"));
    }

    @Test
    public void followsAndFansFlagTheirNewRows() throws Exception {
        // add_fans_num 1 marks only the first row as new: row 0 shows tv_new and row 1 hides it.
        ZimMyCareListActivity care = open(ZimMyCareListActivity.class,
                new Intent(app, ZimMyCareListActivity.class).putExtra("add_fans_num", 1));
        assertEquals("关注列表", text(care.getWindow().getDecorView(), R.id.title));
        Backend.await(() -> count(care, R.id.rv_list) == b.followees("1000123").size());
        assertEquals("晓晓", text(row(care, R.id.rv_list, 0), R.id.tv_name));
        assertEquals(View.VISIBLE, row(care, R.id.rv_list, 0).findViewById(R.id.tv_new).getVisibility());
        assertEquals(View.GONE, row(care, R.id.rv_list, 1).findViewById(R.id.tv_new).getVisibility());
        click(care.findViewById(R.id.back));
        assertTrue(care.isFinishing());

        // Opened with no extra, the fans list flags no row as new.
        ZimMyFansActivity fans = open(ZimMyFansActivity.class, null);
        assertEquals("粉丝列表", text(fans.getWindow().getDecorView(), R.id.title));
        Backend.await(() -> count(fans, R.id.rv_list) == b.followers("1000123").size());
        assertEquals("小美", text(row(fans, R.id.rv_list, 0), R.id.tv_name));
        assertEquals(View.GONE, row(fans, R.id.rv_list, 0).findViewById(R.id.tv_new).getVisibility());
    }

    @Test
    public void badBodiesAndErrorCodesLeaveTheListAsItWas() throws Exception {
        // The real route is kept and put back in finally, so the route map is restored even when
        // an assertion fails.
        BackendServer.Route real = b.routes.get("/api/fans/list");
        AtomicInteger calls = new AtomicInteger();
        try {
            // Two bad answers are tried: JSON with a non-zero code, and a body that is not JSON;
            // each must leave the list empty.
            for (String body : new String[]{"{\"code\":1,\"data\":[{\"nickName\":\"x\"}]}", "<html>"}) {
                // The count is captured per round, so the wait below ends only once this round's
                // request has reached the server.
                int before = calls.get();
                b.routes.put("/api/fans/list", call -> {
                    calls.incrementAndGet();
                    // Status 200 means any rejection comes from the body, not from the HTTP
                    // status.
                    return new BackendServer.Answer(200, "application/json", body.getBytes());
                });
                ZimMyFansActivity a = open(ZimMyFansActivity.class, null);
                Backend.await(() -> calls.get() > before);
                // await returns once the request has arrived, not once its answer is handled, so
                // the test sleeps and idles before counting.
                Thread.sleep(200);
                ShadowLooper.idleMainLooper();
                assertEquals(0, count(a, R.id.rv_list));
            }
        } finally {
            b.routes.put("/api/fans/list", real);
        }
    }

    @Test
    public void supportChatSendsReloadsPollsAndHidesTheKeyboard() throws Exception {
        // An unread count of 3 is stored first; opening the support chat resets it to 0.
        SpUtils.putInt(app, "kefu_message", 3);
        ActivityController<ZimKefuActivity> c = Robolectric.buildActivity(ZimKefuActivity.class).setup();
        ZimKefuActivity a = c.get();
        assertEquals(0, SpUtils.getInt(app, "kefu_message", -1));
        EditText input = a.findViewById(R.id.bar_edit_text);
        // Row 0 is the welcome message before anything is sent.
        assertEquals(ZimKefuActivity.welcomeMessage, text(row(a, R.id.kefu_list, 0), R.id.tv_left));

        // A send with an empty input comes first; the check below that no message has empty
        // content covers it.
        click(a.findViewById(R.id.bar_btn_send));
        input.setText("我的钻石没到账");
        click(a.findViewById(R.id.bar_btn_send));
        assertEquals("", input.getText().toString());
        // The test waits until the reloaded list ends with the text just sent.
        Backend.await(() -> "我的钻石没到账".equals(a.messages.get(a.messages.size() - 1).getContent()));
        int shown = a.messages.size();
        View mine = row(a, R.id.kefu_list, shown - 1);
        // The user's own message hides the left-hand bubble.
        assertEquals(View.GONE, mine.findViewById(R.id.ll_left).getVisibility());
        assertEquals(ZimKefuActivity.welcomeMessage, a.messages.get(0).getContent());
        assertFalse(a.messages.stream().anyMatch(m -> m.getContent().isEmpty()));

        // The support side answers; the next poll shows it.
        HttpClient.getInstance().post(ApiConfig.BASE_URL + "/api/kefu/send",
                Map.of("userid", "1000123", "content", "已为您补发", "sendFrom", "kefu"), r -> { });
        // The reply posted as the support side appears after the next poll, adding exactly one
        // message.
        Backend.await(() -> a.messages.size() == shown + 1);
        assertEquals("已为您补发", text(row(a, R.id.kefu_list, shown), R.id.tv_left));

        InputMethodManager imm = a.getSystemService(InputMethodManager.class);
        imm.showSoftInput(input, 0);
        int[] at = new int[2];
        input.getLocationOnScreen(at);
        // A touch inside the input keeps the keyboard shown, while a touch at (5, 300) outside it
        // hides the keyboard.
        a.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at[0] + 1, at[1] + 1, 0));
        assertTrue(shadowOf(imm).isSoftInputVisible());
        a.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 300, 0));
        assertFalse(shadowOf(imm).isSoftInputVisible());
        c.destroy();
    }
}
