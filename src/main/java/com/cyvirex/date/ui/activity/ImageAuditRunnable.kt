/*
 * Acts on an image audit code when run: exactly "0" sends imageUrl, and any other result shows a
 * failure toast.
 */
package com.cyvirex.date.ui.activity

import android.text.TextUtils
import com.blankj.utilcode.util.ToastUtils

// 图片审核结果回到主线程后的处理：通过则发送图片
class ImageAuditRunnable(
    private val auditCode: String?,
    private val activity: ZimMessageActivity,
    private val imageUrl: String
) : Runnable {
    override fun run() {
        // Null or empty codes get the generic failure toast, not the rejection one.
        if (!TextUtils.isEmpty(auditCode)) {
            if (auditCode == "0") {
                activity.sendImage(imageUrl, getAnchorId(activity), false)
            } else {
                ToastUtils.showShort("图片审核不通过，发送失败")
            }
        } else {
            ToastUtils.showShort("图片发送失败")
        }
    }
}
