/*
 * Stores and reads the message rows of the record table in ChatDatabase. insert writes a
 * RecordNew, markResent clears the pending-resend flag by messageId, and query rebuilds the
 * messages of one chat in send order. Booleans go in as 1 or 0 and come back true only for 1.
 */
package com.cyvirex.date.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/** The message records of all chats. */
public class RecordDao {
    private static RecordDao instance;
    private final ChatDatabase db;

    private RecordDao(ChatDatabase db) {
        this.db = db;
    }

    public static synchronized RecordDao getInstance(Context context) {
        ChatDatabase db = ChatDatabase.get(context);
        // Rebinds to a fresh helper whenever ChatDatabase.get returns another one.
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
        // _id is filled by AUTOINCREMENT, so inserting the same messageId twice keeps both rows.
        db.getWritableDatabase().insert("record", null, v);
    }

    /** The message was delivered again: it no longer waits for a resend. */
    public void markResent(long messageId) {
        ContentValues v = new ContentValues();
        v.put("sendPeerFailNeedResend", 0);
        // Every row with this messageId is updated, so duplicates are cleared together. An unknown
        // messageId changes nothing.
        db.getWritableDatabase().update("record", v, "messageId = ?", new String[]{String.valueOf(messageId)});
    }

    /** The records of one chat, oldest first. */
    public List<RecordNew> query(long chatId) {
        List<RecordNew> list = new ArrayList<>();
        // Ties on sendTime fall back to _id, which is insertion order. For example, two messages
        // both at sendTime 1000 come back in the order they were inserted.
        try (Cursor c = db.getReadableDatabase().query("record", null, "chatId = ?", new String[]{String.valueOf(chatId)}, null, null, "sendTime, _id")) {
            while (c.moveToNext()) {
                RecordNew r = new RecordNew();
                // Columns are looked up by name, and getColumnIndexOrThrow throws if the schema
                // lacks one.
                r.setMessageId(c.getLong(c.getColumnIndexOrThrow("messageId")));
                r.setChatId(c.getLong(c.getColumnIndexOrThrow("chatId")));
                r.setSenderId(c.getLong(c.getColumnIndexOrThrow("senderId")));
                r.setReceiverId(c.getLong(c.getColumnIndexOrThrow("receiverId")));
                r.setContent(c.getString(c.getColumnIndexOrThrow("content")));
                r.setSendTime(c.getLong(c.getColumnIndexOrThrow("sendTime")));
                r.setType(c.getString(c.getColumnIndexOrThrow("type")));
                r.setRealAnchorID(c.getInt(c.getColumnIndexOrThrow("realAnchorID")));
                r.setIsFirstOrTwoThree(c.getInt(c.getColumnIndexOrThrow("isFirstOrTwoThree")));
                r.setIsFirstOrTwoThreeText(c.getString(c.getColumnIndexOrThrow("isFirstOrTwoThreeText")));
                // Any stored value other than 1 reads back as false.
                r.setReSend(c.getInt(c.getColumnIndexOrThrow("isReSend")) == 1);
                r.setSendPeerFailNeedResend(c.getInt(c.getColumnIndexOrThrow("sendPeerFailNeedResend")) == 1);
                list.add(r);
            }
        }
        return list;
    }
}
