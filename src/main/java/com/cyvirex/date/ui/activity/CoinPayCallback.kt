/*
 * Handles a server reply by storing the first returned entry's coin value under the "coin"
 * preference, which other code compares with per-anchor prices. Errors and non-JSON bodies leave
 * the stored value unchanged.
 */
package com.cyvirex.date.ui.activity

import com.alibaba.fastjson.JSON
import com.cyvirex.date.ui.app.ZimChatApplication
import com.cyvirex.date.ui.entity.SendCoinEntity
import com.cyvirex.date.utils.HttpCallback
import com.cyvirex.date.utils.JsonUtils
import com.cyvirex.date.utils.SpUtils
import com.tencent.bugly.crashreport.CrashReport

class CoinPayCallback : HttpCallback {
    override fun onSuccess(res: String) {
        try {
            if (res.isNotEmpty() && JsonUtils.isJson(res)) {
                val json = JSON.parseObject(res)
                val code = json.getInteger("code")
                if (code != null && code == 0) {
                    // Only the first element of the data array is read, so an empty array throws
                    // here and ends in the catch below.
                    val data = JSON.parseArray(json.getString("data"), SendCoinEntity::class.java)[0]
                    val coin = data.coin
                    // A coin of zero keeps the previously stored count instead of overwriting it.
                    if (coin != 0) {
                        SpUtils.putInt(
                            ZimChatApplication.getAppContext(),
                            "coin",
                            coin
                        )
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            CrashReport.postCatchedException(e)
        }
    }

    override fun onError(msg: String) {
    }
}
