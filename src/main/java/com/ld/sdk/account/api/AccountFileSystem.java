package com.ld.sdk.account.api;

import android.content.Context;

import com.ld.sdk.account.db.UserDataBase;
import com.ld.sdk.account.entry.info.PublicUserInfo;
import com.ld.sdk.account.entry.info.Session;

import java.util.ArrayList;
import java.util.List;

/**
 * Accounts saved on this device (in UserDataBase): the last one used, and the list the account
 * picker shows.
 */
public class AccountFileSystem {

    private static AccountFileSystem instance;

    public static synchronized AccountFileSystem getInstance() {
        if (instance == null) {
            instance = new AccountFileSystem();
        }
        return instance;
    }

    /** Saves the session at once; it becomes the last used account. */
    public void syncSaveUserData(Context context, Session session) {
        // A null context or session saves nothing and reports nothing.
        if (context == null || session == null) {
            return;
        }
        UserDataBase.getInstance(context).saveSession(session);
    }

    /** The last saved session, or null when none is saved. */
    public Session autoLoadUser(Context context) {
        Session[] sessions = UserDataBase.getInstance(context).getAllSessions();
        // getAllSessions is newest first, so index 0 is the last saved session. An empty table
        // gives null.
        return sessions.length > 0 ? sessions[0] : null;
    }

    /** Saved accounts with a user name, last used first, each with its login token. */
    public List<PublicUserInfo> getUserAccountList(Context context) {
        List<PublicUserInfo> list = new ArrayList<>();
        for (Session session : UserDataBase.getInstance(context).getAllSessions()) {
            // Sessions without a user name stay out of the picker. autoLoadUser can still return
            // them.
            if (session.userName != null && !session.userName.equals("")) {
                PublicUserInfo info = new PublicUserInfo();
                info.username = session.userName;
                info.login_info = session.loginInfo;
                list.add(info);
            }
        }
        return list;
    }
}
