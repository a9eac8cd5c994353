/*
 * A stateless HttpCallback whose onSuccess and onFailure take their strings and return
 * immediately.
 */
package com.cyvirex.date.ui.activity

import com.cyvirex.date.utils.HttpCallback

/**
 * 成功/失败都不做处理的占位回调。
 */
internal class NoOpResultCallback : HttpCallback {

    override fun onFailure(msg: String) {}

    override fun onSuccess(res: String) {}
}
