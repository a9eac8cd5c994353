/*
 * Uploads a local file to the backend in one blocking call and returns the url found in the
 * answer's data object.
 */
package com.cyvirex.date.utils

import com.alibaba.fastjson.JSON
import com.cyvirex.date.config.ApiConfig
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
import java.io.File

/** 上传文件到对象存储 */
object OssUploadUtils {
    /** 返回文件的访问地址，失败时为空串。在后台线程调用。 */
    fun uploadFile(path: String): String = try {
        val file = File(path)
        val url = (ApiConfig.BASE_URL + "/api/oss/upload").toHttpUrl().newBuilder()
            .addQueryParameter("name", file.name).build()
        // The file is posted as the raw body, and its name travels in the query string.
        val request = Request.Builder().url(url).post(file.asRequestBody()).build()
        HttpClient.getInstance().okHttpClient.newCall(request).execute().use {
            // A missing file, a network error, a body that is not JSON, or a body without data.url
            // all end as an empty string, through either the catch or the elvis.
            JSON.parseObject(it.body?.string()).getJSONObject("data")?.getString("url") ?: ""
        }
    } catch (e: Exception) {
        ""
    }
}
