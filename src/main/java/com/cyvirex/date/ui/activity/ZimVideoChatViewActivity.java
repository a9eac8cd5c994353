/*
 * Drives a one-to-one video call screen from ringing to teardown, charging the user's coin balance
 * per minute through server deduction endpoints. onCreate reads the call's ids and flags from the
 * Intent. Once all three permissions are granted, initCallUi starts the ring sound and the
 * one-second tipHandler loop, and initCallMedia takes the shared RtcEngine and shows the local
 * preview. An incoming call starts through answerCallAction and an outgoing one through a "接收"
 * EventBus event; both reach loadUserInfoAndStart, which rechecks the balance, joins the channel,
 * schedules the first deduction and starts the two timers. CallDurationTask fills hours, minutes
 * and seconds each second and wakes callTickHandler, which runs the per-minute balance check and,
 * once hungUp is set, sends the duration record and calls finishCall; onCreate sets static flags
 * in ZimHomeActivity, AppStatus and ApiConfig that onDestroy clears.
 */
package com.cyvirex.date.ui.activity;

import android.Manifest;
import android.accounts.NetworkErrorException;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jzvd.Jzvd;
import cn.jzvd.JZDataSource;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.cyvirex.date.R;
import com.cyvirex.date.common.util.ScreenUtils;
import com.cyvirex.date.config.ApiConfig;
import com.cyvirex.date.config.AppStatus;
import com.cyvirex.date.dao.AnchorDao;
import com.cyvirex.date.dao.ChatRecord;
import com.cyvirex.date.dao.RecordDao;
import com.cyvirex.date.dao.RecordNew;
import com.cyvirex.date.model.entity.ZimAnchorWrapper;
import com.cyvirex.date.model.entity.ZimEventBean;
import com.cyvirex.date.model.entity.ZimUserBean;
import com.cyvirex.date.model.entity.ZimVideo;
import com.cyvirex.date.mvvm.utils.ResponseValidator;
import com.cyvirex.date.ui.app.ZimChatApplication;
import com.cyvirex.date.ui.dialog.ChargeCoinDialog;
import com.cyvirex.date.ui.dialog.ConfirmDialog;
import com.cyvirex.date.ui.dialog.GiftDialog;
import com.cyvirex.date.ui.entity.UpdateUserCoinBean;
import com.cyvirex.date.ui.entity.message.SaveGiftEvent;
import com.cyvirex.date.ui.entity.message.ZimMsgRuleRecord;
import com.cyvirex.date.utils.BitmapUtils;
import com.cyvirex.date.utils.ClickUtils;
import com.cyvirex.date.utils.DelayUtils;
import com.cyvirex.date.utils.HttpCallback;
import com.cyvirex.date.utils.HttpClient;
import com.cyvirex.date.utils.ImageLoader;
import com.cyvirex.date.utils.JsonUtils;
import com.cyvirex.date.utils.MessageUtils;
import com.cyvirex.date.utils.RtcState;
import com.cyvirex.date.utils.SpUtils;
import com.cyvirex.date.utils.UserUtils;
import com.cyvirex.date.utils.rtc.RtcEventHandler;
import com.cyvirex.date.utils.sign.SignBuilder;
import com.cyvirex.date.utils.stats.RemoteUserItem;
import com.cyvirex.date.utils.stats.RemoteUserStats;
import com.cyvirex.date.widget.AGVideo;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.config.IndicatorConfig;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.CircleIndicator;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.SortedMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;
import java.util.UUID;

import kotlin.Unit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ZimVideoChatViewActivity extends AppCompatActivity {

    /**
     * All three are requested together with request code 22 whenever any one is missing;
     * onRequestPermissionsResult only acts on code 22 and needs every grant result to be granted
     * before it sets up the call.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Taken from the application in initRtcEngine and shared with it, so this screen leaves the
     * channel and detaches its canvases but does not destroy the engine; it stays null until
     * permissions are granted, which is why releaseRtc and onDestroy check it.
     */
    private RtcEngine rtcEngine;
    /**
     * Starts false, so the first tap on the mute button mutes the local audio stream.
     */
    private boolean muted;

    /**
     * The two video containers and the two buttons below are looked up with findViewById in
     * initCallUi rather than bound by ButterKnife, so they are null until initCallUi runs.
     */
    private FrameLayout localVideoContainer;
    private RelativeLayout remoteVideoContainer;
    /**
     * localView and remoteView are set back to null after removal, which lets the camera toggle
     * and addRemoteView tell whether a renderer must be created again.
     */
    private SurfaceView localView;
    private SurfaceView remoteView;

    private ImageView btnMute;
    private ImageView btnSwitchCamera;
    @BindView(R.id.tips)
    TextView tips;

    @BindView(R.id.acceptController)
    LinearLayout acceptController;

    @BindView(R.id.control_panel)
    RelativeLayout controlPanel;

    @BindView(R.id.btn_cancel)
    ImageView btn_cancel;
    @BindView(R.id.txt_cancel)
    TextView txt_cancel;
    @BindView(R.id.photo_small)
    ImageView mPhotoSmall;
    @BindView(R.id.name_small)
    TextView mNameSmall;
    @BindView(R.id.name)
    TextView mName;
    @BindView(R.id.photo)
    ImageView mPeerPhoto;

    @BindView(R.id.showCamera)
    Button showCamera;
    @BindView(R.id.gift)
    ImageView mGift;

    @BindView(R.id.agVideo)
    AGVideo agVideo;
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.close_txt)
    TextView close_txt;
    @BindView(R.id.ll_small_layout)
    LinearLayout llSmallLayout;
    @BindView(R.id.noMoneyTip)
    ImageView noMoneyTip;
    @BindView(R.id.rl_parent)
    RelativeLayout rl_parent;
    @BindView(R.id.tvCostTip)
    TextView tvCostTip;
    @BindView(R.id.videoCover)
    FrameLayout videoCover;

    private RecordDao recordDao;
    private AnchorDao anchorDao;
    @BindView(R.id.iv_image)
    ImageView iv_image;

    /**
     * These strings start empty but onCreate overwrites them with Intent extras, which can be null
     * when an extra is absent; friendId and bindId are later parsed as numbers in several places.
     */
    private String channelName = "";
    private String friendId = "";
    private String bindId = "";
    private String peerPhoto = "";
    private String peerName = "";
    private String callState = "";
    /**
     * isSelfCall selects the outgoing-call path: call sound, cost tip, posting callEvent and the
     * cancel button after eight ticks. When neither isSelfCall nor isFromPush is set, the ids are
     * swapped in requests: channelName is sent as the anchor and this user as the friend.
     */
    private boolean isFromPush = false;
    private boolean isFromServer = false;
    boolean isSelfCall = false;
    /**
     * Set by a local hang-up, by the remote user going offline or by a "挂断" event; nothing ends at
     * once, callTickHandler reads it on its next tick.
     */
    boolean hungUp = false;
    /**
     * isBeg takes the startBegCall path, which skips the ringing and joins the channel at once.
     */
    boolean isBeg = false;
    /**
     * Seeded from the stored "coin" value in onCreate and replaced by each /api/user/info
     * response; answer and billing decisions compare it with videoPrice.
     */
    private int coinBalance;
    private int vipLevel;
    private ZimAnchorWrapper anchorInfo;
    private ZimEventBean callEvent;
    /**
     * bindId when it is not blank, otherwise friendId; it is the key passed to
     * MessageUtils.hasFreeCall, so a free call lets a balance below videoPrice through.
     */
    String callKey = "";
    List<TextView> textViews = new ArrayList<>();
    /**
     * Coins charged per deduction, seeded from the cached per-anchor price (default 500) and
     * replaced by the anchor detail response; the cost tip shows it divided by ten, so 500
     * displays as 50.
     */
    private int videoPrice;
    /**
     * Counts tipHandler ticks; it is never reset, so the cancel button and the timeout each
     * trigger once per screen.
     */
    private int tipIndex = 0;
    /**
     * Coins whose deduction failed; the next deduction request adds them to its coin parameter and
     * a successful response clears them. With a price of 500 and one failure, the next request
     * sends 1000.
     */
    private long pendingDeduction = 0;
    /**
     * Allows one deduction request in flight: both charge methods return early while it is true,
     * and each callback clears it before anything else.
     */
    private boolean deducting = false;
    private PayReceiver payReceiver;
    /**
     * Main-looper handler driven by message 100 once a second from initCallUi; it is also used to
     * post the delayed exits, so clearing its messages also drops any exit posted earlier.
     */
    private final Handler tipHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            // The tips cycle through the first four entries; on the sixth tick tipIndex is 5, so
            // entry 1 is shown.
            int index = tipIndex % 4;
            tips.setText(UserUtils.getCallingTips()[index]);
            tipIndex++;
            // tipIndex passes 7 after the eighth tick, so from then on a caller sees the cancel
            // button and its label.
            if (tipIndex > 7) {
                if (isSelfCall) {
                    btn_cancel.setVisibility(View.VISIBLE);
                    txt_cancel.setVisibility(View.VISIBLE);
                }
            }
            // At the 25th tick, about 25 seconds unanswered, the call ends. timedOut is set first
            // so finishCall keeps firstDeductionHandler messages and sendHangUpReply posts its
            // event.
            if (tipIndex >= 25) {
                timedOut = true;
                if (isSelfCall) {
                    reportUnansweredCall();
                }
                // Stores and sends the "#未接听s#" call record before teardown; sendCallMessage needs
                // friendId or bindId to be numeric.
                sendCallMessage("#未接听s#");
                CrashReport.postCatchedException(new IllegalArgumentException("未接听，退出页面。"));
                finishCall();
                return;
            }
            // The loop re-arms itself, so removeCallbacksAndMessages(null) on this handler is what
            // stops the ticking.
            tipHandler.sendEmptyMessageDelayed(100, 1000);
        }
    };
    /**
     * Created in initSoundPool; soundId is the clip loaded in initCallUi and played in a loop once
     * loading finishes.
     */
    private SoundPool soundPool;
    private int soundId;
    /**
     * Generated in initCallUi and sent as the id of every deduction and saved call duration for
     * this screen.
     */
    private String callId;
    /**
     * mainTimer runs durationTask; both are cancelled and nulled by callTickHandler on hang-up, by
     * checkCoinAndContinue when coins run out, and in onDestroy.
     */
    private Timer mainTimer;
    CallDurationTask durationTask;

    /**
     * Any message here charges the first deduction at videoPrice. loadUserInfoAndStart schedules
     * it after the configured start delay, and a local hang-up sends it at once if no deduction
     * was requested yet.
     */
    private Handler firstDeductionHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(final Message msg) {
            chargeCallFeeInsertFirst(videoPrice);
        }
    };

    /**
     * Overwritten by every /api/user/info response; the handleCoin helpers read this field when
     * they run on the UI thread, not the object parsed in their own callback.
     */
    ZimUserBean userInfo = null;
    int maxTipIndex = 8;

    /**
     * Caller gives up while it is still ringing: video and RTC are released, the tip loop stops, a
     * "#取消s#" record and a "回复取消" event go out, and a zero duration is saved under callId.
     */
    private Unit cancelCallAction() {
        releaseAll();
        tipHandler.removeCallbacksAndMessages(null);
        sendCallMessage("#取消s#");
        sendCancelReply();
        UserUtils.saveCallDuration(callId, "00:00:00");
        // Posted after the tip loop was cleared, so this delayed finish is not removed by that
        // clearing.
        tipHandler.postDelayed(() -> {
            CrashReport.postCatchedException(new IllegalArgumentException("点击取消按钮，退出页面。"));
            finish();
        }, 1000);
        return null;
    }

    /**
     * Public wrapper returning the same null Unit as the private action it calls.
     */
    public Unit callCancelAction() {
        cancelCallAction();
        return null;
    }

    private boolean timedOut = false;

    /**
     * Local hang-up. It does not tear down directly: hungUp makes the next callTickHandler tick
     * send the duration message and call finishCall.
     */
    private Unit onCallHungUpAction() {
        // Setting hungUp alone does nothing until CallDurationTask is running, because
        // callTickHandler is what acts on it.
        hungUp = true;
        timedOut = true;
        // A call hung up before the start delay runs out is still charged once, because the first
        // deduction is sent at once when none was requested yet.
        if (!deductionRequested) {
            firstDeductionHandler.sendEmptyMessage(0);
        }
        if (isSelfCall) {
            // Only the caller reports the end and saves the duration, using the last values
            // CallDurationTask wrote.
            UserUtils.notifyCallEnd(friendId, UserUtils.getUserId(), true);
            UserUtils.saveCallDuration(callId, hours + ":" + minutes + ":" + seconds);
        }
        return null;
    }

    public Unit callEndAction() {
        onCallHungUpAction();
        return null;
    }

    private Unit answerCallAction() {
        // Read from stored preferences with a default of 0, so a missing value counts as never
        // recharged.
        int recharge = SpUtils.getInt(ZimChatApplication.getInstance(), "isRecharge", 0);
        // Users who never recharged cannot answer. The ringing stops, the caller gets a refuse reply
        // and a "#拒绝s#" record, and the recharge dialog handles leaving the screen.
        if (recharge == 0) {
            soundPool.autoPause();
            soundPool.release();
            DelayUtils.cancel(this);
            tipHandler.removeCallbacksAndMessages(null);
            showRechargeDialog("赠送钻石，仅能发送文字消息，不能接听视频");
            sendRefuseReply();
            sendCallMessage("#拒绝s#");
            UserUtils.saveCallDuration(callId, hours + ":" + minutes + ":" + seconds);
            return null;
        }
        // A callee without enough coins and no free call refuses. The refuse reply, "#拒绝s#" record
        // and saved duration are skipped when the call came from the server; the ring and
        // vibration stop and the charge dialog closes the screen.
        if (coinBalance < videoPrice && !MessageUtils.INSTANCE.hasFreeCall(callKey)) {
            if (!isFromServer) {
                sendRefuseReply();
                sendCallMessage("#拒绝s#");
                UserUtils.saveCallDuration(callId, hours + ":" + minutes + ":" + seconds);
            }
            soundPool.autoPause();
            soundPool.release();
            DelayUtils.cancel(this);
            tipHandler.removeCallbacksAndMessages(null);
            showChargeDialog();
            return null;
        }
        // Enough coins: the accept event is posted first, then loadUserInfoAndStart fetches a
        // fresh balance and starts the call; the answer is reported with 1, and refuseCallAction
        // reports 0.
        sendAcceptReply();
        loadUserInfoAndStart();
        UserUtils.reportCallAnswer(friendId, 1);
        return null;
    }

    public Unit acceptCallAction() {
        answerCallAction();
        return null;
    }

    /**
     * Two-digit strings written by CallDurationTask and read for saved durations and duration
     * records; all start at "00", so an ending before the call connects saves "00:00:00".
     */
    private String hours = "00";
    private String minutes = "00";
    private String seconds = "00";
    /**
     * The ...Text strings belong to the on-screen clock from startElapsedTimer and are kept apart
     * from the billing fields above.
     */
    private String hoursText = "00";
    private String minutesText = "00";
    private String secondsText = "00";
    /**
     * Receives one message a second from CallDurationTask but reads the seconds field rather than
     * msg.obj.
     */
    final Handler callTickHandler = new Handler(Looper.getMainLooper()) {
        private void exitAfterHangup() {
            CrashReport.postCatchedException(new IllegalArgumentException("挂断通话，退出页面。"));
            finishCall();
        }

        @Override
        public void handleMessage(final Message msg) {
            // callTime is a ButterKnife-bound view, and the tick is ignored while it is null.
            if (callTime == null) {
                return;
            }
            // Fires when seconds is "59", so the balance check runs at 00:00:59, 00:01:59 and so
            // on; the first minute is charged by the first deduction a few seconds after the
            // start.
            int second = Integer.parseInt(seconds);
            if ((second + 1) == 60) {
                checkCoinForCall();
            }
            // The rest runs only after a hang-up, so the call ends on the first tick after hungUp
            // is set, at most about a second later.
            if (!hungUp) {
                return;
            }
            String content;

            // All three timers are stopped so no more ticks arrive while the exit is pending.
            if (mainTimer != null) {
                mainTimer.cancel();
                mainTimer = null;
            }

            if (durationTask != null) {
                durationTask.cancel();
                durationTask = null;
            }

            if (clockTimer != null) {
                clockTimer.cancel();
                clockTimer = null;
            }

            // Under an hour the record holds minutes and seconds only: 75 seconds gives
            // "#通话时长s#01:15", and 3725 seconds gives "#通话时长s#01:02:05".
            if (Integer.parseInt(hours) == 0) {
                content = "#通话时长s#" + minutes + ":" + seconds;
            } else {
                content = "#通话时长s#" + hours + ":" + minutes + ":" + seconds;
            }
            sendCallMessage(content);
            // The exit goes through tipHandler 300 ms later, after the record has been stored and
            // its request queued.
            tipHandler.postDelayed(() -> exitAfterHangup(), 300);
        }
    };

    public Unit rejectCallAction() {
        refuseCallAction();
        return null;
    }

    /**
     * Used when a caller denies permissions; onRequestPermissionsResult sets timedOut first, so
     * finishCall posts the hang-up event.
     */
    private void exitAfterPermissionDenied() {
        CrashReport.postCatchedException(new IllegalArgumentException("权限拒绝，退出页面。"));
        finishCall();
    }

    /**
     * A callee who denies permissions still gets the UI and media set up because rejectCall uses
     * the SoundPool that initCallUi creates; then the refuse reply and record are sent and the
     * screen closes.
     */
    private void refuseCallAfterPermissionDenied() {
        initCallUi();
        initCallMedia();
        AppStatus.callData.put("duration", 0);
        startBegCall();
        rejectCall();
    }

    @BindView(R.id.call_time_calc)
    TextView callTime;

    /**
     * Moves the text from startElapsedTimer's timer thread onto the main thread to show the
     * running clock.
     */
    final Handler callTimeTextHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(final Message msg) {
            if (callTime != null) {
                callTime.setText((String) msg.obj);
            }
        }
    };

    /**
     * Both base times come from elapsedRealtime, so changes to the wall clock do not change the
     * call duration or the clock shown on screen.
     */
    private long startTime;
    private long elapsedStartTime;

    /**
     * First deduction of a connected call. callType is 1 for a caller or push call and 3 for other
     * incoming calls, and the coin sent is price plus pendingDeduction; a second call while one is
     * in flight is reported and dropped.
     */
    private void chargeCallFeeInsertFirst(int price) {
        if (deducting) {
            CrashReport.postCatchedException(new Throwable("正在执行扣费请求，不重复请求"));
            return;
        }
        deducting = true;
        int type = 1;
        if (!isSelfCall && !isFromPush) {
            type = 3;
        }
        String userId = SpUtils.getString(ZimChatApplication.getInstance(), "userid", "");
        HashMap<String, String> params = new HashMap<>();
        params.put("id", callId);
        params.put("callType", "" + type);
        params.put("coin", "" + (price + pendingDeduction));
        params.put("userid", userId);
        params.put("type", "视频");
        // The signature is computed over the five sorted parameters before anchorUserid and
        // virtualAnchorId are added, so those two are sent but not signed.
        TreeMap orderParams = new TreeMap<>(params);
        String sign = new SignBuilder().sign(orderParams, "YOUR_SIGN_KEY");
        params.put("sign", sign);
        if (!isSelfCall && !isFromPush) {
            params.put("anchorUserid", channelName);
        } else {
            params.put("anchorUserid", "" + friendId);
        }
        // A blank bindId is sent as "0".
        if (StringUtils.isSpace(bindId)) {
            params.put("virtualAnchorId", "0");
        } else {
            params.put("virtualAnchorId", bindId);
        }
        HttpCallback callback = new HttpCallback() {
            private void handleFinish() {
                finishCall();
            }

            private void handleResult(String res, int coin) {
                // On code 0 the local balance drops by price plus any carried-over amount, the
                // carry-over is cleared, listeners are told the coins changed, the low-balance tip
                // is updated and the fee event is posted; any other response carries price into
                // pendingDeduction.
                if (res != null && res.length() > 0 && JsonUtils.isJson(res)) {
                    JSONObject object = JSON.parseObject(res);
                    if (object.getInteger("code") == 0) {
                        long amount = coin;
                        deductLocalCoin((int) (pendingDeduction + amount));
                        pendingDeduction = 0;
                        EventBus.getDefault().post(new UpdateUserCoinBean());
                        // pendingDeduction was just cleared, so this passes the price alone; with
                        // a price of 500 the tip appears when the stored balance is below 1000.
                        checkCoinBalance((int) (amount + pendingDeduction));
                        sendAudioFeeEvent();
                    } else {
                        pendingDeduction += coin;
                        CrashReport.postCatchedException(new Throwable("code!=0,newInsertFirst"));
                    }
                } else {
                    pendingDeduction += coin;
                    CrashReport.postCatchedException(new Throwable("res==null,newInsertFirst"));
                }
            }

            @Override
            public void onFailure(final String msg) {
                deducting = false;
                // The parameter price, not the field videoPrice, is carried over to the next
                // attempt.
                pendingDeduction += price;
                CrashReport.postCatchedException(new Throwable("onFail,newInsertFirst。msg:" + msg));
                // A failure message that is valid JSON with a non-zero code shows the server's
                // message and ends the call on the UI thread; any other failure only carries the
                // amount over.
                if (ResponseValidator.isValid(msg)) {
                    JSONObject object = JSON.parseObject(msg);
                    int code = object.getIntValue("code");
                    String message = JSON.parseObject(msg).getString("message");
                    if (code != 0) {
                        ToastUtils.showLong(message);
                        ThreadUtils.runOnUiThread(() ->
                                handleFinish());
                    }
                }
            }

            @Override
            public void onSuccess(final String res) {
                deducting = false;
                // deducting is cleared on the callback thread, and the response is handled on the
                // UI thread.
                runOnUiThread(() -> handleResult(res, price));
            }
        };
        // Set before the request, and the shown code does not clear it, so a later hang-up does
        // not send another first deduction even when this one fails.
        deductionRequested = true;
        HttpClient.getInstance().post(ApiConfig.BASE_URL + "/api/consumeV2/newCallDeduction2", params, callback);
    }

    private boolean deductionRequested = false;

    /**
     * On-screen clock, first run at once and then once a second; 3725 elapsed seconds display as
     * 01:02:05.
     */
    private void startElapsedTimer() {
        elapsedStartTime = SystemClock.elapsedRealtime();
        Timer timer = new Timer("开机计时器");
        clockTimer = timer;
        timer.scheduleAtFixedRate(new TimerTask() {
            public void run() {
                long millis = SystemClock.elapsedRealtime() - elapsedStartTime;
                int time = (int) (millis / 1000);
                hoursText = new DecimalFormat("00").format(time / 3600);
                minutesText = new DecimalFormat("00").format(time % 3600 / 60);
                secondsText = new DecimalFormat("00").format(time % 60);
                String timeText = hoursText + ":" + minutesText + ":" + secondsText;
                Message message = new Message();
                message.obj = timeText;
                callTimeTextHandler.sendMessage(message);
            }
        }, 0, 1000);
    }

    /**
     * Fills hours, minutes and seconds, which saveCallDuration calls and the duration messages
     * read, and then wakes callTickHandler. It runs on mainTimer's thread at one-second fixed rate.
     */
    public class CallDurationTask extends TimerTask {
        /**
         * time is whole seconds since startCallTimer; 3661 seconds gives "01", "01", "01". The
         * fields are written on the timer thread and read on the main thread.
         */
        public void run() {
            long millis = SystemClock.elapsedRealtime() - startTime;
            int time = (int) (millis / 1000);
            hours = new DecimalFormat("00").format(time / 3600);
            minutes = new DecimalFormat("00").format(time % 3600 / 60);
            seconds = new DecimalFormat("00").format(time % 60);
            String timeText = hours + ":" + minutes + ":" + seconds;
            Message message = new Message();
            message.obj = timeText;
            callTickHandler.sendMessage(message);
        }
    }

    /**
     * Timer behind the on-screen clock, separate from mainTimer so each can be cancelled on its
     * own.
     */
    private Timer clockTimer;
    /**
     * Registered in initRtcEngine and removed in releaseRtc and onDestroy; engine callbacks arrive
     * off the main thread, so view work goes through runOnUiThread.
     */
    private final RtcEventHandler rtcListener = new RtcEventHandler() {

        @Override
        public void onUserOffline(final int uid, int reason) {
            // The remote user leaving removes the remote video and sets hungUp, so the next tick
            // records the duration and ends the call.
            runOnUiThread(() -> handleRemoteOffline());
        }

        @Override
        public void onUserJoined(final int uid, int elapsed) {
        }

        @Override
        public void onLastmileQuality(int quality) {

        }

        @Override
        public void onFirstRemoteVideoDecoded(final int uid, int width, int height, int elapsed) {
            // The flag is set before the view exists; removeRemoteView sets it back to false.
            RtcState.INSTANCE.setRemoteVideoShown(true);
            runOnUiThread(() -> addRemoteVideo(uid));
        }

        @Override
        public void onLeaveChannel(IRtcEngineEventHandler.RtcStats stats) {

        }

        @Override
        public void onRtcStats(IRtcEngineEventHandler.RtcStats stats) {

        }

        @Override
        public void onLocalVideoStats(IRtcEngineEventHandler.LocalVideoStats stats) {

        }

        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {

        }

        @Override
        public void onRemoteAudioStats(IRtcEngineEventHandler.RemoteAudioStats remoteAudioStats) {
            // The three stats callbacks only fill entries the stats manager already tracks for
            // that uid and do nothing while it is disabled.
            if (!ZimChatApplication.getInstance().getStatsManager().isEnabled()) {
                return;
            }
            RemoteUserStats stats = (RemoteUserStats) ZimChatApplication.getInstance().getStatsManager().getUserStats(remoteAudioStats.uid);
            if (stats == null) {
                return;
            }
            stats.setNetworkDelay(remoteAudioStats.networkTransportDelay);
            stats.setJitterBufferDelay(remoteAudioStats.jitterBufferDelay);
            stats.setAudioLossRate(remoteAudioStats.audioLossRate);
            stats.setAudioQuality(ZimChatApplication.getInstance().getStatsManager().getQualityName(remoteAudioStats.quality));
        }


        @Override
        public void onRemoteVideoStats(IRtcEngineEventHandler.RemoteVideoStats stats) {
            if (!ZimChatApplication.getInstance().getStatsManager().isEnabled()) {
                return;
            }
            RemoteUserStats userStats = (RemoteUserStats) ZimChatApplication.getInstance().getStatsManager().getUserStats(stats.uid);
            if (userStats == null) {
                return;
            }
            userStats.setWidth(stats.width);
            userStats.setHeight(stats.height);
            userStats.setFrameRate(stats.rendererOutputFrameRate);
            userStats.setDelay(stats.delay);
        }

        @Override
        public void onNetworkQuality(int uid, int txQuality, int rxQuality) {
            if (!ZimChatApplication.getInstance().getStatsManager().isEnabled()) {
                return;
            }
            RemoteUserItem item = ZimChatApplication.getInstance().getStatsManager().getUserStats(uid);
            if (item == null) {
                return;
            }
            item.setSendQuality(ZimChatApplication.getInstance().getStatsManager().getQualityName(txQuality));
            item.setReceiveQuality(ZimChatApplication.getInstance().getStatsManager().getQualityName(rxQuality));
        }

        @Override
        public void onLastmileProbeResult(IRtcEngineEventHandler.LastmileProbeResult result) {

        }

        private void handleRemoteOffline() {
            handleRemoteHide();
            hungUp = true;
        }


        private void addRemoteVideo(int uid) {
            addRemoteView(uid);
        }
    };

    private void handleRemoteHide() {
        removeRemoteView();
    }

    /**
     * Ids at or below 1000000 count as system users: "999" gives true and "1000001" false.
     * parseInt throws for a null or non-numeric id; the result decides whether bindId goes into
     * the posted events.
     */
    public boolean isSystemUser(String friendId) {
        int id = Integer.parseInt(friendId);
        if (id <= 1000000) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Callee refuses: rejectCall closes the screen, then the refusal is reported with 0.
     */
    private Unit refuseCallAction() {
        rejectCall();
        UserUtils.reportCallAnswer(friendId, 0);
        return null;
    }

    private void rejectCall() {
        // The refuse reply, "#拒绝s#" record and saved duration are sent only when the call came
        // neither from a push nor from the server.
        if (!isFromPush && !isFromServer) {
            sendRefuseReply();
            sendCallMessage("#拒绝s#");
            UserUtils.saveCallDuration(callId, hours + ":" + minutes + ":" + seconds);
        }
        // A refused push call lowers the shared simulation weight by 7 and stores the new value.
        if (isFromPush) {
            ApiConfig.simulationWeight -= 7;
            SpUtils.putInt(ZimChatApplication.getInstance(), "SimulationWeight", ApiConfig.simulationWeight);
        }
        tipHandler.removeCallbacksAndMessages(null);
        soundPool.autoPause();
        soundPool.release();
        DelayUtils.cancel(this);
        CrashReport.postCatchedException(new IllegalArgumentException("拒绝消息，退出页面。"));
        // Plain finish rather than finishCall: no hang-up event is posted, and RTC is released by
        // onDestroy.
        finish();
    }

    /**
     * Nulling the field lets the camera toggle create a new preview.
     */
    private void removeLocalView() {
        if (localView != null) {
            localVideoContainer.removeView(localView);
        }
        localView = null;
    }

    private void removeRemoteView() {
        RtcState.INSTANCE.setRemoteVideoShown(false);
        if (remoteView != null) {
            remoteVideoContainer.removeView(remoteView);
        }
        remoteView = null;
    }


    /**
     * Stores and sends one call record. The AnchorDao row and the RecordNew both use bindId as the
     * chat id when it is non-empty and friendId otherwise, so a non-numeric id throws from
     * parseLong before anything is sent.
     */
    private void sendCallMessage(String content) {
        String senderId = SpUtils.getString(ZimChatApplication.getInstance(), "userid", "");
        // A refusal gets the plain row text "已拒绝"; every other record stores a JSON
        // ZimMsgRuleRecord of type "video" as the row content.
        if ("#拒绝s#".equals(content)) {
            AnchorDao dao = AnchorDao.getInstance(this);
            ChatRecord chatRow = new ChatRecord();
            List<ChatRecord> recordList = dao.queryAll();
            if (TextUtils.isEmpty(bindId)) {
                chatRow.setChatId(Long.parseLong(friendId));
            } else {
                chatRow.setChatId(Long.parseLong(bindId));
            }
            chatRow.setTime(String.valueOf(System.currentTimeMillis()));
            chatRow.setUnreadCount(0);
            chatRow.setContent("已拒绝");
            chatRow.setName(peerName);
            chatRow.setPhoto(peerPhoto);
            boolean exist = false;
            // If a row for this chat exists, its name, photo and extra are kept and its unread
            // count goes up by one, so 2 unread becomes 3, and the row is updated rather than
            // inserted; with several matches the last one wins.
            for (ChatRecord chatRecord : recordList) {
                if (TextUtils.isEmpty(bindId) ? chatRecord.getChatId() == Long.parseLong(friendId) : chatRecord.getChatId() == Long.parseLong(bindId)) {
                    chatRow.setName(chatRecord.getName());
                    chatRow.setPhoto(chatRecord.getPhoto());
                    chatRow.setUnreadCount(chatRecord.getUnreadCount() + 1);
                    chatRow.setExtra(chatRecord.getExtra());
                    exist = true;
                }
            }
            if (exist) {
                dao.update(chatRow);
            } else {
                dao.insert(chatRow);
            }
        } else {
            AnchorDao dao = AnchorDao.getInstance(this);
            ChatRecord chatRow = new ChatRecord();
            ZimMsgRuleRecord ruleRecord = new ZimMsgRuleRecord();
            ruleRecord.setType("video");
            List<ChatRecord> recordList = dao.queryAll();

            if (TextUtils.isEmpty(bindId)) {
                chatRow.setChatId(Long.parseLong(friendId));
            } else {
                chatRow.setChatId(Long.parseLong(bindId));
            }
            chatRow.setTime(String.valueOf(System.currentTimeMillis()));
            chatRow.setUnreadCount(0);
            chatRow.setContent(JSON.toJSONString(ruleRecord));
            chatRow.setName(peerName);
            chatRow.setPhoto(peerPhoto);
            boolean exist = false;
            for (ChatRecord chatRecord : recordList) {
                if (TextUtils.isEmpty(bindId) ? chatRecord.getChatId() == Long.parseLong(friendId) : chatRecord.getChatId() == Long.parseLong(bindId)) {
                    chatRow.setName(chatRecord.getName());
                    chatRow.setPhoto(chatRecord.getPhoto());
                    chatRow.setUnreadCount(chatRecord.getUnreadCount() + 1);
                    chatRow.setExtra(chatRecord.getExtra());
                    exist = true;
                }
            }
            if (exist) {
                dao.update(chatRow);
            } else {
                dao.insert(chatRow);
            }
        }


        OkHttpClient client = HttpClient.getInstance().okHttpClient;

        SortedMap<String, Object> params = new TreeMap<>();
        FormBody.Builder form = new FormBody.Builder();
        RecordNew recordNew = new RecordNew();
        recordNew.setContent(content);
        recordNew.setSendTime(System.currentTimeMillis());
        recordNew.setType("call");
        // For an incoming call that is not from a push, the peer is the sender: channelName is
        // sent as userid and this user as friendid. Otherwise this user sends to friendId.
        if (!isSelfCall && !isFromPush) {
            String msg = "channelName : " + channelName;
            form.add("userid", channelName);
            form.add("friendid", senderId);
            params.put("userid", channelName);
            params.put("friendid", senderId);

            if (TextUtils.isEmpty(bindId)) {
                recordNew.setChatId(Long.valueOf(friendId));
                recordNew.setSenderId(Long.valueOf(friendId));
                recordNew.setReceiverId(Long.valueOf(senderId));
            } else {
                recordNew.setChatId(Long.valueOf(bindId));
                recordNew.setSenderId(Long.valueOf(bindId));
                recordNew.setReceiverId(Long.valueOf(senderId));
            }
        } else {
            form.add("userid", senderId);
            form.add("friendid", friendId);
            params.put("userid", senderId);
            params.put("friendid", friendId);
            if (TextUtils.isEmpty(bindId)) {
                recordNew.setReceiverId(Long.valueOf(friendId));
                recordNew.setChatId(Long.valueOf(friendId));
            } else {
                recordNew.setReceiverId(Long.valueOf(bindId));
                recordNew.setChatId(Long.valueOf(bindId));
            }
            recordNew.setSenderId(Long.valueOf(UserUtils.getUserId()));
        }
        // The record is stored locally and posted on EventBus before the network request, so it
        // shows even if the request fails.
        recordDao.insert(recordNew);
        EventBus.getDefault().post(recordNew);
        if (StringUtils.isSpace(bindId)) {
            params.put("virtualAnchorid", friendId);
        } else {
            params.put("virtualAnchorid", bindId);
        }
        form.add("content", content);
        params.put("content", content);
        // SignBuilder signs the sorted params map, which also holds virtualAnchorid.
        String sign = new SignBuilder().sign(params, "YOUR_SIGN_KEY");
        form.add("sign", sign);
        FormBody body = form.build();
        // Authenticated with the stored login token in the UTOKEN header and sent asynchronously
        // with OkHttp.
        Request request = new Request.Builder().header("UTOKEN", SpUtils.getString(ZimChatApplication.getInstance(), "loginToken", "")).url(ApiConfig.BASE_URL + "/api/message/add").post(body).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onResponse(final Call call, final Response response) throws IOException {
                // The response body is read fully and dropped, which also closes it; failures are
                // ignored.
                response.body().string();
            }

            @Override
            public void onFailure(final Call call, final IOException e) {
            }
        });
    }

    /**
     * Billing clock: CallDurationTask runs at once and then once a second at fixed rate.
     */
    private void startCallTimer() {
        startTime = SystemClock.elapsedRealtime();
        mainTimer = new Timer("开机计时器");
        durationTask = new CallDurationTask();
        mainTimer.scheduleAtFixedRate(durationTask, 0, 1000);
    }


    /**
     * Accept reply for an incoming call, addressed to channelName; bindId is sent only when
     * friendId is not a system user.
     */
    private void sendAcceptReply() {
        ZimEventBean event = new ZimEventBean();
        String senderIdStr = SpUtils.getString(ZimChatApplication.getInstance(), "userid", "");
        if (!isSystemUser(friendId)) {
            event.setBindId(bindId);
        } else {
            event.setBindId("");
        }
        event.setSenderid(senderIdStr);
        event.setFriendid(channelName);
        event.setType("回复接收");
        EventBus.getDefault().post(event);
    }

    /**
     * Cancel reply addressed to friendId, with a blank bindId sent as "".
     */
    private void sendCancelReply() {
        ZimEventBean event = new ZimEventBean();
        String senderIdStr = SpUtils.getString(ZimChatApplication.getInstance(), "userid", "");
        event.setSenderid(senderIdStr);
        event.setFriendid(friendId);
        event.setType("回复取消");
        if (StringUtils.isSpace(bindId)) {
            event.setBindId("");
        } else {
            event.setBindId(bindId);
        }
        EventBus.getDefault().post(event);
    }

    /**
     * Call events from EventBus, handled on the main thread: refusal, acceptance, hang-up, cancel
     * and busy, each compared by type string.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventReceiver(ZimEventBean event) {
        if ("拒绝".equals(event.getType())) {
            // The remote refusal is recorded, the zero duration saved and a zero-charge unanswered
            // record sent before the screen closes.
            sendCallMessage("#拒绝s#");
            UserUtils.saveCallDuration(callId, hours + ":" + minutes + ":" + seconds);
            tipHandler.removeCallbacksAndMessages(null);
            reportUnansweredCall();
            ToastUtils.showShort("对方已拒绝");
            finish();
        } else if ("接收".equals(event.getType())) {
            try {
                agVideo.setVisibility(View.GONE);
                Jzvd.releaseAllVideos();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                banner.setVisibility(View.GONE);
                banner.destroy();
            } catch (Exception e) {
                e.printStackTrace();
            }

            stopIvAnimation();
            videoCover.setVisibility(View.INVISIBLE);
            mGift.setVisibility(View.VISIBLE);
            showCamera.setVisibility(View.VISIBLE);
            controlPanel.setVisibility(View.VISIBLE);
            reportFreeCallUsed();
            loadUserInfoAndStart();
        } else if ("挂断".equals(event.getType())) {
            // Only the flag is set; callTickHandler performs the teardown on its next tick.
            hungUp = true;
        } else if ("取消".equals(event.getType())) {
            // The peer cancelled, so the record uses "#取消y#" rather than the local "#取消s#".
            sendCallMessage("#取消y#");
            releaseAll();
            tipHandler.removeCallbacksAndMessages(null);
            finish();
        } else if ("忙碌".equals(event.getType())) {
            tipHandler.removeCallbacksAndMessages(null);
            ToastUtils.showShort("对方忙碌");
            finish();
        }
    }

    /**
     * Tells the server the free call was used when an outgoing call is accepted; the response is
     * ignored.
     */
    private void reportFreeCallUsed() {
        String senderId = SpUtils.getString(ZimChatApplication.getInstance(), "userid", "");
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", senderId);
        HttpCallback callback = new HttpCallback() {
            @Override
            public void onFailure(final String msg) {

            }

            @Override
            public void onSuccess(final String res) {

            }
        };
        HttpClient.getInstance().post(ApiConfig.BASE_URL + "/api/user/free/call/used", params, callback);
    }

    /**
     * Refuse reply addressed to channelName, the same target as the accept reply.
     */
    private void sendRefuseReply() {
        ZimEventBean event = new ZimEventBean();
        String senderIdStr = SpUtils.getString(ZimChatApplication.getInstance(), "userid", "");
        event.setSenderid(senderIdStr);
        event.setFriendid(channelName);
        event.setType("回复拒绝");
        if (StringUtils.isSpace(bindId)) {
            event.setBindId("");
        } else {
            event.setBindId(bindId);
        }
        EventBus.getDefault().post(event);
    }

    @Override
    public void finish() {
        super.finish();
        // The stats manager is cleared on every finish path, including the immediate finish in
        // onCreate.
        ZimChatApplication.getInstance().getStatsManager().clear();
    }

    public void onRefuseClicked(View view) {
        ClickUtils.throttle(view, new RefuseClickListener(this));
    }

    public void onAcceptClicked(View view) {
        ClickUtils.throttle(view, new AcceptClickListener(this));
    }

    public void onCallCancelClicked(View view) {
        ClickUtils.throttle(view, new CallCancelClickListener(this));
    }

    public void onCallEndClicked(View view) {
        ClickUtils.throttle(view, new CallEndClickListener(this));
    }

    /**
     * Starts a connected call from a fresh balance. If the request fails or returns no usable
     * user, the screen closes with a retry toast; if the balance is too low and no free call
     * applies, the recharge dialog handles leaving.
     */
    private void loadUserInfoAndStart() {
        String userId = SpUtils.getString(ZimChatApplication.getInstance(), "userid", "");
        HashMap<String, String> params = new HashMap<>();
        params.put("userid", userId);
        HttpCallback callback = new HttpCallback() {
            @Override
            public void onFailure(final String msg) {
                ToastUtils.showShort("请重试");
                CrashReport.postCatchedException(new IllegalArgumentException("onFailure，退出页面。msg:" + msg));
                finish();
            }

            @Override
            public void onSuccess(final String res) {
                if (res != null && res.length() > 0 && JsonUtils.isJson(res)) {
                    JSONObject json = JSON.parseObject(res);
                    String data = json.getString("data");
                    if (data != null) {
                        ZimVideoChatViewActivity.this.userInfo = JSON.parseObject(data, ZimUserBean.class);
                        if (userInfo != null) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    coinBalance = userInfo.getCoin();
                                    // The balance is rechecked against the fresh coin value; the
                                    // one from answerCallAction may be stale.
                                    if (coinBalance < videoPrice && !MessageUtils.INSTANCE.hasFreeCall(callKey)) {
                                        showRechargeDialog("钻石余额不足，请充值");
                                    } else {
                                        // The ring and vibration stop before the channel is
                                        // joined.
                                        soundPool.autoPause();
                                        soundPool.release();
                                        DelayUtils.cancel(ZimVideoChatViewActivity.this);

                                        joinChannel(channelName);
                                        // The first deduction waits the stored
                                        // "callStartDeductionTime" seconds, default 5, so 5000 ms;
                                        // a hang-up before then sends it at once.
                                        firstDeductionHandler.sendEmptyMessageDelayed(0, SpUtils.getInt(ZimChatApplication.getInstance(), "callStartDeductionTime", 5) * 1000);
                                        // The on-screen clock and the billing clock start
                                        // together, from separate base times.
                                        startElapsedTimer();

                                        startCallTimer();
                                        // The tip loop stops here, so the 25-tick timeout cannot
                                        // end a call that has started.
                                        tipHandler.removeCallbacksAndMessages(null);
                                        try {
                                            agVideo.setVisibility(View.GONE);
                                            Jzvd.releaseAllVideos();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            banner.setVisibility(View.GONE);
                                            banner.destroy();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        videoCover.setVisibility(View.INVISIBLE);
                                        showCamera.setVisibility(View.VISIBLE);
                                        controlPanel.setVisibility(View.VISIBLE);
                                    }
                                }
                            });

                        } else {
                            ToastUtils.showShort("请重试");
                            CrashReport.postCatchedException(new IllegalArgumentException("user==null,退出页面"));
                            finish();
                        }
                    } else {
                        ToastUtils.showShort("请重试");
                        CrashReport.postCatchedException(new IllegalArgumentException("data==null,退出页面"));
                        finish();
                    }

                } else {
                    ToastUtils.showShort("请重试");
                    CrashReport.postCatchedException(new IllegalArgumentException("res==null,退出页面"));
                    finish();
                }
            }
        };
        HttpClient.getInstance().post(ApiConfig.BASE_URL + "/api/user/info", params, callback);

    }

    /**
     * The local preview uses uid 0 in its canvas and is added to the small container; enabling
     * local video makes it render.
     */
    private void startLocalPreview() {
        localView = RtcEngine.CreateRendererView(getBaseContext());
        // Puts the local surface above the remote surface, which shares the same window.
        localView.setZOrderMediaOverlay(true);

        localVideoContainer.addView(localView);
        rtcEngine.setupLocalVideo(new VideoCanvas(localView, VideoCanvas.RENDER_MODE_HIDDEN, 0));
        rtcEngine.enableLocalVideo(true);
    }

    private void releaseAll() {
        removeLocalView();
        removeRemoteView();
        releaseRtc();
    }

    /**
     * The first decoded frame can be reported again for the same uid; a child already tagged with
     * that uid makes this return without adding a second view.
     */
    private void addRemoteView(int uid) {
        int count = remoteVideoContainer.getChildCount();
        View view = null;
        for (int i = 0; i < count; i++) {
            View v = remoteVideoContainer.getChildAt(i);
            if (v.getTag() instanceof Integer && ((int) v.getTag()) == uid) {
                view = v;
            }
        }
        if (view != null) {
            return;
        }

        remoteView = RtcEngine.CreateRendererView(getBaseContext());
        remoteVideoContainer.addView(remoteView);
        rtcEngine.setupRemoteVideo(new VideoCanvas(remoteView, VideoCanvas.RENDER_MODE_HIDDEN, uid));
        remoteView.setTag(uid);
        // The peer id is stored under "session_key_friendid" once the remote video is shown.
        SpUtils.putString(ZimChatApplication.getInstance(), "session_key_friendid", "" + friendId);
    }

    /**
     * Teardown for every ending that charged or connected. When timedOut is set, a pending
     * firstDeductionHandler deduction is left in place so it still runs.
     */
    private void finishCall() {
        releaseAll();
        if (!timedOut)
            firstDeductionHandler.removeCallbacksAndMessages(null);
        tipHandler.removeCallbacksAndMessages(null);
        if (callTickHandler != null) {
            callTickHandler.removeCallbacksAndMessages(null);
        }
        // The hang-up event goes out only when timedOut or isFromPush is set.
        sendHangUpReply();
        // The duration is saved from the last values CallDurationTask wrote, "00:00:00" if it
        // never ran.
        UserUtils.saveCallDuration(callId, hours + ":" + minutes + ":" + seconds);
        finish();
    }

    private void sendHangUpReply() {
        // Remote hang-ups and the offline callback do not set timedOut, so they post no reply
        // unless the call came from a push.
        if (!timedOut && !isFromPush) {
            return;
        }
        ZimEventBean event = new ZimEventBean();
        event.setSenderid(SpUtils.getString(ZimChatApplication.getInstance(), "userid", ""));
        event.setFriendid(friendId);
        event.setType("回复挂断");
        if (!isSystemUser(friendId)) {
            event.setBindId(bindId);
        } else {
            event.setBindId("");
        }
        EventBus.getDefault().post(event);
    }

    /**
     * 960x720 at 24 fps in fixed portrait; a bitrate of 0 is the library's standard-bitrate value.
     * The speakerphone is switched on for the call.
     */
    private void configureEngine() {
        rtcEngine.enableVideo();
        rtcEngine.setVideoEncoderConfiguration(new VideoEncoderConfiguration(
                VideoEncoderConfiguration.VD_960x720,
                VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_24,
                0,
                VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT));
        rtcEngine.setEnableSpeakerphone(true);
    }

    /**
     * Requests all PERMISSIONS, not only the missing one; callers chain calls with &&, so the
     * first missing permission stops the chain and one request is made.
     */
    private boolean checkPermission(String permission, int code) {
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, PERMISSIONS, code);
            return false;
        }

        return true;
    }

    /**
     * Loads the anchor's per-minute price and media. A failure or non-zero code is ignored, so
     * videoPrice keeps its cached or default value.
     */
    private void loadAnchorDetail() {
        String userId = SpUtils.getString(ZimChatApplication.getInstance(), "userid", "");
        HashMap<String, String> params = new HashMap<>();
        params.put("anchorid", friendId);
        params.put("userid", userId);
        HttpCallback callback = new HttpCallback() {
            @Override
            public void onFailure(final String msg) {
            }

            @Override
            public void onSuccess(final String res) {
                if (res == null || res.length() <= 0 || !JsonUtils.isJson(res)) {
                    UserUtils.showToast(ZimVideoChatViewActivity.this, "数据返回错误");
                    return;
                }
                JSONObject json = JSON.parseObject(res);
                String data = json.getString("data");
                Integer code = json.getInteger("code");
                if (code != 0) {
                    return;
                }
                if (data != null) {
                    anchorInfo = JSON.parseObject(data, ZimAnchorWrapper.class);
                    if (anchorInfo != null) {
                        // Cached per friendId so the next onCreate starts with this price; a
                        // videoCoin of 600 displays as 60.
                        videoPrice = anchorInfo.getVideoCoin();
                        SpUtils.putInt(ZimChatApplication.getInstance(), "anchor_video_price" + friendId, anchorInfo.getVideoCoin());
                        runOnUiThread(() -> {
                            tvCostTip.setText("对方设置" + (videoPrice / 10) + "钻石/分钟");
                            showAnchorMedia(anchorInfo);
                        });
                    }
                }
            }
        };
        HttpClient.getInstance().post(ApiConfig.BASE_URL + "/api/anchor/detail", params, callback);
    }

    /**
     * A video profile wins: its first clip loops under a thumbnail or a frame taken from the
     * video. Otherwise the banner shows the photo list, or only the main photo when the list is
     * null or empty.
     */
    private void showAnchorMedia(ZimAnchorWrapper anchorInfo) {
        List<String> urlList = anchorInfo.getPhotoUrls();
        List<ZimVideo> videoUrls = anchorInfo.getVideoUrls();
        if (videoUrls != null && videoUrls.size() > 0) {
            agVideo.setVisibility(View.VISIBLE);
            Jzvd.setCurrentJzvd(agVideo);
            Jzvd.setVideoImageDisplayType(Jzvd.VIDEO_IMAGE_DISPLAY_TYPE_FILL_PARENT);
            if (!TextUtils.isEmpty(videoUrls.get(0).getThumbnailUrl())) {
                Glide.with(this).load(videoUrls.get(0).getThumbnailUrl()).into(agVideo.posterImageView);
            } else {
                Bitmap bitmap = BitmapUtils.getVideoFrame(videoUrls.get(0).getVideoUrl());
                agVideo.posterImageView.setImageBitmap(bitmap);
            }
            JZDataSource jzDataSource = new JZDataSource(videoUrls.get(0).getVideoUrl(), "");
            jzDataSource.looping = true;
            agVideo.setUp(jzDataSource, Jzvd.SCREEN_NORMAL);
            agVideo.startVideo();

        } else {
            banner.setVisibility(View.VISIBLE);
            List<String> images = new ArrayList<>();
            if (urlList != null && urlList.size() > 0) {
                images = urlList;
            } else {
                images.add(anchorInfo.getPhoto());
            }
            banner.setAdapter(new BannerImageAdapter<String>(images) {
                @Override
                public void onBindView(final BannerImageHolder holder, String url, int position, int size) {
                    ImageLoader.loadImage(ZimVideoChatViewActivity.this, url, holder.imageView);
                }
            });
            banner.setIndicator(new CircleIndicator(this));
            //设置指示器的margin
            banner.setIndicatorMargins(new IndicatorConfig.Margins(0, 0, 0, 110));
        }
    }

    /**
     * Order matters: configureEngine and startLocalPreview both use the engine that initRtcEngine
     * assigns.
     */
    private void initCallMedia() {
        initRtcEngine();
        configureEngine();
        startLocalPreview();
    }

    /**
     * One music stream is enough for the single looping ring clip.
     */
    private void initSoundPool() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            SoundPool.Builder spBuilder = new SoundPool.Builder();
            spBuilder.setMaxStreams(1);
            AudioAttributes.Builder attrBuilder = new AudioAttributes.Builder();
            attrBuilder.setLegacyStreamType(AudioManager.STREAM_MUSIC);
            spBuilder.setAudioAttributes(attrBuilder.build());
            soundPool = spBuilder.build();
        } else {
            soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        }
    }

    /**
     * Builds the ringing screen. Outside the isBeg path, a caller hears the call clip and sees the
     * cost tip, and a callee hears the receiver clip with the answer buttons and vibration.
     */
    private void initCallUi() {
        initSoundPool();
        if (!isBeg) {
            if (isSelfCall) {
                tips.setVisibility(View.VISIBLE);
                tvCostTip.setVisibility(View.VISIBLE);
                tvCostTip.setText("对方设置" + (videoPrice / 10) + "钻石/分钟");
                acceptController.setVisibility(View.INVISIBLE);
                soundId = soundPool.load(ZimChatApplication.getInstance(), R.raw.call, 1);
            } else {
                soundId = soundPool.load(ZimChatApplication.getInstance(), R.raw.receiver, 1);
                acceptController.setVisibility(View.VISIBLE);
                tvCostTip.setVisibility(View.GONE);
                // Vibration waits 1000 ms then vibrates 1400 ms, repeating from index 0 until
                // DelayUtils.cancel.
                long[] pattern = {1000, 1400};
                DelayUtils.vibrate(this, pattern, 0);
            }
            soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                    // Status 0 means the clip loaded; loop -1 repeats it until the pool is paused
                    // or released.
                    if (status == 0) {
                        soundPool.play(soundId, 1, 1, 1, -1, 1f);
                    }
                }
            });
        }

        localVideoContainer = findViewById(R.id.local_video_view_container);
        remoteVideoContainer = findViewById(R.id.remote_video_view_container);
        btnMute = findViewById(R.id.btn_mute);
        btnSwitchCamera = findViewById(R.id.btn_switch_camera);

        ImageLoader.loadPhoto(this, peerPhoto, mPeerPhoto);
        mName.setText(peerName);
        mNameSmall.setText(peerName);
        ImageLoader.loadAvatar(this, peerPhoto, mPhotoSmall);
        initPlaceholderView();
        // Starts the tip loop, which also carries the 25-tick unanswered timeout.
        tipHandler.sendEmptyMessageDelayed(100, 1000);
        // The absolute value of the UUID's high 64 bits is used as a decimal string.
        callId = "" + Math.abs(UUID.randomUUID().getMostSignificantBits());
        showCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The close icon means the camera is on, so tapping turns it off. Turning it back
                // on re-adds the kept local view, or builds a new preview when it was released.
                Drawable.ConstantState drawable = showCamera.getBackground().getConstantState();
                if (drawable.equals(getResources().getDrawable(R.drawable.icon_camera_close).getConstantState())) {
                    rtcEngine.enableLocalVideo(false);
                    showCamera.setBackgroundResource(R.drawable.icon_camera_open);
                    if (null != localView)
                        localVideoContainer.removeView(localView);
                    close_txt.setText("打开摄像头");
                    ToastUtils.showShort("摄像头已关闭");
                } else {
                    rtcEngine.enableLocalVideo(true);
                    showCamera.setBackgroundResource(R.drawable.icon_camera_close);
                    if (null != localView) {
                        localVideoContainer.addView(localView);
                    } else {
                        startLocalPreview();
                    }
                    close_txt.setText("关闭摄像头");
                    ToastUtils.showShort("摄像头已打开");

                }
            }
        });

        mGift.setOnClickListener(view -> onGiftClicked(view));
    }

    /**
     * Posted after each successful deduction with the same id rules as the accept reply.
     */
    private void sendAudioFeeEvent() {
        ZimEventBean event = new ZimEventBean();
        String senderIdStr = SpUtils.getString(ZimChatApplication.getInstance(), "userid", "");
        if (!isSystemUser(friendId)) {
            event.setBindId(bindId);
        } else {
            event.setBindId("");
        }
        event.setSenderid(senderIdStr);
        event.setFriendid(friendId);
        event.setType("音视频扣款");
        EventBus.getDefault().post(event);
    }

    /**
     * Stored balance minus amount, with no floor: 300 minus 500 stores -200.
     */
    private void deductLocalCoin(int amount) {
        int balance = SpUtils.getInt(ZimChatApplication.getInstance(), "coin", 0);
        int residueCoin = balance - amount;
        SpUtils.putInt(ZimChatApplication.getInstance(), "coin", residueCoin);
    }

    /**
     * A failure to get the engine or register the handler is rethrown as a RuntimeException
     * carrying the stack trace.
     */
    private void initRtcEngine() {
        try {
            rtcEngine = ZimChatApplication.getInstance().getRtcEngine();
            ZimChatApplication.getInstance().registerRtcEventHandler(rtcListener);
        } catch (Exception e) {
            throw new RuntimeException("NEED TO check rtc sdk init fatal error\n" + Log.getStackTraceString(e));
        }
    }

    /**
     * Does nothing before the engine is set; otherwise it stops the ring and vibration,
     * unregisters the handler and leaves the channel.
     */
    private void releaseRtc() {
        if (rtcEngine != null) {
            soundPool.autoPause();
            soundPool.release();
            DelayUtils.cancel(this);
            ZimChatApplication.getInstance().removeRtcEventHandler(rtcListener);
            rtcEngine.leaveChannel();
        }
    }

    private void joinChannel(String channelName) {
        String senderIdStr = SpUtils.getString(ZimChatApplication.getInstance(), "userid", "");
        // No token; the uid is this user's stored id, so an empty or non-numeric id throws
        // NumberFormatException.
        rtcEngine.joinChannel(null, channelName, "Extra Optional ZimData", Integer.parseInt(senderIdStr));
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Every back key event is consumed here, so the call can only be left through its buttons
        // or the flows above.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    /**
     * Runs one second after checkCoinAndContinue has stored the duration record.
     */
    private void onInsufficientCoin() {
        CrashReport.postCatchedException(new IllegalArgumentException("钻石不足，退出页面。"));
        finishCall();
    }

    /**
     * Gets a fresh balance, stores it and opens the gift dialog with it; failures only show a
     * retry toast.
     */
    private void onGiftClicked(View view) {
        String senderId = SpUtils.getString(ZimChatApplication.getInstance(), "userid", "");
        HashMap<String, String> params = new HashMap<>();
        params.put("userid", senderId);
        HttpCallback callback = new HttpCallback() {


            @Override
            public void onFailure(final String msg) {
                ToastUtils.showShort("请重试");
            }

            @Override
            public void onSuccess(final String res) {
                if (res != null && res.length() > 0 && JsonUtils.isJson(res)) {
                    JSONObject json = JSON.parseObject(res);
                    String data = json.getString("data");
                    if (data == null) {
                        return;
                    }
                    ZimVideoChatViewActivity.this.userInfo = JSON.parseObject(data, ZimUserBean.class);
                    if (userInfo == null) {
                        return;
                    }
                    runOnUiThread(() -> {
                        coinBalance = userInfo.getCoin();
                        SpUtils.putInt(ZimChatApplication.getInstance(), "coin", coinBalance);
                        showGiftDialog(coinBalance);
                    });
                }
            }
        };
        HttpClient.getInstance().post(ApiConfig.BASE_URL + "/api/user/info", params, callback);
    }

    private ConfirmDialog chargeTipDialog;

    /**
     * Both buttons close the screen; the confirm button opens ZimCoinActivity first, and tapping
     * outside does not dismiss it.
     */
    private void showChargeDialog() {
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_charge_select_tip, null);
        chargeTipDialog = new ConfirmDialog(this, dialogView, R.style.DialogTheme);
        chargeTipDialog.setCanceledOnTouchOutside(false);
        dialogView.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(ZimVideoChatViewActivity.this, ZimCoinActivity.class);
                startActivity(i);
                chargeTipDialog.dismiss();
                CrashReport.postCatchedException(new IllegalArgumentException("余额不足,点击确定，退出页面"));
                finish();
            }
        });
        dialogView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chargeTipDialog.dismiss();
                CrashReport.postCatchedException(new IllegalArgumentException("余额不足,点击取消，退出页面"));
                finish();
            }
        });
        chargeTipDialog.show();
    }

    private ConfirmDialog rechargeDialog;

    /**
     * Same two-button exit as showChargeDialog with caller-supplied text, sized to 90% of the
     * screen width.
     */
    private void showRechargeDialog(String content) {
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_recharge, null);
        rechargeDialog = new ConfirmDialog(this, dialogView, R.style.DialogTheme);
        rechargeDialog.setCanceledOnTouchOutside(false);
        Window dialogWindow = rechargeDialog.getWindow();
        int width = (int) (ScreenUtils.getScreenWidth(this) * 0.9);
        dialogWindow.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView tvContent = dialogView.findViewById(com.qry.date.R.id.tvContent);
        tvContent.setText(content);
        dialogView.findViewById(R.id.tvConfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rechargeDialog.dismiss();
                Intent i = new Intent(ZimVideoChatViewActivity.this, ZimCoinActivity.class);
                startActivity(i);
                CrashReport.postCatchedException(new IllegalArgumentException("余额不足,点击确定，退出页面。showChargDialog2"));
                finish();
            }
        });
        dialogView.findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rechargeDialog.dismiss();
                CrashReport.postCatchedException(new IllegalArgumentException("余额不足,点击确定，退出页面。showChargDialog2"));
                finish();
            }
        });
        rechargeDialog.show();
    }

    private ChargeCoinDialog chargeCoinDialog;

    /**
     * One ChargeCoinDialog instance is reused for every show.
     */
    private void showChargeCoinDialog() {
        if (chargeCoinDialog == null) {
            chargeCoinDialog = new ChargeCoinDialog();
        }
        chargeCoinDialog.show(getSupportFragmentManager(), "");
    }

    private GiftDialog giftDialog;

    /**
     * An empty gift id does nothing; users who never recharged get the recharge dialog instead of
     * a gift request.
     */
    private void showGiftDialog(int coin) {
        giftDialog = new GiftDialog(coin, this, new GiftDialog.GiftSendListener() {
            @Override
            public void onSend(String giftId, int coin, String giftName) {
                if (TextUtils.isEmpty(giftId)) {
                    return;
                }
                int isRecharge = SpUtils.getInt(ZimChatApplication.getInstance(), "isRecharge", 0);
                if (isRecharge == 0) {
                    showRechargeDialog("赠送钻石，仅能发送文字消息，不能赠送礼物");
                    return;
                }
                sendGift(giftId, coin, giftName);
            }
        });
        giftDialog.show();
    }

    private void sendGift(String giftId, int coin, String giftName) {
        String userId = SpUtils.getString(ZimChatApplication.getInstance(), "userid", "");
        HashMap<String, String> params = new HashMap<>();
        // The anchor id follows the same rule as the deductions: channelName for an incoming
        // non-push call, otherwise friendId.
        if (!isSelfCall && !isFromPush) {
            params.put("anchorUserid", channelName);
        } else {
            params.put("anchorUserid", friendId);
        }
        params.put("userid", userId);
        params.put("packName", "wenzi");
        params.put("coin", "" + coin);
        params.put("callid", "0");
        params.put("giftType", "" + giftId);
        if (StringUtils.isSpace(bindId)) {
            params.put("virtualAnchorId", "");
        } else {
            params.put("virtualAnchorId", "" + bindId);
        }
        HttpCallback callback = new HttpCallback() {

            @Override
            public void onFailure(String msg) {

            }

            @Override
            public void onSuccess(String res) {
                runOnUiThread(() -> {
                    if (StringUtils.isSpace(res)) {
                        CrashReport.postCatchedException(new Throwable("/api/consumeV2/newGiftDeduction返回空"));
                        return;
                    }
                    if (!JsonUtils.isJson(res)) {
                        CrashReport.postCatchedException(new Throwable("/api/consumeV2/newGiftDeduction返回不是json"));
                        return;
                    }
                    JSONObject json = JSON.parseObject(res);
                    int code = json.getInteger("code");
                    if (code != 0) {
                        return;
                    }
                    // On code 0, listeners are told coins changed, the low-balance tip is checked
                    // against twice videoPrice, the gift is saved, the local balance drops by the
                    // gift cost and the effect plays.
                    EventBus.getDefault().post(new UpdateUserCoinBean());
                    if (coinBalance < videoPrice * 2) {
                        showNoMoneyTip();
                    }
                    EventBus.getDefault().post(new SaveGiftEvent(giftId, friendId, bindId, getIntent().getStringExtra("name"), peerPhoto));
                    deductLocalCoin(coin);
                    MessageUtils.INSTANCE.showGiftEffect(ZimVideoChatViewActivity.this, giftName);
                });
            }
        };
        HttpClient.getInstance().post(ApiConfig.BASE_URL + "/api/consumeV2/newGiftDeduction", params, callback);
    }

    /**
     * Refreshes the balance in memory and in storage, and closes the screen on any failure or
     * empty data; runs from onCreate and from onResume after the low-balance tip was shown.
     */
    public void loadUserCoin() {
        String userId = SpUtils.getString(ZimChatApplication.getInstance(), "userid", "");
        HashMap<String, String> params = new HashMap<>();
        params.put("userid", userId);
        HttpCallback callback = new HttpCallback() {
            @Override
            public void onFailure(final String msg) {
                ToastUtils.showShort("请重试");
                CrashReport.postCatchedException(new IllegalArgumentException("onFail,退出页面。msg:" + msg));
                finish();
            }

            @Override
            public void onSuccess(final String res) {
                if (res != null && res.length() > 0 && JsonUtils.isJson(res)) {
                    JSONObject json = JSON.parseObject(res);
                    String data = json.getString("data");
                    if (data != null) {
                        ZimVideoChatViewActivity.this.userInfo = JSON.parseObject(data, ZimUserBean.class);
                        if (userInfo != null) {
                            coinBalance = userInfo.getCoin();
                            SpUtils.putInt(ZimChatApplication.getInstance(), "coin", coinBalance);
                        } else {
                            ToastUtils.showShort("请重试");
                            CrashReport.postCatchedException(new IllegalArgumentException("user==null,退出页面"));
                            finish();
                        }
                    } else {
                        ToastUtils.showShort("请重试");
                        CrashReport.postCatchedException(new IllegalArgumentException("data==null,退出页面"));
                        finish();
                    }

                } else {
                    ToastUtils.showShort("请重试");
                    CrashReport.postCatchedException(new IllegalArgumentException("res==null,退出页面"));
                    finish();
                }
            }
        };
        HttpClient.getInstance().post(ApiConfig.BASE_URL + "/api/user/info", params, callback);

    }

    /**
     * Beg path: once all permissions are granted it hides the answer and control panels, joins the
     * channel directly, spins iv_image and shows the charge dialog 2 or 3 seconds later.
     */
    private void startBegCall() {
        if (!isBeg) {
            return;
        }
        if (checkPermission(PERMISSIONS[0], 22) && checkPermission(PERMISSIONS[1], 22) && checkPermission(PERMISSIONS[2], 22)) {
            acceptController.setVisibility(View.INVISIBLE);
            controlPanel.setVisibility(View.INVISIBLE);
            videoCover.setVisibility(View.INVISIBLE);
            showCamera.setVisibility(View.VISIBLE);
            tipHandler.removeCallbacksAndMessages(null);
            joinChannel(channelName);
            iv_image.setVisibility(View.VISIBLE);
            startIvAnimation();
            // nextInt(2) gives 0 or 1, so the delay is 2 or 3 seconds.
            int random = (new Random().nextInt(2)) + 2;
            chargeDialogHandler.sendEmptyMessageDelayed(0, random * 1000);
        }
    }

    /**
     * Shows the charge dialog when startBegCall's delayed message arrives.
     */
    private Handler chargeDialogHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            showChargeDialog();
        }
    };

    /**
     * Once true, each onResume refreshes the balance one second later.
     */
    private boolean noMoneyShown = false;

    /**
     * The flag is set even for users who never recharged, though only recharged users see the tip;
     * tapping it refreshes the balance and opens the charge dialog.
     */
    private void showNoMoneyTip() {
        if (noMoneyTip.getVisibility() == View.VISIBLE) {
            return;
        }
        if (!canShowNoMoney) {
            return;
        }
        noMoneyShown = true;
        if (SpUtils.getInt(ZimChatApplication.getInstance(), "isRecharge", 0) != 0) {
            noMoneyTip.setVisibility(View.VISIBLE);
        }
        noMoneyTip.setOnClickListener(view -> refreshCoinAndCharge(view));
    }

    private boolean canShowNoMoney = true;

    /**
     * Gets a fresh balance, stores it, then opens the charge dialog; bad responses are dropped
     * silently.
     */
    private void refreshCoinAndCharge(View view) {
        String userId = SpUtils.getString(ZimChatApplication.getInstance(), "userid", "");
        HashMap<String, String> params = new HashMap<>();
        params.put("userid", userId);
        HttpCallback callback = new HttpCallback() {
            private void handleCoin() {
                coinBalance = userInfo.getCoin();
                SpUtils.putInt(ZimChatApplication.getInstance(), "coin", coinBalance);
                showChargeCoinDialog();
            }

            @Override
            public void onFailure(final String msg) {
                ToastUtils.showShort("请重试");
            }

            @Override
            public void onSuccess(final String res) {
                if (res == null || res.length() <= 0 || !JsonUtils.isJson(res)) {
                    return;
                }
                JSONObject json = JSON.parseObject(res);
                String data = json.getString("data");
                if (data == null) {
                    return;
                }
                userInfo = JSON.parseObject(data, ZimUserBean.class);
                if (userInfo == null) {
                    return;
                }
                runOnUiThread(() -> handleCoin());
            }
        };
        HttpClient.getInstance().post(ApiConfig.BASE_URL + "/api/user/info", params, callback);
    }

    /**
     * Per-minute check from callTickHandler. It reads the balance from the server and then either
     * charges the next minute or ends the call.
     */
    public void checkCoinForCall() {
        // A failed or empty response is only reported, so that minute is not charged until the
        // next check.
        String userId = SpUtils.getString(ZimChatApplication.getInstance(), "userid", "");
        HashMap<String, String> params = new HashMap<>();
        params.put("userid", userId);
        HttpCallback callback = new HttpCallback() {

            private void handleCoin() {
                coinBalance = userInfo.getCoin();
                SpUtils.putInt(ZimChatApplication.getInstance(), "coin", coinBalance);
                checkCoinAndContinue(coinBalance);
            }

            @Override
            public void onFailure(String msg) {
                CrashReport.postCatchedException(new NetworkErrorException("扣费失败==/api/user/info" + msg));
            }

            @Override
            public void onSuccess(String res) {
                if (res == null || res.length() <= 0 || !JsonUtils.isJson(res)) {
                    return;
                }
                JSONObject json = JSON.parseObject(res);
                String data = json.getString("data");
                if (data == null) {
                    CrashReport.postCatchedException(new NetworkErrorException("扣费失败==/api/user/info"));
                    return;
                }
                userInfo = JSON.parseObject(data, ZimUserBean.class);
                if (userInfo == null) {
                    CrashReport.postCatchedException(new NetworkErrorException("扣费失败==/api/user/info"));
                    return;
                }
                runOnUiThread(() -> handleCoin());
            }
        };
        HttpClient.getInstance().post(ApiConfig.BASE_URL + "/api/user/info", params, callback);

    }

    /**
     * Ends the call when the balance is below one minute's price and no free call applies;
     * otherwise charges the next minute. With a price of 500: 400 ends the call, 800 shows the tip
     * and charges, 1200 hides it and charges.
     */
    private void checkCoinAndContinue(int balance) {
        if (balance < videoPrice) {
            if (!MessageUtils.INSTANCE.hasFreeCall(callKey)) {
                if (mainTimer != null) {
                    mainTimer.cancel();
                    mainTimer = null;
                }

                if (durationTask != null) {
                    durationTask.cancel();
                    durationTask = null;
                }

                if (clockTimer != null) {
                    clockTimer.cancel();
                    clockTimer = null;
                }
                // The timers and tip loop stop first, so no further balance check or tick runs
                // during the one-second wait before teardown.
                tipHandler.removeCallbacksAndMessages(null);
                if (Integer.parseInt(hours) == 0) {
                    String content = "#通话时长y#" + minutes + ":" + seconds;
                    sendCallMessage(content);
                } else {
                    String content = "#通话时长y#" + hours + ":" + minutes + ":" + seconds;
                    sendCallMessage(content);
                }
                tipHandler.postDelayed(() -> onInsufficientCoin(), 1000);
                return;
            }
        }
        // A free call with a balance below the price also lands here and is charged.
        if (balance < videoPrice * 2) {
            showNoMoneyTip();
            chargeCallFee(videoPrice);
        } else {
            noMoneyTip.setVisibility(View.GONE);
            chargeCallFee(videoPrice);
        }
    }

    /**
     * Compares the stored balance, not coinBalance; with 500 charged, 900 stored shows the tip and
     * 1000 hides it.
     */
    private void checkCoinBalance(int chargedAmount) {
        if (SpUtils.getInt(ZimChatApplication.getInstance(), "coin", 0) < chargedAmount * 2) {
            showNoMoneyTip();
        } else {
            noMoneyTip.setVisibility(View.GONE);
        }
    }

    /**
     * Per-minute deduction with the same guard and carry-over as the first one, but the anchor ids
     * are chosen differently and the result is handled on the callback thread.
     */
    private void chargeCallFee(int coin) {
        if (deducting) {
            CrashReport.postCatchedException(new Throwable("正在执行扣费请求，不重复请求"));
            return;
        }
        deducting = true;
        int type = 1;
        if (!isSelfCall && !isFromPush) {
            type = 3;
        }
        String userId = SpUtils.getString(ZimChatApplication.getInstance(), "userid", "");
        HashMap<String, String> params = new HashMap<>();
        params.put("id", callId);
        params.put("callType", "" + type);
        params.put("coin", "" + (coin + pendingDeduction));
        params.put("userid", userId);
        params.put("type", "视频");
        TreeMap orderParams = new TreeMap<>(params);
        String sign = new SignBuilder().sign(orderParams, "YOUR_SIGN_KEY");
        params.put("sign", sign);
        if (!isSelfCall && !isFromPush) {
            params.put("anchorUserid", channelName);
            params.put("virtualAnchorId", bindId);
        } else {
            // For a virtual number, a stored real anchor id replaces friendId and bindId is sent
            // as the virtual id; if none is stored, friendId and "0" are sent.
            if (UserUtils.isVirtualNumber(friendId)) {
                int realId = SpUtils.getInt(ZimChatApplication.getInstance(), "after_get_real_anchor_id" + friendId, 0);
                if (realId == 0) {
                    params.put("anchorUserid", "" + friendId);
                    params.put("virtualAnchorId", "0");
                } else {
                    params.put("anchorUserid", "" + realId);
                    params.put("virtualAnchorId", "" + bindId);
                }
            } else {
                params.put("anchorUserid", "" + friendId);
                params.put("virtualAnchorId", "0");
            }
        }
        HttpCallback callback = new HttpCallback() {
            private void handleFinish() {
                finishCall();
            }

            @Override
            public void onFailure(final String msg) {
                deducting = false;
                pendingDeduction += coin;
                CrashReport.postCatchedException(new NetworkErrorException("扣费失败==" + msg));
                if (ResponseValidator.isValid(msg)) {
                    JSONObject object = JSON.parseObject(msg);
                    int code = object.getIntValue("code");
                    String message = JSON.parseObject(msg).getString("message");
                    if (code != 0) {
                        ToastUtils.showLong(message);
                        ThreadUtils.runOnUiThread(() ->
                                handleFinish());
                    }
                }
            }

            @Override
            public void onSuccess(final String res) {
                deducting = false;
                if (res == null || res.length() <= 0 || !JsonUtils.isJson(res)) {
                    pendingDeduction += coin;
                    CrashReport.postCatchedException(new NetworkErrorException("扣费失败，数据无效 " + res));
                    return;
                }
                JSONObject object = JSON.parseObject(res);
                Integer code = object.getInteger("code");
                // On code 0 the local balance drops by coin plus carry-over and the carry-over is
                // cleared; any other code carries coin forward.
                if (code == 0) {
                    deductLocalCoin((int) (coin + pendingDeduction));
                    pendingDeduction = 0;
                    EventBus.getDefault().post(new UpdateUserCoinBean());
                    sendAudioFeeEvent();
                } else {
                    pendingDeduction += coin;
                    CrashReport.postCatchedException(new NetworkErrorException("扣费失败=="));
                }
            }
        };
        HttpClient.getInstance().post(ApiConfig.BASE_URL + "/api/consumeV2/newCallDeduction2", params, callback);
    }

    // 未接通时上报一次零扣费的通话记录
    private void reportUnansweredCall() {
        String userId = SpUtils.getString(ZimChatApplication.getInstance(), "userid", "");
        HashMap<String, String> params = new HashMap<>();
        params.put("userid", userId);
        params.put("type", "视频");
        params.put("id", callId);
        // callType "2" with coin "0"; as with the other deductions, only the five fields above are
        // signed.
        params.put("callType", "2");
        params.put("coin", "0");
        TreeMap orderParams = new TreeMap<>(params);
        params.put("sign", new SignBuilder().sign(orderParams, "YOUR_SIGN_KEY"));
        if (!isSelfCall && !isFromPush) {
            params.put("anchorUserid", channelName);
        } else {
            params.put("anchorUserid", friendId);
        }
        if (StringUtils.isSpace(bindId)) {
            params.put("virtualAnchorId", "");
        } else {
            params.put("virtualAnchorId", "" + bindId);
        }
        // The response is ignored either way.
        HttpCallback callback = new HttpCallback() {
            @Override
            public void onFailure(String msg) {
            }

            @Override
            public void onSuccess(String res) {
            }
        };
        HttpClient.getInstance().post(ApiConfig.BASE_URL + "/api/consumeV2/newCallDeduction2", params, callback);
    }

    private void initPlaceholderView() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A caller's back press clears the calling flag, reports the end and saves the duration.
        if (isSelfCall && keyCode == KeyEvent.KEYCODE_BACK) {
            ApiConfig.isCalling = false;
            UserUtils.notifyCallEnd(friendId, UserUtils.getUserId(), true);
            UserUtils.saveCallDuration(callId, hours + ":" + minutes + ":" + seconds);
            return super.onKeyDown(keyCode, event);
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    public void onSwitchCameraClicked(View view) {
        rtcEngine.switchCamera();
    }

    /**
     * Flips the mute state, applies it to the local audio stream and swaps the button icon.
     */
    public void onLocalAudioMuteClicked(View view) {
        muted = !muted;
        rtcEngine.muteLocalAudioStream(muted);
        int res = muted ? R.drawable.btn_mute : R.drawable.btn_unmute;
        btnMute.setImageResource(res);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A second call screen is not opened while one is showing. onDestroy still runs after this
        // early return and leaves the open call's flags and teardown alone.
        if (ZimHomeActivity.isVideoChatOpen) {
            finish();
            return;
        }
        ZimHomeActivity.isVideoChatOpen = true;
        UserUtils.initStatusBar(this);
        ApiConfig.isCalling = true;
        // Keeps the screen on for the whole call.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_video_chat_view);
        ButterKnife.bind(this);
        iv_image.setVisibility(View.GONE);
        recordDao = RecordDao.getInstance(this);
        anchorDao = AnchorDao.getInstance(this);
        ZimChatApplication.getInstance().addActivity(this);
        AppStatus.isVideoChatting = true;
        EventBus.getDefault().register(this);
        // 以自身中心为圆心旋转一周
        rotateAnimation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        // 设置动画执行的时间
        rotateAnimation.setDuration(2000);
        // 设置动画重复执行的次数
        rotateAnimation.setRepeatCount(10);

        Intent i = getIntent();
        coinBalance = SpUtils.getInt(getApplicationContext(), "coin", 0);
        // Price cached by loadAnchorDetail for this friend, or 500 until the anchor detail
        // response arrives.
        videoPrice = SpUtils.getInt(getApplicationContext(), "anchor_video_price" + i.getStringExtra("friendid"), 500);
        vipLevel = SpUtils.getInt(ZimChatApplication.getInstance(), "vip", 0);
        channelName = i.getStringExtra("channelName");
        friendId = i.getStringExtra("friendid");
        peerPhoto = i.getStringExtra("peerPhoto");
        peerName = i.getStringExtra("name");
        callState = i.getStringExtra("state");
        isSelfCall = i.getBooleanExtra("isSelfCall", false);
        isBeg = i.getBooleanExtra("isBeg", false);
        isFromPush = i.getBooleanExtra("isFromPush", false);
        isFromServer = i.getBooleanExtra("isFromServer", false);

        payReceiver = new PayReceiver();
        IntentFilter payFilter = new IntentFilter();
        payFilter.addAction("pay.dialog");
        // Payment broadcasts refresh the balance and close the gift and charge dialogs.
        registerReceiver(payReceiver, payFilter);

        bindId = getIntent().getStringExtra("bindid");
        callEvent = (ZimEventBean) getIntent().getSerializableExtra("ZimEventBean");
        if (StringUtils.isSpace(bindId)) {
            callKey = friendId;
        } else {
            callKey = bindId;
        }
        // With any permission missing, setup waits for onRequestPermissionsResult, which repeats
        // these steps.
        if (checkPermission(PERMISSIONS[0], 22) && checkPermission(PERMISSIONS[1], 22) && checkPermission(PERMISSIONS[2], 22)) {
            initCallUi();
            if (isSelfCall) {
                // The caller posts the call event from the Intent only after the ringing UI is set
                // up.
                EventBus.getDefault().post(callEvent);
            }
            initCallMedia();
            AppStatus.callData.put("duration", 0);
            startBegCall();
        }
        // The balance and anchor detail load whether or not permissions were granted.
        loadUserCoin();
        loadAnchorDetail();
    }


    @Override
    protected void onDestroy() {
        // payReceiver is null only on a screen that onCreate closed at once: it set up nothing, and
        // the flags belong to the call that is open.
        if (payReceiver == null) {
            super.onDestroy();
            return;
        }
        // From here this screen owns the call, so the shared flags are reset before teardown.
        ZimHomeActivity.isVideoChatOpen = false;
        if (payReceiver != null) {
            unregisterReceiver(payReceiver);
        }

        ZimChatApplication.getInstance().removeActivity(this);
        AppStatus.isVideoChatting = false;
        AppStatus.callData.put("duration", 0);
        ApiConfig.isCalling = false;
        if (soundPool != null) {
            soundPool.autoPause();
            soundPool.release();
        }

        DelayUtils.cancel(this);
        if (rtcListener != null) {
            ZimChatApplication.getInstance().removeRtcEventHandler(rtcListener);
        }
        releaseAll();
        if (rtcEngine != null) {
            // Detaches both canvases from the shared engine, which outlives this activity.
            rtcEngine.setupLocalVideo(null);
            rtcEngine.setupRemoteVideo(null);
        }
        if (tipHandler != null) {
            tipHandler.removeCallbacksAndMessages(null);
        }
        EventBus.getDefault().unregister(this);
        if (banner != null) {
            banner.destroy();
        }
        if (callTickHandler != null) {
            callTickHandler.removeCallbacksAndMessages(null);
        }
        if (mainTimer != null) {
            mainTimer.cancel();
            mainTimer = null;
        }

        if (clockTimer != null) {
            clockTimer.cancel();
            clockTimer = null;
        }

        if (durationTask != null) {
            durationTask.cancel();
            durationTask = null;
        }
        // Every handler and timer is cleared so no late message reaches a destroyed screen.
        if (callTimeTextHandler != null) {
            callTimeTextHandler.removeCallbacksAndMessages(null);
        }

        if (firstDeductionHandler != null) {
            firstDeductionHandler.removeCallbacksAndMessages(null);
        }

        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // The pool is released here and not recreated in onResume, so the ring does not resume
        // after returning.
        if (soundPool != null) {
            soundPool.autoPause();
            soundPool.release();
        }

        DelayUtils.cancel(this);
        Jzvd.releaseAllVideos();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Drops any charge dialog left open while another screen was shown, such as the recharge
        // page.
        if (chargeCoinDialog != null) {
            chargeCoinDialog.dismissAllowingStateLoss();
        }
        if (noMoneyShown) {
            tipHandler.postDelayed(() -> {
                refreshUserInfo();
            }, 1000);
        }
    }

    private void refreshUserInfo() {
        loadUserCoin();
    }

    /**
     * Handles only request 22. All granted repeats onCreate's setup. Otherwise, permissions denied
     * for good open the settings dialog; a plain denial ends a caller's screen and refuses a
     * callee's call after 500 ms.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 22 && grantResults.length > 0) {
            boolean isAllPermissionGranted = true;
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    isAllPermissionGranted = false;
                    break;
                }
            }
            // 若所有权限均授权，则初始化音视频设置
            if (isAllPermissionGranted) {
                initCallUi();
                if (isSelfCall) {
                    EventBus.getDefault().post(callEvent);
                }
                initCallMedia();
                AppStatus.callData.put("duration", 0);
                startBegCall();
            } else {
                // 收集被拒绝且不再弹出申请框的权限
                List<String> permanentlyDenied = new ArrayList<>();
                for (String permission : permissions) {
                    // After a denial, no rationale and no grant means the system will not ask
                    // again.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission) || ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
                        continue;
                    } else {
                        permanentlyDenied.add(permission);
                    }
                }
                if (permanentlyDenied.size() > 0) {
                    showPermissionDialog();
                } else {
                    if(isSelfCall) {
                        // timedOut lets finishCall post the hang-up event for the caller.
                        timedOut = true;
                        tipHandler.postDelayed(
                                this::exitAfterPermissionDenied, 500);
                    }else {
                        tipHandler.postDelayed(
                                this::refuseCallAfterPermissionDenied, 500);
                    }
                }
            }
        }
    }

    /**
     * Cannot be dismissed without the button. It opens the permission settings and, 500 ms later,
     * sets up the screen and refuses the call through rejectCall.
     */
    private void showPermissionDialog() {
        new AlertDialog.Builder(this)
                .setTitle("请开启语音权限")
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ToastUtils.showLong("请开启语音通话权限");
                        new Handler().postDelayed(() -> {
                            initCallUi();
                            initCallMedia();
                            AppStatus.callData.put("duration", 0);
                            startBegCall();
                            rejectCall();
                        }, 500);
                        com.hjq.permissions.XXPermissions.startPermissionActivity(ZimVideoChatViewActivity.this);
                    }
                })
                .show();
    }

    /**
     * On "pay.dialog", closes an open gift dialog and an added charge dialog, telling the latter
     * payment succeeded, then refreshes the balance.
     */
    public class PayReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("pay.dialog")) {
                if (giftDialog != null) {
                    if (giftDialog.isShowing()) {
                        giftDialog.dismiss();
                    }
                }
                if (chargeCoinDialog != null) {
                    if (chargeCoinDialog.isAdded()) {
                        chargeCoinDialog.dismissAllowingStateLoss();
                        chargeCoinDialog.onPaySuccess();
                    }
                }
                refreshCoinAfterRecharge();
            }
        }
    }

    /**
     * Stores the new balance and shows the tip only for one to two minutes' worth. With a price of
     * 500: 700 shows it, while 300 and 1200 hide it.
     */
    public void refreshCoinAfterRecharge() {
        String userId = SpUtils.getString(ZimChatApplication.getInstance(), "userid", "");
        HashMap<String, String> params = new HashMap<>();
        params.put("userid", userId);
        HttpCallback callback = new HttpCallback() {
            @Override
            public void onFailure(final String msg) {
            }

            @Override
            public void onSuccess(final String res) {
                if (res == null || res.length() <= 0 || !JsonUtils.isJson(res)) {
                    return;
                }
                JSONObject json = JSON.parseObject(res);
                String data = json.getString("data");
                if (data == null) {
                    return;
                }
                userInfo = JSON.parseObject(data, ZimUserBean.class);
                if (userInfo == null) {
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        coinBalance = userInfo.getCoin();
                        SpUtils.putInt(ZimChatApplication.getInstance(), "coin", coinBalance);
                        if (coinBalance >= videoPrice && coinBalance < videoPrice * 2) {
                            showNoMoneyTip();
                        } else {
                            noMoneyTip.setVisibility(View.GONE);
                        }
                    }
                });
            }
        };
        HttpClient.getInstance().post(ApiConfig.BASE_URL + "/api/user/info", params, callback);
    }

    /**
     * Built in onCreate: one full turn around the view's centre in 2000 ms, repeated 10 more
     * times, so about 22 seconds in all.
     */
    Animation rotateAnimation;

    /**
     * Used by the beg path while it waits for the charge dialog.
     */
    void startIvAnimation() {
        iv_image.setVisibility(View.VISIBLE);
        iv_image.startAnimation(rotateAnimation);
    }

    /**
     * Stops the spin and hides the view when the peer accepts.
     */
    void stopIvAnimation() {
        iv_image.clearAnimation();
        iv_image.invalidate();
        iv_image.setVisibility(View.GONE);
    }

}
