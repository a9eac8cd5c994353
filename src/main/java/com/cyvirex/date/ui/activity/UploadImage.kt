/*
 * Uploads the image file at path and passes the resulting URL to checkAndSendImage. An empty
 * result counts as failure and stops there.
 */
package com.cyvirex.date.ui.activity

import com.blankj.utilcode.util.ToastUtils
import com.cyvirex.date.utils.OssUploadUtils

/**
 * 上传图片：失败只本地 toast；成功后把地址交给 ZimMessageActivity.checkAndSendImage。
 */
internal suspend fun uploadImage(path: String, activity: ZimMessageActivity) {
    val imgUrl = OssUploadUtils.uploadFile(path)
    if (imgUrl.isEmpty()) {
        ToastUtils.showShort("图片上传失败")
        return
    }
    ZimMessageActivity.checkAndSendImage(activity, imgUrl)
}
