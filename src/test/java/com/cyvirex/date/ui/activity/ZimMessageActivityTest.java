/*
 * Robolectric tests that drive the chat screen against a local backend started before each test,
 * checking what the user sees together with what the app saved and what the server recorded. Most
 * tests open the chat through the intimacy screen's openChat, act through real views, and then use
 * Backend.await until the message list, the local "coin" preference, the RecordDao rows or the
 * server's user and conversation maps settle. Preference flags such as vip, free_message,
 * free_voice and anchor prices are written before or between actions to steer the screen. Later
 * tests cover images, voice and video, answering permission requests through the activity-result
 * path. Every controller built here is tracked and destroyed after the test.
 */
package com.cyvirex.date.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.cyvirex.date.Backend;
import com.cyvirex.date.R;
import com.cyvirex.date.config.ApiConfig;
import com.cyvirex.date.config.AppStatus;
import com.cyvirex.date.dao.RecordDao;
import com.cyvirex.date.dao.RecordNew;
import com.cyvirex.date.model.entity.ZimEventBean;
import com.cyvirex.date.model.entity.ZimMessageBean;
import com.cyvirex.date.mvvm.viewmodel.ShuMeiValidateViewModel;
import com.cyvirex.date.ui.app.ZimChatApplication;
import com.cyvirex.date.ui.dialog.GiftDialog;
import com.cyvirex.date.utils.SpUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import backend.BackendServer;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ZimMessageActivityTest {
    /**
     * ME is written as the signed-in "userid", and server.user(ME) reads the same account on the
     * backend, so balances can be compared on both sides.
     */
    private static final String ME = "1000123";
    /**
     * The call test shows PEER answering as online, while 2000002 is reported offline.
     */
    private static final String PEER = "2000001";
    private ZimChatApplication app;
    private BackendServer server;
    /**
     * Built on the first open call and reused; each later open asks it for another chat and takes
     * its next started intent.
     */
    private ZimIntimacyActivity intimacy;
    /**
     * Filled through track; tearDown destroys each entry so no screen outlives its test.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // The returned server exposes user, conversation, routes and intimacy, which the tests
        // read and change directly.
        server = Backend.start();
        app = ZimChatApplication.getInstance();
        // The local balance; serverCoin reads the server's own balance, and several tests wait for
        // the two to agree.
        SpUtils.putString(app, "userid", ME);
        SpUtils.putInt(app, "coin", 1000);
    }

    @After
    public void tearDown() {
        opened.forEach(ActivityController::destroy);
    }

    /** The chat as ZimIntimacyActivity.openChat opens it. */
    private ZimMessageActivity open(String peer, String name) {
        if (intimacy == null) {
            SpUtils.putBoolean(app, "location_permissions", true);
            intimacy = track(Robolectric.buildActivity(ZimIntimacyActivity.class)).setup().get();
        }
        // The photo name is peer + ".png", which the call test later reads back as the "peerPhoto"
        // extra "2000001.png".
        intimacy.openChat(Long.parseLong(peer), name, peer + ".png");
        // getNextStartedActivity consumes the intent, so each open starts from the intent of the
        // latest openChat call.
        Intent intent = shadowOf(intimacy).getNextStartedActivity();
        // setup runs create, start and resume; idling then flushes work the screen posted while
        // starting, such as showing its history.
        ZimMessageActivity a = track(Robolectric.buildActivity(ZimMessageActivity.class, intent)).setup().get();
        ShadowLooper.idleMainLooper();
        return a;
    }

    /**
     * Generic so that the builder chain keeps its type and .setup().get() still returns the
     * concrete activity.
     */
    private <T extends ActivityController<?>> T track(T controller) {
        opened.add(controller);
        return controller;
    }

    /**
     * performClick runs the listener at once; idling runs what it posted to the main thread, but
     * work on other threads still needs Backend.await.
     */
    private static void click(View v) {
        v.performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * chatId and receiverId are both the peer even when the peer is the sender, so every row lands
     * in that chat. sendTime from System.nanoTime keeps rows in insertion order, and failed sets
     * the flag that shows the resend mark.
     */
    private static RecordNew record(String peer, String sender, String type, String content, boolean failed) {
        RecordNew r = new RecordNew();
        r.setChatId(Long.parseLong(peer));
        r.setSenderId(Long.parseLong(sender));
        r.setReceiverId(Long.parseLong(peer));
        r.setType(type);
        r.setContent(content);
        r.setSendTime(System.nanoTime());
        r.setMessageId(r.getSendTime() / 10);
        r.setSendPeerFailNeedResend(failed);
        return r;
    }

    private static String last(ZimMessageActivity a) {
        List<ZimMessageBean> list = a.getMessageList();
        // Each bean holds a JSON string; this returns its "content" field for the newest row, or
        // null when the list is empty.
        return list.isEmpty() ? null : JSON.parseObject(list.get(list.size() - 1).getMessage()).getString("content");
    }

    private int serverCoin() {
        return server.user(ME).getIntValue("coin");
    }

    /**
     * The click helper idles the looper, so the screen has handled the tap when this returns.
     */
    private static void send(ZimMessageActivity a, String text) {
        ((EditText) a.findViewById(R.id.bar_edit_text)).setText(text);
        click(a.findViewById(R.id.bar_btn_send));
    }

    @Test
    public void opensWithTheTitleAndThisChatsHistoryScrolledToTheLast() {
        RecordDao dao = RecordDao.getInstance(app);
        for (int i = 0; i < 12; i++) {
            // Twelve rows that alternate between ME and PEER as sender, "消息0" to "消息11".
            dao.insert(record(PEER, i % 2 == 0 ? ME : PEER, "text", "消息" + i, false));
        }
        // A row of another chat; the size 12 below shows it is filtered out.
        dao.insert(record("2000002", ME, "text", "别的聊天", false));
        ZimMessageActivity a = open(PEER, "小美");
        assertEquals("小美", ((TextView) a.findViewById(R.id.message_title)).getText().toString());
        assertEquals(12, a.getMessageList().size());
        assertEquals("消息11", last(a));
        RecyclerView list = a.findViewById(R.id.message_list);
        // Position 11 is the twelfth row, so the list opened scrolled to its end.
        assertEquals(11, ((LinearLayoutManager) list.getLayoutManager()).findLastVisibleItemPosition());
        // With history present the greeting strip stays hidden.
        assertEquals(View.GONE, a.findViewById(R.id.ryHi).getVisibility());
    }

    @Test
    public void greetingsShowOnlyOutsideVipWithNoChatAndNoHiFlagAndTappingOneSendsIt() throws Exception {
        SpUtils.putInt(app, "vip", 1);
        // vip 1 hides the strip even in an empty chat.
        assertEquals(View.GONE, open(PEER, "小美").findViewById(R.id.ryHi).getVisibility());
        SpUtils.putInt(app, "vip", 0);
        ZimMessageActivity a = open(PEER, "小美");
        RecyclerView hi = a.findViewById(R.id.ryHi);
        assertEquals(View.VISIBLE, hi.getVisibility());
        // Tapping the first greeting sends its text; the send ends off the main thread, hence the
        // await.
        click(hi.getChildAt(0));
        Backend.await(() -> a.getMessageList().size() == 1);
        assertEquals("你好，很高兴认识你", last(a));
        // The hi_<peer> flag set by that send hides the strip on the next open, with vip still 0.
        assertTrue(SpUtils.getBoolean(app, "hi_" + PEER, false));
        assertEquals(View.GONE, open(PEER, "小美").findViewById(R.id.ryHi).getVisibility());
    }

    @Test
    public void textIsCheckedThenStoredShownPostedAndCharged() throws Exception {
        ZimMessageActivity a = open(PEER, "小美");
        int before = serverCoin();
        // Blank input adds nothing, as the empty list checked after the rejection shows.
        send(a, "  ");
        // This text fails the content check; the screen shows the rejection toast and stores
        // nothing.
        send(a, "约炮吗");
        Backend.await(() -> "文本校验不通过,文本涉黄暴或者辱骂".equals(Backend.toastText()));
        assertTrue(a.getMessageList().isEmpty());
        send(a, "你好呀");
        // An accepted text costs 20 coins: with 1000 local coins the preference falls to before -
        // 20, and the server balance falls by the same amount.
        Backend.await(() -> a.getMessageList().size() == 1 && SpUtils.getInt(app, "coin", 0) == before - 20);
        assertEquals(before - 20, serverCoin());
        assertEquals("", ((EditText) a.findViewById(R.id.bar_edit_text)).getText().toString());
        // query returns the chat's stored rows; the only one is this message.
        assertEquals("你好呀", RecordDao.getInstance(app).query(Long.parseLong(PEER)).get(0).getContent());
        assertEquals("你好呀", server.conversation(ME, PEER).get(0).getString("content"));
    }

    @Test
    public void failedTextKeepsItsMarkUntilTheResendIsCovered() throws Exception {
        // 10 coins is below the 20 a text costs.
        SpUtils.putInt(app, "coin", 10);
        ZimMessageActivity a = open(PEER, "小美");
        int before = serverCoin();
        send(a, "在吗");
        // The text is still shown, but marked for resend with a tip that starts "钻石耗尽".
        Backend.await(() -> a.getMessageList().size() == 1);
        ZimMessageBean bean = a.getMessageList().get(0);
        assertTrue(bean.getSendPeerFailNeedResend());
        assertTrue(bean.getTip().startsWith("钻石耗尽"));
        // Resending at 10 coins keeps the mark and appends a second row holding the tip.
        resend(a, 0);
        Backend.await(() -> a.getMessageList().size() == 2);
        assertTrue(last(a).startsWith("钻石耗尽"));
        // At 100 coins the resend goes through: the same bean object loses its mark, the server
        // takes 20, and the stored row's flag is cleared too.
        SpUtils.putInt(app, "coin", 100);
        resend(a, 0);
        Backend.await(() -> !bean.getSendPeerFailNeedResend() && serverCoin() == before - 20);
        assertFalse(RecordDao.getInstance(app).query(Long.parseLong(PEER)).get(0).getSendPeerFailNeedResend());
    }

    /** Taps the failed mark of the row and confirms the resend dialog. */
    private static void resend(ZimMessageActivity a, int position) {
        // Scrolling and idling make sure the row is bound, so findViewHolderForAdapterPosition
        // does not return null.
        RecyclerView list = a.findViewById(R.id.message_list);
        list.scrollToPosition(position);
        ShadowLooper.idleMainLooper();
        View mark = list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.message_item_resend);
        assertEquals(View.VISIBLE, mark.getVisibility());
        click(mark);
        // The resend mark opens a DialogFragment tagged "resend"; its positive button confirms.
        DialogFragment dialog = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("resend");
        click(((AlertDialog) dialog.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
    }

    @Test
    public void resendOfMediaNeedsThePriceUnlessFree() throws Exception {
        RecordDao dao = RecordDao.getInstance(app);
        // The three failed rows sit at positions 0, 1 and 2 in insertion order: image, voice,
        // video.
        dao.insert(record(PEER, ME, "image", "1.jpg", true));
        dao.insert(record(PEER, ME, "voice", "1.mp3", true));
        dao.insert(record(PEER, ME, "video", "1.mp4;1.mp4", true));
        // 19 coins is one below the 20 that a media resend needs.
        SpUtils.putInt(app, "coin", 19);
        ZimMessageActivity a = open(PEER, "小美");
        String[] tips = {"不能发送图片", "不能发送语音消息", "不能发送视频消息"};
        for (int i = 0; i < 3; i++) {
            resend(a, i);
            // Three history rows plus one tip row per refused resend: after the first (i = 0) the
            // list holds 4, after the third it holds 6.
            int size = 4 + i;
            Backend.await(() -> a.getMessageList().size() == size);
            assertEquals("赠送钻石，仅能发送文字消息，" + tips[i], last(a));
        }
        // free_message<peer> lets the image resend through at 19 coins.
        SpUtils.putBoolean(app, "free_message" + PEER, true);
        resend(a, 0);
        Backend.await(() -> !a.getMessageList().get(0).getSendPeerFailNeedResend());
        SpUtils.putBoolean(app, "free_message" + PEER, false);
        // At exactly 20 coins the voice resend at position 1 succeeds and the server takes 20.
        SpUtils.putInt(app, "coin", 20);
        int before = serverCoin();
        resend(a, 1);
        Backend.await(() -> !a.getMessageList().get(1).getSendPeerFailNeedResend() && serverCoin() == before - 20);
    }

    @Test
    public void giftSyncsTheBalanceThenChargesItAndSendsItsText() throws Exception {
        // The local balance is 0 while the server still holds coins.
        SpUtils.putInt(app, "coin", 0);
        ZimMessageActivity a = open(PEER, "小美");
        int before = serverCoin();
        click(a.findViewById(R.id.message_gift));
        Backend.await(() -> ShadowDialog.getLatestDialog() instanceof GiftDialog);
        // Opening the gift dialog first copies the server balance into the local preference.
        assertEquals(before, SpUtils.getInt(app, "coin", 0));
        // Sending with no gift chosen adds nothing, as the single message and single charge at the
        // end show.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.gift_send));
        click(a.findViewById(R.id.message_gift));
        Backend.await(() -> ShadowDialog.getLatestDialog() instanceof GiftDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog gift = ShadowDialog.getLatestDialog();
        ((RadioGroup) gift.findViewById(R.id.gift_list)).check(1);
        click(gift.findViewById(R.id.gift_send));
        Backend.await(() -> "送出礼物：玫瑰".equals(last(a)) && SpUtils.getInt(app, "coin", 0) == before - 20);
        assertEquals(before - 20, serverCoin());
        assertEquals(1, a.getMessageList().size());
        assertEquals(1, server.user(ME).getJSONArray("gifts").size());
    }

    @Test
    public void giftsSentInACallFromTheChatAreChargedOnceAndKeptInItsHistory() throws Exception {
        // isRecharge 1 is the recharge history the call screen requires before a gift is sent.
        SpUtils.putInt(app, "isRecharge", 1);
        // Granted up front, so the call screen does not stop to request them.
        shadowOf(app).grantPermissions(android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.CAMERA,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ZimMessageActivity a = open(PEER, "小美");
        click(a.findViewById(R.id.message_video_call));
        Backend.await(() -> shadowOf(a).peekNextStartedActivity() != null);
        // The call screen is built from the intent the chat started and tracked for teardown.
        ZimVideoChatViewActivity call = track(Robolectric.buildActivity(ZimVideoChatViewActivity.class,
                shadowOf(a).getNextStartedActivity())).setup().get();
        int before = serverCoin();
        for (int i = 1; i <= 2; i++) {
            // A copy of i that the await lambda can capture.
            int sent = i;
            click(call.mGift);
            Backend.await(() -> ShadowDialog.getLatestDialog() instanceof GiftDialog && ShadowDialog.getLatestDialog().isShowing());
            // Gift ids 1 and 2 are chosen in turn; each one appears in the chat's message list
            // while the call screen is on top.
            click(ShadowDialog.getLatestDialog().findViewById(i));
            click(ShadowDialog.getLatestDialog().findViewById(R.id.gift_send));
            Backend.await(() -> a.getMessageList().size() == sent);
        }
        // Waits until the local balance has caught up with the server before the total is checked.
        Backend.await(() -> SpUtils.getInt(app, "coin", 0) == serverCoin());
        // 320 is 20 for gift 1 plus 300 for gift 2, each charged once.
        assertEquals(before - 320, serverCoin());
        assertEquals(2, server.user(ME).getJSONArray("gifts").size());
        assertEquals("送出礼物：跑车", last(a));
        // Stored rows come back oldest first, so index 0 is the first gift, while last shows the
        // newest.
        assertEquals("送出礼物：玫瑰", RecordDao.getInstance(app).query(Long.parseLong(PEER)).get(0).getContent());
    }

    @Test
    public void callOpensTheCallScreenWhenThePeerIsOnlineAndTheBalanceCoversIt() throws Exception {
        // 500 covers the default video price of 500.
        SpUtils.putInt(app, "coin", 500);
        ZimMessageActivity a = open(PEER, "小美");
        click(a.findViewById(R.id.message_video_call));
        Backend.await(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent call = shadowOf(a).getNextStartedActivity();
        assertEquals(ZimVideoChatViewActivity.class.getName(), call.getComponent().getClassName());
        assertEquals("小美", call.getStringExtra("name"));
        assertEquals(PEER, call.getStringExtra("friendid"));
        // On an outgoing call the channel is the caller's own id.
        assertEquals(ME, call.getStringExtra("channelName"));
        assertEquals("2000001.png", call.getStringExtra("peerPhoto"));
        assertEquals("视频", ((ZimEventBean) call.getSerializableExtra("ZimEventBean")).getType());
        // Starting the call also records the peer in AppStatus.callingFriendId.
        assertEquals(PEER, AppStatus.callingFriendId);

        click(a.findViewById(R.id.message_voice_call));
        Backend.await(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(ZimVoiceChatViewActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // 2000002 is reported offline, so only a toast appears and no screen starts.
        ZimMessageActivity offline = open("2000002", "晓晓");
        click(offline.findViewById(R.id.message_video_call));
        Backend.await(() -> "当前用户离线中".equals(Backend.toastText()));
        assertNull(shadowOf(offline).getNextStartedActivity());
    }

    @Test
    public void callPricesDefaultTo500And300AndFreeCallsSkipThem() throws Exception {
        ZimMessageActivity a = open(PEER, "小美");
        Object[][] cases = {
                {499, R.id.message_video_call, "赠送钻石，仅能发送文字消息，不能拨打视频"},
                {299, R.id.message_voice_call, "赠送钻石，仅能发送文字消息，不能拨打语音"},
        };
        for (Object[] c : cases) {
            SpUtils.putInt(app, "coin", (Integer) c[0]);
            click(a.findViewById((Integer) c[1]));
            Backend.await(() -> c[2].equals(last(a)));
            // c is the loop variable, captured unchanged by the await lambda above.
            assertNull(shadowOf(a).getNextStartedActivity());
        }
        // Lowering this peer's video price to 299 lets the call start with the 299 coins left from
        // the last case.
        SpUtils.putInt(app, "anchor_video_price" + PEER, 299);
        click(a.findViewById(R.id.message_video_call));
        Backend.await(() -> shadowOf(a).getNextStartedActivity() != null);
        // free_voice<peer> lets the voice call start at 299, below its 300 price.
        SpUtils.putBoolean(app, "free_voice" + PEER, true);
        click(a.findViewById(R.id.message_voice_call));
        Backend.await(() -> shadowOf(a).getNextStartedActivity() != null);
    }

    @Test
    public void peerMessageShowsTheBannerForFiveSeconds() throws Exception {
        ZimMessageActivity a = open(PEER, "小美");
        // Delivery to the open screen is synchronous here, since the message list is checked
        // without waiting.
        EventBus.getDefault().post(record(PEER, PEER, "text", "今晚有空吗", false));
        assertEquals("今晚有空吗", last(a));
        TextView banner = a.findViewById(R.id.message_contentTv);
        // The banner shows the text after five leading spaces.
        Backend.await(() -> banner.getVisibility() == View.VISIBLE && "     今晚有空吗".contentEquals(banner.getText()));
        // After 4 seconds the banner is still up; it goes away at the fifth.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, banner.getVisibility());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void blacklistAndHarassmentConfirmThenCloseAndCancelOnlyClosesTheDialog() throws Exception {
        ZimMessageActivity a = open(PEER, "小美");
        click(a.findViewById(R.id.message_harass));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Cancel closes only the dialog and leaves the screen open.
        click(dialog.findViewById(R.id.cancel));
        assertFalse(dialog.isShowing());
        assertFalse(a.isFinishing());
        click(a.findViewById(R.id.message_harass));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.ok));
        // Confirming stores IS_OPEN_NO_HARASS and closes the chat.
        assertTrue(SpUtils.getBoolean(app, "IS_OPEN_NO_HARASS", false));
        assertTrue(a.isFinishing());

        // A fresh chat screen is needed because the first one has finished.
        ZimMessageActivity b = open(PEER, "小美");
        click(b.findViewById(R.id.message_black));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.ok));
        assertTrue(b.isFinishing());
        // The blacklist reaches the server after the screen closes, so the check waits for it.
        Backend.await(() -> server.user(ME).getJSONArray("blacklist") != null
                && server.user(ME).getJSONArray("blacklist").contains(PEER));
    }

    @Test
    public void keyboardWatcherFlagsTheKeyboardWhileItShows() {
        ZimMessageActivity a = open(PEER, "小美");
        View content = a.findViewById(android.R.id.content);
        // A visible IME inset of 700 at the bottom stands for an open keyboard, sent to the
        // content view where the screen listens.
        ViewCompat.dispatchApplyWindowInsets(content, new WindowInsetsCompat.Builder()
                .setInsets(WindowInsetsCompat.Type.ime(), Insets.of(0, 0, 0, 700))
                .setVisible(WindowInsetsCompat.Type.ime(), true).build());
        assertTrue(AppStatus.keyboardShown);
        assertTrue(ApiConfig.stopSimulatedCall);
        // Hiding the IME clears both flags again.
        ViewCompat.dispatchApplyWindowInsets(content, new WindowInsetsCompat.Builder()
                .setVisible(WindowInsetsCompat.Type.ime(), false).build());
        assertFalse(AppStatus.keyboardShown);
        assertFalse(ApiConfig.stopSimulatedCall);
    }

    @Test
    public void contentChecksAnswerAsTheViewModelSays() throws Exception {
        ShuMeiValidateViewModel vm = new ShuMeiValidateViewModel();
        List<String> got = new ArrayList<>();
        // Success receives the checked string; failure takes no argument.
        Function1<String, Unit> ok = s -> add(got, "ok " + s);
        Function0<Unit> fail = () -> add(got, "fail");
        // An empty URL gives a toast and neither callback, which is why got holds one entry after
        // the next check.
        vm.checkImg("", ok, fail);
        ShadowLooper.idleMainLooper();
        assertEquals("图片Url为空", Backend.toastText());
        // A file the server does not hold makes the image check call fail.
        vm.checkImg(server.url() + "/api/oss/file?name=1_none.jpg", ok, fail);
        Backend.await(() -> got.size() == 1);
        // A file uploaded first gives a URL the check accepts; success receives that URL.
        String url = upload("a.jpg");
        vm.checkImg(url, ok, fail);
        vm.contentValidaResult("正常的话", ok, fail);
        Backend.await(() -> got.size() == 3);
        // The three answers may arrive in any order, so only their presence is checked.
        assertTrue(got.containsAll(List.of("fail", "ok " + url, "ok 正常的话")));
        // An unknown path makes the check fail and toast the server's "no such api" error.
        ApiConfig.BASE_URL = server.url() + "/none";
        vm.contentValidaResult("正常的话", ok, fail);
        Backend.await(() -> got.size() == 4 && Backend.toastText().startsWith("no such api"));
        // Nothing listens on port 1, so the check fails without any toast; ShadowToast.reset makes
        // the null check see only this call.
        ApiConfig.BASE_URL = "http://127.0.0.1:1";
        ShadowToast.reset();
        vm.contentValidaResult("正常的话", ok, fail);
        Backend.await(() -> got.size() == 5);
        assertEquals("fail", got.get(4));
        assertNull(Backend.toastText());
    }

    /**
     * Returns Unit.INSTANCE so the Kotlin function types can wrap it.
     */
    private static Unit add(List<String> got, String s) {
        got.add(s);
        return Unit.INSTANCE;
    }

    // Images, voice and video. 2000002 is at intimacy 12.5, 2000001 at 3.

    private static final String[] STORAGE = com.hjq.permissions.Permission.Group.STORAGE;

    /**
     * The request answer last handled; answer waits for a different one, so back-to-back answers
     * never reuse a request.
     */
    private ShadowActivity.PermissionsRequest asked;

    /** Answers the screen's next permission request as the user would. */
    private void answer(ZimMessageActivity a, boolean grant, boolean askAgain) throws Exception {
        // before is a copy the await lambda can capture.
        ShadowActivity.PermissionsRequest before = asked;
        Backend.await(() -> shadowOf(a).getLastRequestedPermission() != before);
        ShadowActivity.PermissionsRequest r = asked = shadowOf(a).getLastRequestedPermission();
        for (String p : r.requestedPermissions) {
            // askAgain false with a refusal acts as a permanent refusal; the refusal tests show
            // that only this case toasts and opens the app's settings.
            shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(p, askAgain);
        }
        if (grant) {
            shadowOf(app).grantPermissions(r.requestedPermissions);
        }
        int[] results = new int[r.requestedPermissions.length];
        // 0 and -1 are PackageManager.PERMISSION_GRANTED and PERMISSION_DENIED.
        java.util.Arrays.fill(results, grant ? 0 : -1);
        // The platform's permission screen answers.
        shadowOf(a).getNextStartedActivity();
        // The answer comes back as an activity result carrying the platform's request-permissions
        // name and result extras, which the screen's result launcher reads.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, android.app.Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", r.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
        ShadowLooper.idleMainLooper();
    }

    private static void chooser() throws Exception {
        // The picker appears as an AlertDialog list once the screen's checks are done.
        Backend.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Item 1 picks a file and item 0 takes a photo. With a null result nothing comes back, leaving
     * the next step, such as a camera permission request, to the caller.
     */
    private void chooseAndPick(ZimMessageActivity a, int item, Intent result) throws Exception {
        chooser();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, item, item);
        ShadowLooper.idleMainLooper();
        if (result != null) {
            shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, android.app.Activity.RESULT_OK, result);
        }
    }

    private Intent file(String name) throws Exception {
        java.io.File f = new java.io.File(app.getCacheDir(), name);
        // Two bytes are enough for the screen to read and upload the file.
        java.nio.file.Files.write(f.toPath(), new byte[]{7, 7});
        return new Intent().setData(android.net.Uri.fromFile(f));
    }

    @Test
    public void imageAsksStorageThenIsUploadedCheckedAndSent() throws Exception {
        ZimMessageActivity a = open("2000002", "晓晓");
        click(a.findViewById(R.id.message_image));
        answer(a, true, true);
        chooseAndPick(a, 1, file("a.jpg"));
        // The image is uploaded, checked and sent; the server balance becomes 1180 and the row's
        // word type is 1.
        Backend.await(() -> a.getMessageList().size() == 1 && serverCoin() == 1180);
        assertEquals(1, a.getMessageList().get(0).getWordType());
        assertTrue(last(a).contains("/api/oss/file?name="));
        // Called with a URL the image check rejects, this shows the rejection toast.
        ZimMessageActivity.Companion.checkAndSendImage(a, server.url() + "/api/oss/file?name=9_x.jpg");
        Backend.await(() -> "图片审核不通过，发送失败".equals(Backend.toastText()));
        click(a.findViewById(R.id.message_image));
        chooser();
        // With the backend unreachable the upload fails, the screen toasts and the list stays at
        // one row.
        ApiConfig.BASE_URL = "http://127.0.0.1:1";
        chooseAndPick(a, 1, file("b.jpg"));
        Backend.await(() -> "图片上传失败".equals(Backend.toastText()));
        assertEquals(1, a.getMessageList().size());
    }

    @Test
    public void imagesAndVoiceNeedIntimacyLv1() throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        ZimMessageActivity a = open("2000002", "晓晓");
        // A body that is not JSON, such as an error page, does nothing.
        BackendServer.Route intimacyRoute = server.routes.get("/api/user/getIntimacy");
        java.util.concurrent.atomic.AtomicInteger asked = new java.util.concurrent.atomic.AtomicInteger();
        // Both buttons ask for intimacy; the count shows two requests hit the replaced route.
        server.routes.put("/api/user/getIntimacy", call -> {
            asked.incrementAndGet();
            return new BackendServer.Answer(200, "text/html", "<html>502</html>".getBytes());
        });
        click(a.findViewById(R.id.message_image));
        click(a.findViewById(R.id.message_switch_bey));
        Backend.await(() -> asked.get() == 2);
        // Gives a late reply time to be handled before checking that no dialog fragment appeared.
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        assertTrue(a.getSupportFragmentManager().getFragments().isEmpty());
        server.routes.put("/api/user/getIntimacy", intimacyRoute);
        // 9.9 is just below the 10 both buttons need, so each shows a TipDialog and voice mode
        // stays off.
        server.intimacy.get(ME).put("2000002", 9.9);
        for (int id : new int[]{R.id.message_image, R.id.message_switch_bey}) {
            click(a.findViewById(id));
            Backend.await(() -> a.getSupportFragmentManager().getFragments().size() == 1);
            DialogFragment tip = (DialogFragment) a.getSupportFragmentManager().getFragments().get(0);
            assertTrue(tip instanceof com.cyvirex.date.ui.dialog.TipDialog);
            tip.dismiss();
            ShadowLooper.idleMainLooper();
        }
        assertEquals(View.VISIBLE, a.findViewById(R.id.bar_edit_text).getVisibility());
        // At 10.0 the image button opens the picker.
        server.intimacy.get(ME).put("2000002", 10.0);
        click(a.findViewById(R.id.message_image));
        chooseAndPick(a, 0, null);
    }

    @Test
    public void photoNeedsTheCameraAndRefusalsToastAndOpenSettingsOnlyWhenPermanent() throws Exception {
        ZimMessageActivity a = open("2000002", "晓晓");
        click(a.findViewById(R.id.message_image));
        // The first refusal allows asking again: no toast and no settings screen.
        answer(a, false, true);
        assertNull(Backend.toastText());
        assertNull(shadowOf(a).getNextStartedActivity());
        click(a.findViewById(R.id.message_image));
        // A permanent refusal toasts and opens the app's details settings.
        answer(a, false, false);
        assertEquals("打开读写权限才能发送图片", Backend.toastText());
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());

        shadowOf(app).grantPermissions(STORAGE);
        click(a.findViewById(R.id.message_image));
        // Taking a photo asks for the camera next, once storage is granted.
        chooseAndPick(a, 0, null);
        answer(a, false, false);
        assertEquals("打开相机权限才能拍照", Backend.toastText());
        click(a.findViewById(R.id.message_image));
        chooseAndPick(a, 0, null);
        answer(a, true, true);
        // The camera returns a thumbnail bitmap in "data"; the screen saves it as a .jpg and sends
        // it.
        Intent photo = new Intent().putExtra("data", android.graphics.Bitmap.createBitmap(2, 2, android.graphics.Bitmap.Config.ARGB_8888));
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, android.app.Activity.RESULT_OK, photo);
        Backend.await(() -> a.getMessageList().size() == 1 && last(a).endsWith(".jpg"));
    }

    @Test
    public void voiceModeNeedsTheRecordPermissionAndARecordingIsUploadedAndSent() throws Exception {
        ZimMessageActivity a = open("2000002", "晓晓");
        View say = a.findViewById(R.id.bar_edit_btn_say);
        click(a.findViewById(R.id.message_switch_bey));
        // A permanent refusal keeps the text input and never shows the talk button.
        answer(a, false, false);
        assertEquals("打开录音权限才能发送语音", Backend.toastText());
        assertEquals(View.VISIBLE, a.findViewById(R.id.bar_edit_text).getVisibility());
        assertEquals(View.GONE, say.getVisibility());
        click(a.findViewById(R.id.message_switch_bey));
        answer(a, true, true);
        assertEquals(View.GONE, a.findViewById(R.id.bar_edit_text).getVisibility());
        assertTrue(say.getVisibility() == View.VISIBLE && say.isEnabled());
        // A press from 0 to 9 ms records a clip, which is uploaded and sent as word type 2 with a
        // .mp3 name.
        say.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 0, 0, 0));
        say.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 9, android.view.MotionEvent.ACTION_UP, 0, 0, 0));
        Backend.await(() -> a.getMessageList().size() == 1 && serverCoin() == 1180);
        assertEquals(2, a.getMessageList().get(0).getWordType());
        assertTrue(last(a).endsWith(".mp3"));
        // The other switch button returns to text input.
        click(a.findViewById(R.id.message_switch_voice));
        assertEquals(View.VISIBLE, a.findViewById(R.id.bar_edit_text).getVisibility());
    }

    @Test
    public void pickedVideoUploadsThenIsSavedAndBelowThePriceIsMarked() throws Exception {
        ZimMessageActivity a = open(PEER, "小美");
        View uploading = a.findViewById(R.id.message_uploading);
        // One pass with enough coins and one with none.
        for (int coin : new int[]{1000, 0}) {
            SpUtils.putInt(app, "coin", coin);
            click(a.findViewById(R.id.message_video));
            shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, android.app.Activity.RESULT_OK, file(coin + ".mp4"));
            // The uploading view shows as soon as the file comes back, before the upload ends.
            assertEquals(View.VISIBLE, uploading.getVisibility());
            ZimMessageBean video = a.getMessageList().get(a.getMessageList().size() - 1);
            // The content joins two names with a semicolon, as in "v.mp4;v.mp4".
            Backend.await(() -> a.getUploadingVideos().isEmpty() && uploading.getVisibility() == View.GONE && last(a).contains(".mp4;"));
            // At 0 coins the video is still saved, but marked for resend with the "钻石耗尽" tip.
            assertEquals(coin == 0, video.getSendPeerFailNeedResend());
            assertEquals(coin == 0, video.getTip() != null && video.getTip().startsWith("钻石耗尽"));
            // Waits for any charge to reach the server and for the local balance to match it
            // before the next pass.
            Backend.await(() -> serverCoin() <= 1180 && SpUtils.getInt(app, "coin", -1) == serverCoin());
        }
        assertEquals("video", RecordDao.getInstance(app).query(Long.parseLong(PEER)).get(0).getType());
        // The record saved below the price holds the recharge prompt when it is written.
        SpUtils.putInt(app, "coin", 0);
        a.sendVideo("v.mp4;v.mp4", PEER, 1, 12340L, false);
        RecordNew saved = null;
        // Polls the store every 20 ms for up to 20 seconds, since no view changes when the row is
        // written; if it never appears, saved stays null and the next line throws.
        for (long end = System.currentTimeMillis() + 20000; saved == null && System.currentTimeMillis() < end; Thread.sleep(20)) {
            saved = RecordDao.getInstance(app).query(Long.parseLong(PEER)).stream()
                    .filter(r -> r.getContent().startsWith("v.mp4")).findFirst().orElse(null);
        }
        assertEquals(5, saved.getIsFirstOrTwoThree());
        assertTrue(saved.getIsFirstOrTwoThreeText().startsWith("钻石耗尽"));
        // Runs work the screen posted before the controllers are destroyed.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Uploads straight to the backend with OkHttp, outside the app, and returns the "data.url" of
     * the reply.
     */
    private String upload(String name) throws Exception {
        okhttp3.Request request = new okhttp3.Request.Builder().url(server.url() + "/api/oss/upload?name=" + name)
                .post(okhttp3.RequestBody.create(new byte[]{1, 2, 3})).build();
        try (okhttp3.Response r = new okhttp3.OkHttpClient().newCall(request).execute()) {
            return JSON.parseObject(r.body().string()).getJSONObject("data").getString("url");
        }
    }
}
