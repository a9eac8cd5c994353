/*
 * Checks a server response before the chat switches to voice input. onSuccess moves parsing to the
 * UI thread. A JSON body with code 0 and data of at least 10 swaps the text box for the record
 * button, then enables recording either at once or after asking for RECORD_AUDIO. Data below 10
 * shows a tip dialog instead, and a denied or partial grant swaps the views back. Failures are
 * only reported to the crash service as a NetworkErrorException.
 */
package com.cyvirex.date.ui.activity

import android.Manifest
import android.accounts.NetworkErrorException
import android.view.View
import android.widget.ImageView
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.ToastUtils
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.cyvirex.date.R
import com.cyvirex.date.ui.dialog.TipDialog
import com.cyvirex.date.utils.HttpCallback
import com.cyvirex.date.utils.JsonUtils
import com.cyvirex.date.widget.NoPasteEditText
import com.cyvirex.date.widget.ZimRecordAudioButton
import com.tencent.bugly.crashreport.CrashReport

// 切换到语音输入前的 HTTP 回调
class VoiceCheckCallback(private val activity: ZimMessageActivity) : HttpCallback {

    /**
     * View changes must happen on the UI thread, so all response handling is posted there.
     */
    override fun onSuccess(res: String) {
        activity.runOnUiThread { applyVoiceAccess(res, activity) }
    }

    /** data ≥ 10 时切到语音模式，并请求录音权限 */
    companion object {

        private fun applyVoiceAccess(res: String, activity: ZimMessageActivity) {
            // Bodies that are not JSON are ignored silently, with no toast and no view change.
            if (!JsonUtils.isJson(res)) return
            val jsonObject = JSON.parseObject(res)
            val code = jsonObject.getInteger("code")
            // A missing code is treated like a non-zero one, and nothing happens.
            if (code != null && code == 0) {
                val intimacy = jsonObject.getDouble("data")
                // Example: data 9.5 shows the LV.1 tip dialog, while data 10 or 12.3 enters voice
                // mode.
                if (intimacy >= 10) {
                    // The four view toggles hide the text-mode switch and the editor and show the
                    // voice switch and the record button. The safe calls skip any view that
                    // findViewById does not find.
                    activity.findViewById<ImageView?>(R.id.message_switch_bey)?.visibility = View.GONE

                    activity.findViewById<ImageView?>(R.id.message_switch_voice)?.visibility = View.VISIBLE

                    activity.findViewById<NoPasteEditText?>(R.id.bar_edit_text)?.visibility = View.GONE

                    activity.findViewById<ZimRecordAudioButton?>(R.id.bar_edit_btn_say)?.visibility = View.VISIBLE

                    // When the permission is already held, recording is enabled at once with no
                    // request dialog.
                    if (XXPermissions.isGranted(activity, Manifest.permission.RECORD_AUDIO)) {
                        setRecordEnabled(activity, true)
                    } else {
                        //没有录音权限时申请
                        XXPermissions.with(activity).permission(Manifest.permission.RECORD_AUDIO).request(object : OnPermissionCallback {

                            // This path always restores text input, undoing the voice switch
                            // above. When never is true, a prompt is also shown and
                            // XXPermissions.startPermissionActivity is called.
                            override fun onDenied(denied: MutableList<String>, never: Boolean) {
                                if (never) {
                                    ToastUtils.showShort("打开录音权限才能发送语音")
                                    XXPermissions.startPermissionActivity(activity)
                                }
                                //显示文本输入模式
                                activity.findViewById<ImageView?>(R.id.message_switch_bey)?.visibility =
                                    View.VISIBLE

                                activity.findViewById<ImageView?>(R.id.message_switch_voice)?.visibility =
                                    View.GONE

                                activity.findViewById<NoPasteEditText?>(R.id.bar_edit_text)?.visibility =
                                    View.VISIBLE

                                activity.findViewById<ZimRecordAudioButton?>(R.id.bar_edit_btn_say)?.visibility =
                                    View.GONE
                            }

                            // Voice mode stays only when all is true. Otherwise muting is turned
                            // off and text input is restored.
                            override fun onGranted(granted: MutableList<String>, all: Boolean) {
                                if (all) {
                                    setRecordEnabled(activity, true)
                                } else {
                                    // Recording is explicitly disabled here, unlike the denied
                                    // path, which only restores the views.
                                    setRecordEnabled(activity, false)
                                    //没有权限 显示文本输入模式
                                    activity.findViewById<ImageView?>(R.id.message_switch_bey)?.visibility =
                                        View.VISIBLE

                                    activity.findViewById<ImageView?>(R.id.message_switch_voice)?.visibility =
                                        View.GONE

                                    activity.findViewById<NoPasteEditText?>(R.id.bar_edit_text)?.visibility =
                                        View.VISIBLE

                                    activity.findViewById<ZimRecordAudioButton?>(R.id.bar_edit_btn_say)?.visibility =
                                        View.GONE
                                }
                            }
                        })
                    }
                } else {
                    // Below the level, the views stay in text mode and no permission is requested.
                    TipDialog.newInstance("需要与TA亲密等级达到LV.1\n才能发送语音图片")
                        .show(activity.supportFragmentManager, null)
                }
            }
        }
    }

    /**
     * A failure leaves the input mode unchanged and shows nothing to the user. The message is only
     * reported to Bugly.
     */
    override fun onFailure(msg: String) {
        val networkErrorException = NetworkErrorException(msg)
        CrashReport.postCatchedException(networkErrorException)
    }
}
