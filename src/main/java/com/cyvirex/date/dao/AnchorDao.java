/*
 * Reads and writes the anchor table of ChatDatabase, one chat-list row per chatId. getInstance
 * hands out a shared instance bound to the current database helper. queryAll maps every row to a
 * ChatRecord, newest time first, while insert and update both build their columns through values,
 * so the writes stay in step with the table's seven columns.
 */
package com.cyvirex.date.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/** The chat-list rows, one per peer (chatId). */
public class AnchorDao {
    private static AnchorDao instance;
    private final ChatDatabase db;

    private AnchorDao(ChatDatabase db) {
        this.db = db;
    }

    public static synchronized AnchorDao getInstance(Context context) {
        ChatDatabase db = ChatDatabase.get(context);
        // A new instance is made when ChatDatabase.get returns a different helper, so the DAO
        // never keeps writing through a replaced one.
        if (instance == null || instance.db != db) {
            instance = new AnchorDao(db);
        }
        return instance;
    }

    public List<ChatRecord> queryAll() {
        List<ChatRecord> list = new ArrayList<>();
        // time is a TEXT column, so the order comes from string comparison, not numeric order.
        try (Cursor c = db.getReadableDatabase().query("anchor", null, null, null, null, null, "time DESC")) {
            while (c.moveToNext()) {
                ChatRecord r = new ChatRecord();
                r.setChatId(c.getLong(c.getColumnIndexOrThrow("chatId")));
                r.setTime(c.getString(c.getColumnIndexOrThrow("time")));
                r.setUnreadCount(c.getInt(c.getColumnIndexOrThrow("unreadCount")));
                r.setContent(c.getString(c.getColumnIndexOrThrow("content")));
                r.setName(c.getString(c.getColumnIndexOrThrow("name")));
                r.setPhoto(c.getString(c.getColumnIndexOrThrow("photo")));
                r.setExtra(c.getString(c.getColumnIndexOrThrow("extra")));
                list.add(r);
            }
        }
        return list;
    }

    public void insert(ChatRecord r) {
        // chatId is the primary key, so inserting an existing chatId makes SQLiteDatabase.insert
        // return -1 instead of adding a row; update is the call for a known peer.
        db.getWritableDatabase().insert("anchor", null, values(r));
    }

    public void update(ChatRecord r) {
        db.getWritableDatabase().update("anchor", values(r), "chatId = ?", new String[]{String.valueOf(r.getChatId())});
    }

    private static ContentValues values(ChatRecord r) {
        ContentValues v = new ContentValues();
        v.put("chatId", r.getChatId());
        v.put("time", r.getTime());
        v.put("unreadCount", r.getUnreadCount());
        v.put("content", r.getContent());
        v.put("name", r.getName());
        v.put("photo", r.getPhoto());
        v.put("extra", r.getExtra());
        return v;
    }
}
