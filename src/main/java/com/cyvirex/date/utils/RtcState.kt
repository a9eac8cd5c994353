package com.cyvirex.date.utils

/** App-wide state of the RTC call. */
object RtcState {
    /** The remote user's video is on screen. */
    var remoteVideoShown: Boolean = false
}
