/*
 * Plain holder for one login request's values; nothing here checks, fills or defaults a field, so
 * the caller sets the ones its loginmode needs.
 */
package com.ld.sdk.account.entry.info;

/**
 * Login request: loginmode is "username", "phone" or "auto".
 */
public class LoginInfo {
    public String appid;
    public String auth;
    public String loginmode;
    public String nickname;
    public String outopenid;
    public String phone;
    public String portraiturl;
    public String token;
    public String uid;
    public String username;
    public String password;
    public String newpwd;
    public boolean isAccountReg;
}
