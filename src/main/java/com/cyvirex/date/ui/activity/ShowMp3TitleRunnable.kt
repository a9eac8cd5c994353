/*
 * Sets the banner title to the peer's name, and is posted to the UI thread for message text
 * containing ".mp3".
 */
package com.cyvirex.date.ui.activity

import android.widget.TextView
import com.cyvirex.date.R

internal class ShowMp3TitleRunnable(private val activity: ZimMessageActivity) : Runnable {
    override fun run() {
        activity.findViewById<TextView>(R.id.message_title)?.text =
            ZimMessageActivity.getPeerName(activity)
    }
}
