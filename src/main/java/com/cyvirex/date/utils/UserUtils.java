package com.cyvirex.date.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.WindowManager;
import android.widget.ImageView;

import com.cyvirex.date.ui.app.ZimChatApplication;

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
