/*
 * Sets up process-wide state when the app is created: it publishes itself as the static instance,
 * restores the saved user id and creates the shared ChatManager. It then serves the one RTC
 * engine, which is created on first request with a single event handler to which screens add and
 * remove their own handlers. It also keeps a list of open activities and one StatsManager.
 */
package com.cyvirex.date.ui.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.cyvirex.date.R;
import com.cyvirex.date.utils.SpUtils;
import com.cyvirex.date.utils.UserUtils;
import com.cyvirex.date.utils.rtc.EngineEventHandler;
import com.cyvirex.date.utils.rtc.RtcEventHandler;
import com.cyvirex.date.utils.stats.StatsManager;

import io.agora.rtc.RtcEngine;

import java.util.ArrayList;
import java.util.List;

public class ZimChatApplication extends Application {
    private static ZimChatApplication instance;
    private final List<Activity> activities = new ArrayList<>();
    private final EngineEventHandler rtcEventHandler = new EngineEventHandler();
    private final StatsManager statsManager = new StatsManager();
    private RtcEngine rtcEngine;

    public static ZimChatApplication getInstance() {
        return instance;
    }

    /**
     * Returns the Application itself as a Context; this is null before onCreate has run.
     */
    public static Context getAppContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the other steps so that getInstance and getAppContext work for anything those
        // steps trigger.
        instance = this;
        UserUtils.setUserId(SpUtils.getString(this, "userid", ""));
        ChatManager.instance = new ChatManager(this);
    }

    public void addActivity(Activity activity) {
        // Adding the same activity twice keeps a single entry.
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /** The one RTC engine, made on first use. */
    public RtcEngine getRtcEngine() {
        if (rtcEngine == null) {
            rtcEngine = RtcEngine.create(this, getString(R.string.agora_app_id), rtcEventHandler);
        }
        return rtcEngine;
    }

    public void registerRtcEventHandler(RtcEventHandler handler) {
        rtcEventHandler.add(handler);
    }

    public void removeRtcEventHandler(RtcEventHandler handler) {
        rtcEventHandler.remove(handler);
    }

    public StatsManager getStatsManager() {
        return statsManager;
    }
}
