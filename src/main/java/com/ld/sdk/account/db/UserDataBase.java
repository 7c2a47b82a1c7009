/*
 * Stores saved sessions in one SQLite table, each row holding the whole Session as Gson JSON next
 * to a uid, a username and the save time. saveSession writes with replace-on-conflict. Both
 * readers go through query, which returns rows newest first, so the first element of any result is
 * the most recent save. Public data methods are synchronized on the helper instance.
 */
package com.ld.sdk.account.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.ld.sdk.account.entry.info.Session;

import java.util.ArrayList;
import java.util.List;

/**
 * Sessions of the accounts used on this device, one row per uid, newest first.
 */
public class UserDataBase extends SQLiteOpenHelper {

    private static final String DB_NAME = "ld_sdk_user.db";
    private static final String TABLE = "session";

    private static UserDataBase instance;

    private final Context appContext;
    private final Gson gson = new Gson();

    private UserDataBase(Context appContext) {
        super(appContext, DB_NAME, null, 1);
        this.appContext = appContext;
    }

    public static synchronized UserDataBase getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // Passing a different application context replaces the shared helper, so later callers get
        // a helper bound to that new context.
        if (instance == null || instance.appContext != app) {
            instance = new UserDataBase(app);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (uid TEXT PRIMARY KEY, username TEXT, data TEXT, time INTEGER)");
    }

    /**
     * The schema version is 1 and upgrades do nothing, so the table keeps the layout onCreate gave
     * it.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Saves (or replaces) the session of its uid and makes it the newest. */
    public synchronized void saveSession(Session session) {
        ContentValues values = new ContentValues();
        // The primary-key column uid holds sessionId, so saving a session with an existing
        // sessionId replaces that row instead of adding one.
        values.put("uid", session.sessionId);
        values.put("username", session.userName);
        values.put("data", gson.toJson(session));
        values.put("time", System.currentTimeMillis());
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** The newest session saved under that user name, or null. */
    public synchronized Session getSession(String userName) {
        Session[] sessions = query("username = ?", new String[]{userName});
        return sessions.length > 0 ? sessions[0] : null;
    }

    /** All saved sessions, newest first (empty when none). */
    public synchronized Session[] getAllSessions() {
        return query(null, null);
    }

    private Session[] query(String selection, String[] args) {
        List<Session> list = new ArrayList<>();
        // Rows with an equal save time are ordered by rowid, highest first, so the result order is
        // fully defined.
        Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"data"}, selection, args, null, null, "time DESC, rowid DESC");
        try {
            while (cursor.moveToNext()) {
                list.add(gson.fromJson(cursor.getString(0), Session.class));
            }
        } finally {
            cursor.close();
        }
        return list.toArray(new Session[0]);
    }
}
