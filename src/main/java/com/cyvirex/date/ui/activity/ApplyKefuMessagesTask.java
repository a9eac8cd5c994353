/*
 * Runs on the UI thread to rebuild the support chat list from fetched messages, placing the
 * welcome entry first. It reaches the activity and the scroll flag through the callback that
 * created it.
 */
package com.cyvirex.date.ui.activity;

import com.cyvirex.date.ui.entity.ZimKefuMsg;

class ApplyKefuMessagesTask implements Runnable {
    final KefuMessagesCallback callback;
    final ZimKefuMsg msg;

    ApplyKefuMessagesTask(KefuMessagesCallback callback, ZimKefuMsg msg) {
        this.callback = callback;
        this.msg = msg;
    }

    @Override
    public void run() {
        //更新前端列表
        if (msg.getData()!=null&&msg.getData().size()>0){
            // Clearing and re-adding keeps the welcome entry at index 0 after every poll. A null
            // or empty result leaves the current list unchanged.
            callback.activity.messages.clear();
            callback.activity.messages.add(0,new ZimKefuMsg.DataBean("http://images.example/initAvatar_20201028183015931.png", ZimKefuActivity.welcomeMessage, "kefu"));
            callback.activity.messages.addAll(msg.getData());
            if (callback.scrollToBottom) {
                callback.activity.mRv.scrollToPosition(callback.activity.messages.size() - 1);
            }
            callback.activity.adapter.notifyDataSetChanged();
        }
    }
}
