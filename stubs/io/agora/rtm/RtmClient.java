/*
 * Stand-in for the Agora RTM messaging client (not served by any registry): it has no messaging
 * service behind it.
 */
package io.agora.rtm;

import android.content.Context;

public class RtmClient {
    public RtmClient(Context context) {
    }

    /** Ends the session; the callback, when given, runs once it is over. */
    public void logout(Runnable callback) {
        if (callback != null) {
            callback.run();
        }
    }
}
