/*
 * Plain holder of the signed-in user's profile, with two boolean flags for real-name
 * authentication and adulthood; all other fields are strings.
 */
package com.ld.sdk;

/**
 * 当前登录用户信息
 */
public class LdUserInfo {
    public String username;
    public String uid;
    public String phoneNumber;
    public String avatar;
    public String password;
    public String email;
    public String nickName;
    public String realName;
    public String birthday;
    public boolean isAuthenticated;
    public boolean isAdult;
}
