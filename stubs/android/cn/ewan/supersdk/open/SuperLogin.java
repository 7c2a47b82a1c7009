/*
 * Stand-in for the third-party "super SDK" (cn.ewan.supersdk), a sign-in and billing service that
 * can not be had here. Only the members the H5 shells call; see README "Stand-ins".
 */
package cn.ewan.supersdk.open;

public class SuperLogin {
    private final String openId;
    private final String token;
    private final String sign;

    SuperLogin(String openId, String token, String sign) {
        this.openId = openId;
        this.token = token;
        this.sign = sign;
    }

    public String getOpenId() { return openId; }

    public String getToken() { return token; }

    public String getSign() { return sign; }

    /** The stand-in has no real-name service: its accounts are never authenticated. */
    public boolean isAuthenticated() { return false; }

    public String getBirthday() { return ""; }

    public String getAreaId() { return ""; }
}
