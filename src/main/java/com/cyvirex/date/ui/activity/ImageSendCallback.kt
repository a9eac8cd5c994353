/*
 * Decides whether an image may be sent, based on the server's reply. On success the reply's data
 * is read as a number: at 10 or above the image source chooser opens, after storage permission is
 * granted if needed, and below 10 a tip dialog is shown. onSuccess moves this handling onto the UI
 * thread because it shows dialogs and requests permissions. Failed requests are only posted to the
 * crash reporter.
 */
package com.cyvirex.date.ui.activity

import android.accounts.NetworkErrorException
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.ToastUtils
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.cyvirex.date.ui.dialog.TipDialog
import com.cyvirex.date.utils.HttpCallback
import com.cyvirex.date.utils.JsonUtils
import com.tencent.bugly.crashreport.CrashReport

internal class ImageSendCallback(private val activity: ZimMessageActivity) : HttpCallback {
    private fun handleImageSendResponse(res: String, activity: ZimMessageActivity) {
        // A body that is not JSON, such as an error page, does nothing.
        if (!JsonUtils.isJson(res)) return
        val json = JSON.parseObject(res)
        val code = json.getInteger("code")
        // A reply without a code, or with a nonzero code, does nothing.
        if (code != null) {
            if (code == 0) {
                val intimacy = json.getDouble("data")
                // For example, a data value of 9.5 shows the tip dialog, while 10.0 goes on to the
                // chooser.
                if (intimacy >= 10.0) {
                    val storagePermissions = Permission.Group.STORAGE
                    // isGranted is checked first, so a user who already granted access gets the
                    // chooser at once without a permission request.
                    if (!XXPermissions.isGranted(activity, *storagePermissions)) {
                        XXPermissions.with(activity)
                            .permission(*storagePermissions)
                            .request(object : OnPermissionCallback {
                                override fun onDenied(
                                    permissions: List<String>,
                                    doNotAskAgain: Boolean
                                ) {
                                    // Only a permanent refusal shows the toast and calls
                                    // startPermissionActivity; a plain refusal does nothing.
                                    if (doNotAskAgain) {
                                        ToastUtils.showShort("打开读写权限才能发送图片")
                                        XXPermissions.startPermissionActivity(activity)
                                    }
                                }

                                override fun onGranted(
                                    permissions: List<String>,
                                    allGranted: Boolean
                                ) {
                                    if (allGranted) {
                                        // After a full grant, the dialog is shown only when the state
                                        // is not saved yet.
                                        if (!activity.supportFragmentManager.isStateSaved) {
                                            activity.imageSourceChooser?.create()
                                                ?.show()
                                        }
                                    } else {
                                        // A partial grant leaves the chooser closed.
                                        return
                                    }
                                }
                            })
                    } else {
                        // Nothing shows when imageSourceChooser is null, because create is reached
                        // through a safe call.
                        activity.run {
                            imageSourceChooser?.create()
                        }?.show()
                    }
                } else {
                    TipDialog.newInstance("需要与TA亲密等级达到LV.1\n才能发送语音图片")
                        .show(activity.supportFragmentManager, null)
                }
            }
        }
    }

    override fun onError(msg: String) {
        // The message is wrapped in a NetworkErrorException and posted to the crash reporter, and
        // nothing is shown to the user.
        CrashReport.postCatchedException(NetworkErrorException(msg))
    }

    override fun onSuccess(res: String) {
        // runOnUiThread runs the block at once when already on the UI thread and otherwise posts
        // it.
        activity.runOnUiThread { handleImageSendResponse(res, activity) }
    }
}
