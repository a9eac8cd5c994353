package com.cyvirex.date.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.view.WindowManager;
import android.widget.ImageView;

import com.blankj.utilcode.util.ToastUtils;
import com.cyvirex.date.config.AppStatus;
import com.cyvirex.date.ui.app.ZimChatApplication;
import com.umeng.analytics.MobclickAgent;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

/** The signed-in user and per-screen helpers. */
public class UserUtils {
    /** Screens that set this keep their content out of screenshots. */
    public static boolean secureWindow = false;
    /** The signed-in user's id, kept in step with the stored userid (0 when there is none). */
    public static long userId;

    /** Sets userId from the stored userid text. */
    public static void setUserId(String stored) {
        userId = stored == null || stored.isEmpty() ? 0 : Long.parseLong(stored);
    }

    /** The stored userid, as text. */
    public static String getUserId() {
        return SpUtils.getString(ZimChatApplication.getInstance(), "userid", "");
    }

    /** Window setup shared by the screens: FLAG_SECURE when secureWindow is set. */
    public static void initActivity(Activity activity) {
        if (secureWindow) {
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    /** Puts the text on the clipboard. */
    public static void copyToClipboard(String text, Context context) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    public static void initWindow(Activity activity) {
        initActivity(activity);
    }

    public static void setupActivity(Activity activity) {
        initActivity(activity);
    }

    public static void loadImage(ImageView imageView, Context context, String url) {
        ImageLoader.loadImage(context, url, imageView);
    }

    /** The call screen: the window setup with a transparent status bar over the video. */
    public static void initStatusBar(Activity activity) {
        initActivity(activity);
        activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
    }

    /** The tips shown in turn while an outgoing call rings. */
    public static String[] getCallingTips() {
        return new String[]{"正在等待对方接受邀请...", "对方可能暂时不在手机旁", "视频通话前请整理好仪容", "请文明通话，禁止涉黄涉政"};
    }

    /** Keeps the duration ("hh:mm:ss") of a call under its id. */
    public static void saveCallDuration(String callId, String duration) {
        SpUtils.putString(ZimChatApplication.getInstance(), "call_duration" + callId, duration);
    }

    /** The call with friendId is over: no friend is being called any more. */
    public static void notifyCallEnd(String friendId, String userId, boolean isSelfCall) {
        if (friendId != null && friendId.equals(AppStatus.callingFriendId)) {
            AppStatus.callingFriendId = "";
        }
    }

    /** Counts an answered (1) or refused (0) call. */
    public static void reportCallAnswer(String friendId, int answered) {
        MobclickAgent.onEvent(ZimChatApplication.getInstance(), answered == 1 ? "call_answer" : "call_refuse");
    }

    /** A virtual number stands for a real anchor, whose id is stored once known. */
    public static boolean isVirtualNumber(String friendId) {
        return SpUtils.getInt(ZimChatApplication.getInstance(), "after_get_real_anchor_id" + friendId, 0) != 0;
    }

    public static void showToast(Context context, String text) {
        ToastUtils.showShort(text);
    }

    /** Activation goes to /api/device/active unless the setting useDeviceActiveApi is false. */
    public static boolean useDeviceActiveApi() {
        return SpUtils.getBoolean(ZimChatApplication.getInstance(), "useDeviceActiveApi", true);
    }

    /** The first global IPv6 address of this device, or an empty string. */
    public static String getIpv6Address() throws SocketException {
        for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
            for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                if (address instanceof Inet6Address && !address.isLoopbackAddress() && !address.isLinkLocalAddress()) {
                    String text = address.getHostAddress();
                    int zone = text.indexOf('%');
                    return zone < 0 ? text : text.substring(0, zone);
                }
            }
        }
        return "";
    }

    /** The hardware address of the first interface that has one, as aa:bb:cc:dd:ee:ff. */
    public static String getMacAddress() throws SocketException {
        for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
            byte[] mac = ni.getHardwareAddress();
            if (mac == null || mac.length == 0) {
                continue;
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : mac) {
                if (sb.length() > 0) {
                    sb.append(':');
                }
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        }
        return "";
    }
}
