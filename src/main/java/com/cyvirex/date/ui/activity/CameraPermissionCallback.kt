package com.cyvirex.date.ui.activity

import com.blankj.utilcode.util.ToastUtils
import com.hjq.permissions.XXPermissions
import com.hjq.permissions.a_2

// 拍照前的相机权限回调
class CameraPermissionCallback(private val activity: ZimMessageActivity) :
        a_2 {
    /**
     * XXPermissions.a is called only when z is true. Otherwise nothing happens, and the camera
     * stays closed.
     */
    override fun a(denied: MutableList<String>, z: Boolean) {
        val permissionText = "Permission2: $z"
        if (z) {
            ToastUtils.showShort("打开相机权限才能拍照")
            XXPermissions.a(activity)
        }
    }

    /**
     * launchCamera runs only when have is true; false leaves the page unchanged.
     */
    override fun b(granted: MutableList<String>, have: Boolean) {
        val permissionText = "hasPermission: $have"
        if (have) {
            launchCamera(activity)
        }
    }
}
