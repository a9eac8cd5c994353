package com.cyvirex.date.ui.activity

import com.blankj.utilcode.util.ToastUtils
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions

// 拍照前的相机权限回调
class CameraPermissionCallback(private val activity: ZimMessageActivity) :
        OnPermissionCallback {
    /**
     * XXPermissions.startPermissionActivity is called only when never is true. Otherwise nothing
     * happens, and the camera stays closed.
     */
    override fun onDenied(denied: MutableList<String>, never: Boolean) {
        if (never) {
            ToastUtils.showShort("打开相机权限才能拍照")
            XXPermissions.startPermissionActivity(activity)
        }
    }

    /**
     * launchCamera runs only when all is true; false leaves the page unchanged.
     */
    override fun onGranted(granted: MutableList<String>, all: Boolean) {
        if (all) {
            launchCamera(activity)
        }
    }
}
