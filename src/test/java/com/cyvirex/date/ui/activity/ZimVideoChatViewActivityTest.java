/*
 * Robolectric tests that drive the video call screen against the local backend. setUp gives the
 * account 1200 coins on the server and in preferences, clears its call records and both
 * conversations, marks a recharge history and grants the three call permissions. open builds the
 * screen as an outgoing call (self) or an incoming one, storing a local price of 1000 yet waiting
 * until the cost tip shows the server's rate: 50 for 2000001, 30 otherwise. Tests then advance the
 * main looper one second at a time with tick and check the control messages the screen posts to
 * the conversation, such as "#取消s#", balances, call reports and the closing of the screen.
 */
package com.cyvirex.date.ui.activity;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jzvd.Jzvd;

import com.alibaba.fastjson.JSONObject;
import com.cyvirex.date.Backend;
import com.cyvirex.date.R;
import com.cyvirex.date.config.ApiConfig;
import com.cyvirex.date.config.AppStatus;
import com.cyvirex.date.model.entity.ZimEventBean;
import com.cyvirex.date.ui.app.ZimChatApplication;
import com.cyvirex.date.ui.dialog.ConfirmDialog;
import com.cyvirex.date.ui.dialog.GiftDialog;
import com.cyvirex.date.ui.entity.message.SaveGiftEvent;
import com.cyvirex.date.utils.SpUtils;
import com.cyvirex.date.utils.UserUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ZimVideoChatViewActivityTest {
    private static final String ME = "1000123";
    /**
     * The refusal test denies exactly these three and expects request code 22.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private final List<ActivityController<?>> opened = new ArrayList<>();
    /**
     * Filled by onGift only while a test has registered this instance with EventBus.
     */
    private final List<SaveGiftEvent> gifts = new ArrayList<>();
    private BackendServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        app = ZimChatApplication.getInstance();
        server.user(ME).put("coin", 1200);
        server.user(ME).remove("calls");
        // Both conversations are emptied so that sent sees only this test's messages.
        server.conversation(ME, "2000001").clear();
        server.conversation(ME, "2000002").clear();
        SpUtils.putString(app, "userid", ME);
        SpUtils.putInt(app, "coin", 1200);
        SpUtils.putInt(app, "isRecharge", 1);
        shadowOf(app).grantPermissions(PERMISSIONS);
    }

    @After
    public void tearDown() {
        opened.forEach(ActivityController::destroy);
    }

    /** The screen as StartCallRunnable starts it (self), or as an incoming call from the peer. */
    private ZimVideoChatViewActivity open(boolean self, String peer, boolean beg) throws Exception {
        SpUtils.putInt(app, "anchor_video_price" + peer, 1000);
        // channelName is the caller's id: ME when self, the peer for an incoming call. isBeg true
        // shows the image and later the coin prompt.
        Intent i = new Intent(app, ZimVideoChatViewActivity.class)
                .putExtra("ZimEventBean", event("视频")).putExtra("channelName", self ? ME : peer)
                .putExtra("isSelfCall", self).putExtra("name", "小美").putExtra("photo", "")
                .putExtra("friendid", peer).putExtra("peerPhoto", "").putExtra("bindid", "").putExtra("isBeg", beg);
        ActivityController<ZimVideoChatViewActivity> c = Robolectric.buildActivity(ZimVideoChatViewActivity.class, i).setup();
        opened.add(c);
        ZimVideoChatViewActivity a = c.get();
        // Waiting here ensures the screen has its price from the server before a test acts.
        Backend.await(() -> a.tvCostTip.getText().toString().equals("对方设置" + (peer.equals("2000001") ? 50 : 30) + "钻石/分钟"));
        return a;
    }

    private ZimVideoChatViewActivity connected() throws Exception {
        ZimVideoChatViewActivity a = open(true, "2000001", false);
        // The "接收" event acts as the peer answering; a non-null durationTask shows the timer has
        // started.
        EventBus.getDefault().post(event("接收"));
        Backend.await(() -> a.durationTask != null);
        return a;
    }

    private static ZimEventBean event(String type) {
        ZimEventBean e = new ZimEventBean();
        e.setType(type);
        return e;
    }

    private void tick(int seconds) {
        for (int k = 0; k < seconds; k++) {
            // Moves the clock one second at a time, running each task that falls due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    private void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static long getLong(Field f, Object o) {
        try {
            // Wraps the checked exception so this can run inside an await lambda.
            return f.getLong(o);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    /** The server took the coins and the screen has lowered its stored balance to match. */
    private void charged(int balance) throws InterruptedException {
        Backend.await(() -> coin() == balance && SpUtils.getInt(app, "coin", -1) == balance);
    }

    private int coin() {
        return server.user(ME).getIntValue("coin");
    }

    private boolean sent(String peer, String content) {
        // A prefix match, because some messages carry more after the tag, such as the duration
        // after "#通话时长s#".
        return server.conversation(ME, peer).stream().anyMatch(m -> m.getString("content").startsWith(content));
    }

    private static String dialogText(int id) {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    @Subscribe
    public void onGift(SaveGiftEvent e) {
        gifts.add(e);
    }

    @Test
    public void outgoingCallRingsAndIsCancelled() throws Exception {
        ZimVideoChatViewActivity a = open(true, "2000002", false);
        assertEquals(View.VISIBLE, a.banner.getVisibility());
        // The calling tips change once a second, in the order UserUtils.getCallingTips gives them.
        tick(1);
        assertEquals(UserUtils.getCallingTips()[0], a.tips.getText().toString());
        tick(1);
        assertEquals(UserUtils.getCallingTips()[1], a.tips.getText().toString());
        // At 7 seconds the cancel button is hidden; by 9 it is back.
        tick(5);
        assertEquals(View.GONE, a.btn_cancel.getVisibility());
        tick(2);
        assertEquals(View.VISIBLE, a.btn_cancel.getVisibility());
        click(a.btn_cancel);
        Backend.await(() -> sent("2000002", "#取消s#"));
        tick(1);
        assertTrue(a.isFinishing());
        // Cancelling saves a call_duration entry of "00:00:00" in the "config" preferences.
        assertTrue(app.getSharedPreferences("config", 0).getAll().entrySet().stream()
                .anyMatch(e -> e.getKey().startsWith("call_duration") && "00:00:00".equals(e.getValue())));
    }

    @Test
    public void unansweredCallEndsAfter25TicksWithAZeroCoinReport() throws Exception {
        ZimVideoChatViewActivity a = open(true, "2000001", false);
        assertEquals(View.VISIBLE, a.agVideo.getVisibility());
        // 2000001 shows a video player in Jzvd's preparing state while ringing.
        assertEquals(Jzvd.STATE_PREPARING, a.agVideo.state);
        // 25 seconds without an answer end the call with a "#未接听s#" message and a call report.
        tick(25);
        Backend.await(() -> sent("2000001", "#未接听s#") && server.user(ME).getJSONObject("calls") != null);
        JSONObject report = (JSONObject) server.user(ME).getJSONObject("calls").values().iterator().next();
        assertEquals("2", report.getString("callType"));
        // The report has callType "2" and 0 coins, and the balance stays at 1200.
        assertEquals(0, report.getIntValue("coin"));
        assertTrue(a.isFinishing());
        assertEquals(1200, coin());
    }

    @Test
    public void peerEventsEndTheRingingCall() throws Exception {
        ZimVideoChatViewActivity a = open(true, "2000002", false);
        EventBus.getDefault().post(event("拒绝"));
        Backend.await(() -> sent("2000002", "#拒绝s#"));
        assertTrue(a.isFinishing());
        assertEquals("对方已拒绝", Backend.toastText());
        // The finished screen is destroyed before the next opens, since a second call screen
        // closes at once while one is open.
        opened.remove(0).destroy();
        a = open(true, "2000002", false);
        EventBus.getDefault().post(event("取消"));
        // A peer cancel sends "#取消y#", while the own cancel in the earlier test sends "#取消s#".
        Backend.await(() -> sent("2000002", "#取消y#"));
        assertTrue(a.isFinishing());
        opened.remove(0).destroy();
        a = open(true, "2000002", false);
        // A busy peer closes the screen without any wait.
        EventBus.getDefault().post(event("忙碌"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void incomingCallNeedsARechargeHistoryAndOneMinuteOrAFreeCall() throws Exception {
        // Only 100 coins are left on the server for the incoming call.
        server.user(ME).put("coin", 100);
        ZimVideoChatViewActivity a = open(false, "2000001", false);
        assertEquals(View.VISIBLE, a.acceptController.getVisibility());
        SpUtils.putInt(app, "isRecharge", 0);
        // Without a recharge history, accepting shows the tip dialog and refuses the call with
        // "#拒绝s#".
        click(a.findViewById(R.id.btn_accept));
        assertEquals("赠送钻石，仅能发送文字消息，不能接听视频", dialogText(R.id.tvContent));
        Backend.await(() -> sent("2000001", "#拒绝s#"));
        SpUtils.putInt(app, "isRecharge", 1);
        tick(1);
        // With a history but only 100 coins, accepting shows a dialog with an ok button instead of
        // connecting.
        click(a.findViewById(R.id.btn_accept));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.ok) != null);
        // A free call for this peer lets the accept go through and the control panel appears.
        SpUtils.putBoolean(app, "free_video2000001", true);
        tick(1);
        click(a.findViewById(R.id.btn_accept));
        Backend.await(() -> a.controlPanel.getVisibility() == View.VISIBLE);

        // A second call screen closes at once and leaves the open call's flags as they are.
        ActivityController<ZimVideoChatViewActivity> second = Robolectric.buildActivity(ZimVideoChatViewActivity.class, a.getIntent()).create();
        assertTrue(second.get().isFinishing());
        second.destroy();
        // The first screen still holds all three flags; destroying it clears them.
        assertTrue(ZimHomeActivity.isVideoChatOpen && AppStatus.isVideoChatting && ApiConfig.isCalling);
        opened.remove(0).destroy();
        assertFalse(ZimHomeActivity.isVideoChatOpen || AppStatus.isVideoChatting || ApiConfig.isCalling);
        ZimVideoChatViewActivity b = open(false, "2000002", false);
        // Refusing closes the screen and sends "#拒绝s#".
        click(b.findViewById(R.id.btn_refuse));
        assertTrue(b.isFinishing());
        Backend.await(() -> sent("2000002", "#拒绝s#"));
    }

    @Test
    public void connectedCallChargesEachMinuteAndHangsUp() throws Exception {
        ZimVideoChatViewActivity a = connected();
        // Connecting marks the free call as used on the server.
        assertTrue(server.user(ME).getBooleanValue("freeCallUsed"));
        // Each press flips the camera: the icon and label swap between open and close.
        click(a.showCamera);
        assertEquals(R.drawable.icon_camera_open, shadowOf(a.showCamera.getBackground()).getCreatedFromResId());
        assertEquals("打开摄像头", a.close_txt.getText().toString());
        click(a.showCamera);
        assertEquals(R.drawable.icon_camera_close, shadowOf(a.showCamera.getBackground()).getCreatedFromResId());
        assertEquals("关闭摄像头", a.close_txt.getText().toString());
        ImageView mute = a.findViewById(R.id.btn_mute);
        click(mute);
        assertEquals(R.drawable.btn_mute, shadowOf(mute.getDrawable()).getCreatedFromResId());
        click(a.findViewById(R.id.btn_switch_camera));

        tick(5);
        // Five seconds in, one charge of 500 has landed: 1200 becomes 700, and the low-balance tip
        // shows.
        charged(700);
        assertEquals(View.VISIBLE, a.noMoneyTip.getVisibility());
        // Each direct call makes one more charge of 500: 700 becomes 200.
        a.checkCoinForCall();
        charged(200);
        click(a.findViewById(R.id.btn_end_call));
        // Hanging up sends the duration, here under ten seconds, after "#通话时长s#".
        Backend.await(() -> sent("2000001", "#通话时长s#00:0"));
        tick(1);
        assertTrue(a.isFinishing());
    }

    @Test
    public void failedChargesCarryOverAndTooFewCoinsEndTheCall() throws Exception {
        ZimVideoChatViewActivity a = connected();
        // 100 coins cannot cover 500, so that charge fails and is kept in pendingDeduction.
        server.user(ME).put("coin", 100);
        tick(5);
        Field pending = ZimVideoChatViewActivity.class.getDeclaredField("pendingDeduction");
        pending.setAccessible(true);
        Backend.await(() -> getLong(pending, a) == 500);
        server.user(ME).put("coin", 2000);
        // The next check takes the 500 owed plus a new 500: 2000 becomes 1000, and the tip stays
        // hidden.
        a.checkCoinForCall();
        charged(1000);
        assertEquals(View.GONE, a.noMoneyTip.getVisibility());
        a.checkCoinForCall();
        charged(500);
        assertEquals(View.GONE, a.noMoneyTip.getVisibility());
        a.checkCoinForCall();
        charged(0);
        assertEquals(View.VISIBLE, a.noMoneyTip.getVisibility());
        JSONObject record = (JSONObject) server.user(ME).getJSONObject("calls").values().iterator().next();
        // The call record sums all charges: 1000 + 500 + 500 = 2000.
        assertEquals(2000, record.getIntValue("coin"));
        // With 0 coins the next check ends the call with "#通话时长y#".
        a.checkCoinForCall();
        Backend.await(() -> sent("2000001", "#通话时长y#"));
        tick(1);
        assertTrue(a.isFinishing());
    }

    @Test
    public void giftNeedsARechargeHistoryAndLowersTheBalance() throws Exception {
        // Registered so that onGift collects each SaveGiftEvent; unregistered in finally.
        EventBus.getDefault().register(this);
        try {
            ZimVideoChatViewActivity a = open(true, "2000002", false);
            click(a.mGift);
            Backend.await(() -> ShadowDialog.getLatestDialog() instanceof GiftDialog);
            assertEquals("钻石余额：1200", dialogText(R.id.gift_balance));
            click(ShadowDialog.getLatestDialog().findViewById(1));
            click(ShadowDialog.getLatestDialog().findViewById(R.id.gift_send));
            // Gift 1 costs 20: 1200 becomes 1180, with a toast and a server entry of giftType "1".
            Backend.await(() -> coin() == 1180 && gifts.size() == 1);
            assertEquals(1180, SpUtils.getInt(app, "coin", 0));
            assertEquals("送出礼物：玫瑰", Backend.toastText());
            assertEquals("1", server.user(ME).getJSONArray("gifts").getJSONObject(0).getString("giftType"));
            click(a.mGift);
            Backend.await(() -> ShadowDialog.getLatestDialog() instanceof GiftDialog && ShadowDialog.getLatestDialog().isShowing());
            click(ShadowDialog.getLatestDialog().findViewById(2));
            click(ShadowDialog.getLatestDialog().findViewById(R.id.gift_send));
            // Gift 2 costs 300: 1180 becomes 880.
            Backend.await(() -> coin() == 880 && gifts.size() == 2);
            assertEquals(880, SpUtils.getInt(app, "coin", 0));

            // Without a recharge history, sending shows the tip dialog and charges nothing.
            SpUtils.putInt(app, "isRecharge", 0);
            click(a.mGift);
            Backend.await(() -> ShadowDialog.getLatestDialog() instanceof GiftDialog && ShadowDialog.getLatestDialog().isShowing());
            click(ShadowDialog.getLatestDialog().findViewById(1));
            click(ShadowDialog.getLatestDialog().findViewById(R.id.gift_send));
            assertEquals("赠送钻石，仅能发送文字消息，不能赠送礼物", dialogText(R.id.tvContent));
            assertEquals(880, coin());

            SpUtils.putInt(app, "isRecharge", 1);
            server.user(ME).put("coin", 400);
            // The "pay.dialog" broadcast makes the screen reread the balance; at 400 the
            // low-balance tip shows.
            app.sendBroadcast(new Intent("pay.dialog"));
            Backend.await(() -> a.noMoneyTip.getVisibility() == View.VISIBLE);
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }

    @Test
    public void refusedPermissionsRefuseTheCallAndBegCallsAskForCoins() throws Exception {
        shadowOf(app).denyPermissions(PERMISSIONS);
        ZimVideoChatViewActivity a = open(false, "2000002", false);
        assertEquals(22, shadowOf(a).getLastRequestedPermission().requestCode);
        // Answering with every permission denied shows an alert whose positive button opens the
        // app's details settings.
        a.onRequestPermissionsResult(22, PERMISSIONS, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        List<String> started = new ArrayList<>();
        // Drains every started intent, since the settings screen need not be the only one.
        for (Intent i; (i = shadowOf(a).getNextStartedActivity()) != null; ) {
            started.add(i.getAction());
        }
        assertTrue(started.contains(Settings.ACTION_APPLICATION_DETAILS_SETTINGS));
        tick(1);
        // After the refusal the call is refused with "#拒绝s#" and the screen closes.
        Backend.await(() -> sent("2000002", "#拒绝s#"));
        assertTrue(a.isFinishing());
        opened.remove(0).destroy();

        shadowOf(app).grantPermissions(PERMISSIONS);
        ZimVideoChatViewActivity b = open(false, "2000002", true);
        assertEquals(View.VISIBLE, b.iv_image.getVisibility());
        // A beg call shows its image, and after 3 seconds a confirm dialog with an ok button.
        tick(3);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof ConfirmDialog && d.isShowing() && d.findViewById(R.id.ok) != null);
    }
}
