package com.cyvirex.date.dao;

import android.content.ContentValues;
import android.content.Context;

/** The message records of all chats. */
public class RecordDao {
    private static RecordDao instance;
    private final ChatDatabase db;

    private RecordDao(ChatDatabase db) {
        this.db = db;
    }

    public static synchronized RecordDao getInstance(Context context) {
        ChatDatabase db = ChatDatabase.get(context);
        if (instance == null || instance.db != db) {
            instance = new RecordDao(db);
        }
        return instance;
    }

    public void insert(RecordNew r) {
        ContentValues v = new ContentValues();
        v.put("messageId", r.getMessageId());
        v.put("chatId", r.getChatId());
        v.put("senderId", r.getSenderId());
        v.put("receiverId", r.getReceiverId());
        v.put("content", r.getContent());
        v.put("sendTime", r.getSendTime());
        v.put("type", r.getType());
        v.put("realAnchorID", r.getRealAnchorID());
        v.put("isFirstOrTwoThree", r.getIsFirstOrTwoThree());
        v.put("isFirstOrTwoThreeText", r.getIsFirstOrTwoThreeText());
        v.put("isReSend", r.isReSend() ? 1 : 0);
        v.put("sendPeerFailNeedResend", r.getSendPeerFailNeedResend() ? 1 : 0);
        db.getWritableDatabase().insert("record", null, v);
    }

    /** The message was delivered again: it no longer waits for a resend. */
    public void markResent(long messageId) {
        ContentValues v = new ContentValues();
        v.put("sendPeerFailNeedResend", 0);
        db.getWritableDatabase().update("record", v, "messageId = ?", new String[]{String.valueOf(messageId)});
    }
}
