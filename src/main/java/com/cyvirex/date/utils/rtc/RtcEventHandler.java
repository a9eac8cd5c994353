/*
 * Declares one method for each of the twelve engine callbacks that EngineEventHandler forwards,
 * with the same parameters, so an implementer must handle all of them even if it needs only a few.
 */
package com.cyvirex.date.utils.rtc;

import io.agora.rtc.IRtcEngineEventHandler;

/** A screen's listener for the RTC engine's events, registered with ZimChatApplication. */
public interface RtcEventHandler {
    void onJoinChannelSuccess(String channel, int uid, int elapsed);

    void onLeaveChannel(IRtcEngineEventHandler.RtcStats stats);

    void onUserJoined(int uid, int elapsed);

    void onUserOffline(int uid, int reason);

    /**
     * Called when the first frame of a remote user's video has been decoded, with that video's
     * width and height.
     */
    void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed);

    void onLastmileQuality(int quality);

    void onLastmileProbeResult(IRtcEngineEventHandler.LastmileProbeResult result);

    void onRtcStats(IRtcEngineEventHandler.RtcStats stats);

    void onLocalVideoStats(IRtcEngineEventHandler.LocalVideoStats stats);

    void onRemoteAudioStats(IRtcEngineEventHandler.RemoteAudioStats stats);

    void onRemoteVideoStats(IRtcEngineEventHandler.RemoteVideoStats stats);

    void onNetworkQuality(int uid, int txQuality, int rxQuality);
}
