/*
 * Handles each support-message response: non-empty, valid JSON is parsed into ZimKefuMsg here, and
 * only the list update is posted through runOnUiThread. Empty, invalid or failed responses change
 * nothing.
 */
package com.cyvirex.date.ui.activity;

import com.alibaba.fastjson.JSON;
import com.cyvirex.date.ui.entity.ZimKefuMsg;
import com.cyvirex.date.utils.HttpCallback;
import com.cyvirex.date.utils.JsonUtils;

class KefuMessagesCallback implements HttpCallback {
    final ZimKefuActivity activity;
    /**
     * Passed through to the task: loadMessages(true) after a successful send scrolls to the end,
     * while polling passes false.
     */
    final boolean scrollToBottom;

    public KefuMessagesCallback(ZimKefuActivity activity, boolean scrollToBottom) {
        this.activity = activity;
        this.scrollToBottom = scrollToBottom;
    }

    @Override
    public void onSuccess(String data) {
        if (data != null && data.length() > 0) {
            boolean valid = JsonUtils.isValidJson(data);

            if (valid) {
                ZimKefuMsg kefuMsg = JSON.parseObject(data, ZimKefuMsg.class);
                activity.runOnUiThread(new ApplyKefuMessagesTask(this,kefuMsg));
            }
        }
    }

    @Override
    public void onFailure(String data) {
    }
}
