/*
 * Resends a failed message once the user confirms in a ReSendDialog, choosing the path by
 * bean.wordType: 0 resends text, 1 an image, 2 voice and 3 video. Each path parses bean.message as
 * a ZimMsgRuleRecord and passes its content to the matching send method on the activity. Image,
 * voice and video resends happen only while the activity is resumed and the user either has at
 * least the anchor's coin price or MessageUtils.isFreeMessage allows it. Otherwise a text notice
 * is added to the chat instead. Any exception, such as malformed JSON, is printed and posted to
 * the crash reporter.
 */
package com.cyvirex.date.ui.activity

import com.alibaba.fastjson.JSON
import com.cyvirex.date.model.entity.ZimMessageBean
import com.cyvirex.date.ui.app.ZimChatApplication
import com.cyvirex.date.ui.dialog.ReSendDialog
import com.cyvirex.date.ui.entity.message.ZimMsgRuleRecord
import com.cyvirex.date.utils.MessageUtils
import com.cyvirex.date.utils.SpUtils
import com.tencent.bugly.crashreport.CrashReport

internal class ResendDialogCallback(
    private val bean: ZimMessageBean,
    private val activity: ZimMessageActivity,
    private val position: Int
) : ReSendDialog.ReSendListener {
    override fun onResendConfirmed() {
        try {
            when (bean.wordType) {
                // Text resends take the same path whether or not the activity is resumed, and need
                // no coin check.
                0 -> if (!ZimMessageActivity.isResumed(activity)) {
                    val content = JSON.parseObject(
                        bean.message,
                        ZimMsgRuleRecord::class.java
                    ).content
                    ZimMessageActivity.resendText(activity, content)
                } else {
                    val content = JSON.parseObject(
                        bean.message,
                        ZimMsgRuleRecord::class.java
                    ).content
                    ZimMessageActivity.resendText(activity, content)
                }
                // When the activity is not resumed, wordType 1, 2 and 3 do nothing, and any other
                // wordType value does nothing as well.
                1 -> if (ZimMessageActivity.isResumed(activity)) {
                    // The price key is built from the anchor ID, so anchor ID 88 reads
                    // "anchor_coin_price88", and 20 is used when that key is unset. With 15 coins
                    // against a price of 20 and no free message the notice is shown, while 20
                    // coins sends the image.
                    if (SpUtils.getInt(ZimChatApplication.getAppContext(), "coin", 0) < SpUtils.getInt(
                            ZimChatApplication.getAppContext(),
                            "anchor_coin_price${ZimMessageActivity.getAnchorId(activity)}",
                            20
                        ) && !MessageUtils.isFreeMessage(
                            ZimMessageActivity.getAnchorId(activity)
                        )
                    ) {
                        ZimMessageActivity.addMessageText(activity, "赠送钻石，仅能发送文字消息，不能发送图片")
                    } else {
                        val rule = JSON.parseObject(
                            bean.message,
                            ZimMsgRuleRecord::class.java
                        )
                        activity.sendImage(
                            rule.content,
                            ZimMessageActivity.getAnchorId(activity),
                            true
                        )
                    }
                }
                2 -> if (ZimMessageActivity.isResumed(activity)) {
                    // Uses the same coin and free-message rule as the image path, with the same
                    // default price of 20.
                    if (SpUtils.getInt(ZimChatApplication.getAppContext(), "coin", 0) < SpUtils.getInt(
                            ZimChatApplication.getAppContext(),
                            "anchor_coin_price${ZimMessageActivity.getAnchorId(activity)}",
                            20
                        ) && !MessageUtils.isFreeMessage(
                            ZimMessageActivity.getAnchorId(activity)
                        )
                    ) {
                        ZimMessageActivity.addMessageText(activity, "赠送钻石，仅能发送文字消息，不能发送语音消息")
                    } else {
                        val rule = JSON.parseObject(
                            bean.message,
                            ZimMsgRuleRecord::class.java
                        )
                        ZimMessageActivity.resendVoice(activity, rule.content)
                    }
                }
                3 -> if (ZimMessageActivity.isResumed(activity)) {
                    if (SpUtils.getInt(ZimChatApplication.getAppContext(), "coin", 0) < SpUtils.getInt(
                            ZimChatApplication.getAppContext(),
                            "anchor_coin_price${ZimMessageActivity.getAnchorId(activity)}",
                            20
                        ) && !MessageUtils.isFreeMessage(
                            ZimMessageActivity.getAnchorId(activity)
                        )
                    ) {
                        ZimMessageActivity.addMessageText(activity, "赠送钻石，仅能发送文字消息，不能发送视频消息")
                    } else {
                        val content = JSON.parseObject(
                            bean.message,
                            ZimMsgRuleRecord::class.java
                        ).content
                        // A video resend also passes the original position and sendTime of the
                        // failed message.
                        activity.sendVideo(
                            content,
                            ZimMessageActivity.getAnchorId(activity),
                            position,
                            bean.sendTime,
                            true
                        )
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            CrashReport.postCatchedException(e)
        }
    }
}
