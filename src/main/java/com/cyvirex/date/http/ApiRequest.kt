/*
 * Runs blocking form posts to the moderation endpoints and turns the reply into an ApiResponse. A
 * caller passes request a block, such as checkImgResponse or contentResponse, and the body it
 * returns is parsed. Every post carries the stored login token and user id read through SpUtils.
 */
package com.cyvirex.date.http

import com.alibaba.fastjson.JSON
import com.cyvirex.date.config.ApiConfig
import com.cyvirex.date.ui.app.ZimChatApplication
import com.cyvirex.date.utils.HttpClient
import com.cyvirex.date.utils.SpUtils
import okhttp3.FormBody
import okhttp3.Request

/**
 * 同步请求后台接口并把 {code, msg, data} 包装成 ApiSuccess / ApiError / ApiException。
 * 在协程的 IO 线程里调用。
 */
object ApiRequest {

    fun <T : ShuMeiResponse> request(clazz: Class<T>, block: ApiRequest.() -> String): ApiResponse {
        // Any failure, whether in the block, the network or the parsing, becomes ApiException
        // instead of propagating.
        return try {
            val json = JSON.parseObject(block())
            // code 0 means success, and fastjson's getIntValue also gives 0 for a missing code, so
            // a body without one is taken as success.
            if (json.getIntValue("code") == 0) {
                ApiSuccess(JSON.parseObject(json.getString("data"), clazz))
            } else {
                ApiError(json.getString("msg") ?: "")
            }
        } catch (e: Exception) {
            ApiException(e)
        }
    }

    /** 数美图片审核 */
    fun checkImgResponse(imgUrl: String): String = post("/api/shumei/image", "imgUrl", imgUrl)

    /** 数美文本审核 */
    fun contentResponse(content: String): String = post("/api/shumei/text", "content", content)

    private fun post(path: String, key: String, value: String): String {
        val request = Request.Builder()
            .url(ApiConfig.BASE_URL + path)
            .header("UTOKEN", SpUtils.getString(ZimChatApplication.getInstance(), "loginToken", ""))
            .post(FormBody.Builder()
                .add("userid", SpUtils.getString(ZimChatApplication.getInstance(), "userid", ""))
                .add(key, value)
                .build())
            .build()
        HttpClient.getInstance().okHttpClient.newCall(request).execute().use { return it.body?.string() ?: "" }
    }
}
