/*
 * Opens the zim_chat.db SQLite file that RecordDao and AnchorDao share, creating the record and
 * anchor tables on first open. get keeps one helper per application context, so both DAOs asking
 * with the same app use the same helper.
 */
package com.cyvirex.date.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The local chat database: message records and chat-list rows. */
class ChatDatabase extends SQLiteOpenHelper {
    private static final String NAME = "zim_chat.db";
    private static final int VERSION = 1;
    static final String SCHEMA_RECORD = "CREATE TABLE record (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "messageId INTEGER, chatId INTEGER, senderId INTEGER, receiverId INTEGER, content TEXT, "
            + "sendTime INTEGER, type TEXT, realAnchorID INTEGER, isFirstOrTwoThree INTEGER, "
            + "isFirstOrTwoThreeText TEXT, isReSend INTEGER, sendPeerFailNeedResend INTEGER)";
    /**
     * chatId is the primary key here, so the list holds at most one row per peer, while record
     * keeps many rows per chatId keyed by _id.
     */
    static final String SCHEMA_ANCHOR = "CREATE TABLE anchor (chatId INTEGER PRIMARY KEY, time TEXT, "
            + "unreadCount INTEGER, content TEXT, name TEXT, photo TEXT, extra TEXT)";

    private static ChatDatabase instance;
    private final Context context;

    private ChatDatabase(Context context) {
        super(context, NAME, null, VERSION);
        this.context = context;
    }

    static synchronized ChatDatabase get(Context context) {
        // Keying on the application context keeps a short-lived activity out of the static helper.
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new ChatDatabase(app);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SCHEMA_RECORD);
        db.execSQL(SCHEMA_ANCHOR);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
