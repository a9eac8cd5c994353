/*
 * Sends an image URL or a text to a moderation check through ApiRequest and reports the verdict
 * through optional success and failure callbacks. Each request runs in viewModelScope on
 * Dispatchers.IO, so both callbacks are invoked on that IO coroutine rather than on the main
 * thread.
 */
package com.cyvirex.date.mvvm.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.ToastUtils
import com.cyvirex.date.http.ApiError
import com.cyvirex.date.http.ApiException
import com.cyvirex.date.http.ApiRequest
import com.cyvirex.date.http.ApiSuccess
import com.cyvirex.date.http.ShuMeiResponse
import com.tencent.bugly.crashreport.CrashReport
import common.http.result.ext.ApiResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ShuMeiValidateViewModel : ViewModel() {

    /**
     * An empty URL shows a toast and returns before any request, so neither callback runs.
     */
    fun checkImg(imgUrl: String, successFun: ((imageUrl: String) -> Unit)?, failFun: (() -> Unit)?) {
        if (imgUrl.isEmpty()) {
            ToastUtils.showShort("图片Url为空")
            return
        }
        viewModelScope.launch(Dispatchers.IO) {
            val result = ApiRequest.request(ShuMeiResponse::class.java) { checkImgResponse(imgUrl) }
            // Any unwrapped value other than "0" goes to failFun.
            val resultValue = ApiResult.unwrap(result)
            // "0" is the code for an image that passed the check
            if (resultValue == "0") {
                successFun?.invoke(imgUrl)
            } else {
                failFun?.invoke()
            }
        }
    }


    /**
     * Unlike checkImg, an empty content string is still sent to the server.
     */
    fun contentValidaResult(content: String, successFun: ((content: String) -> Unit)?, failFun: (() -> Unit)?) {
        viewModelScope.launch(Dispatchers.IO) {
            val responseResult = ApiRequest.request(ShuMeiResponse::class.java) {
                contentResponse(content)
            }
            when (responseResult) {
                is ApiSuccess -> {
                    // Only a "normal" result passes; successFun gets the response's content, not
                    // the content argument.
                    if ("normal" == responseResult.result) {
                        successFun?.invoke(responseResult.content)
                    } else {
                        ToastUtils.showShort("文本校验不通过,文本涉黄暴或者辱骂")
                        failFun?.invoke()
                    }
                }
                is ApiError -> {
                    ToastUtils.showShort(responseResult.message)
                    failFun?.invoke()
                }
                is ApiException -> {
                    failFun?.invoke()
                    CrashReport.postCatchedException(responseResult.exception)
                }
            }
        }
    }
}
