/*
 * Shows a message in the activity's banner when the timer fires. It sets the title and the padded
 * content text on the UI thread and shows the banner. It then posts a message carrying the text to
 * the activity handler after 5000 ms.
 */
package com.cyvirex.date.ui.activity

import android.os.Message
import android.widget.TextView
import com.cyvirex.date.R
import java.util.TimerTask

internal class ShowMessageTimerTask(
    private val text: String,
    private val activity: ZimMessageActivity
) : TimerTask() {
    override fun run() {
        if (text.contains(".mp3")) {
            activity.runOnUiThread(ShowMp3TitleRunnable(activity))
        } else {
            activity.runOnUiThread(ShowTextTitleRunnable(activity))
        }
        ZimMessageActivity.showBanner(activity)
        activity.runOnUiThread { activity.findViewById<TextView>(R.id.message_contentTv)?.text = "     $text" }
        val message = Message()
        message.obj = text
        message.what = ZimMessageActivity.showMessageWhat()
        activity.handler.sendMessageDelayed(message, 5000)
    }
}
