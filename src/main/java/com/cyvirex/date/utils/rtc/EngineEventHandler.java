/*
 * Passes the Agora engine's callbacks on to all registered RtcEventHandlers, in the order they
 * were added. Screens add and remove themselves, and each override loops over the list and
 * forwards its arguments unchanged. The engine calls these methods off the main thread, so
 * listeners must switch threads before they touch views.
 */
package com.cyvirex.date.utils.rtc;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.agora.rtc.IRtcEngineEventHandler;

/** The engine's one handler: hands every event to the registered RtcEventHandlers. */
public class EngineEventHandler extends IRtcEngineEventHandler {
    /**
     * CopyOnWriteArrayList lets a listener add or remove itself during delivery: each loop walks a
     * snapshot, so a handler removed mid-event can still receive that event.
     */
    private final List<RtcEventHandler> handlers = new CopyOnWriteArrayList<>();

    public void add(RtcEventHandler handler) {
        // A handler that is already registered is not added again, so it receives each event only
        // once.
        if (!handlers.contains(handler)) {
            handlers.add(handler);
        }
    }

    public void remove(RtcEventHandler handler) {
        // Removing a handler that is not registered does nothing.
        handlers.remove(handler);
    }

    @Override
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
        for (RtcEventHandler h : handlers) {
            h.onJoinChannelSuccess(channel, uid, elapsed);
        }
    }

    @Override
    public void onLeaveChannel(RtcStats stats) {
        for (RtcEventHandler h : handlers) {
            h.onLeaveChannel(stats);
        }
    }

    @Override
    public void onUserJoined(int uid, int elapsed) {
        for (RtcEventHandler h : handlers) {
            h.onUserJoined(uid, elapsed);
        }
    }

    @Override
    public void onUserOffline(int uid, int reason) {
        for (RtcEventHandler h : handlers) {
            h.onUserOffline(uid, reason);
        }
    }

    @Override
    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
        for (RtcEventHandler h : handlers) {
            h.onFirstRemoteVideoDecoded(uid, width, height, elapsed);
        }
    }

    @Override
    public void onLastmileQuality(int quality) {
        for (RtcEventHandler h : handlers) {
            h.onLastmileQuality(quality);
        }
    }

    @Override
    public void onLastmileProbeResult(LastmileProbeResult result) {
        for (RtcEventHandler h : handlers) {
            h.onLastmileProbeResult(result);
        }
    }

    @Override
    public void onRtcStats(RtcStats stats) {
        for (RtcEventHandler h : handlers) {
            h.onRtcStats(stats);
        }
    }

    @Override
    public void onLocalVideoStats(LocalVideoStats stats) {
        for (RtcEventHandler h : handlers) {
            h.onLocalVideoStats(stats);
        }
    }

    @Override
    public void onRemoteAudioStats(RemoteAudioStats stats) {
        for (RtcEventHandler h : handlers) {
            h.onRemoteAudioStats(stats);
        }
    }

    @Override
    public void onRemoteVideoStats(RemoteVideoStats stats) {
        for (RtcEventHandler h : handlers) {
            h.onRemoteVideoStats(stats);
        }
    }

    /**
     * A uid of 0 reports the local user's own uplink and downlink quality.
     */
    @Override
    public void onNetworkQuality(int uid, int txQuality, int rxQuality) {
        for (RtcEventHandler h : handlers) {
            h.onNetworkQuality(uid, txQuality, rxQuality);
        }
    }
}
