/*
 * Wraps one RtmClient built from a context; ZimChatApplication.onCreate assigns the shared
 * instance that other code reads.
 */
package com.cyvirex.date.ui.app;

import android.content.Context;

import io.agora.rtm.RtmClient;

/** Holds the app's one RTM client. */
public class ChatManager {
    public static ChatManager instance;

    private final RtmClient rtmClient;

    public ChatManager(Context context) {
        rtmClient = new RtmClient(context);
    }

    public RtmClient getRtmClient() {
        return rtmClient;
    }
}
