package com.ld.sdk.account.entry.info;

import android.content.Context;

import com.ld.sdk.account.db.UserDataBase;

/**
 * The logged-in (or saved) account. sessionId is the uid, loginInfo the login token.
 */
public class Session {
    public boolean isLogin;
    public String sessionId;
    public boolean hasPhone;
    public String sign;
    public String userName;
    public String loginInfo;
    public String realName;
    public String timestamp;
    public String cardId;
    public boolean isAdult;
    public boolean isRegister;
    public boolean firstlogin;
    public String nickName;
    public String avatarUrl;
    public String ldbit;
    public String mobile;
    public String vipLevel;
    /** 1 = may log in again by itself with the saved token. */
    public int autoLogin;
    public int authstatus;
    public int hideBindPhone;
    /** 3 = QQ. */
    public int loginWay;
    public String password;

    /** The stored session of that user, else a new one. */
    public static Session getSession(Context context, String userName) {
        Session session = null;
        // A null or empty name, or a null context, skips the database lookup entirely.
        if (userName != null && !userName.equals("") && context != null) {
            session = UserDataBase.getInstance(context).getSession(userName);
        }
        // Never returns null; a fresh Session has isLogin false, autoLogin 0 and null strings.
        return session != null ? session : new Session();
    }
}
