package com.cyvirex.date;

import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvirex.date.config.ApiConfig;

import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/** Test helper: the backend replacement on a free loopback port, with the app pointed at it. */
public final class Backend {
    private static BackendServer server;

    private Backend() {
    }

    /** A fresh server from the seed for each test, so no test sees another's state. */
    public static synchronized BackendServer start() throws Exception {
        if (server != null) {
            server.stop();
        }
        server = BackendServer.start(0);
        ApiConfig.BASE_URL = server.url();
        ApiConfig.baseUrl = server.url();
        return server;
    }

    /** Runs the main looper until the condition holds (answers arrive on OkHttp's threads). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in time");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the latest toast: blankj's ToastUtils shows it in its own view's message. */
    public static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null
                : ((TextView) toast.getView().findViewById(android.R.id.message)).getText().toString();
    }
}
