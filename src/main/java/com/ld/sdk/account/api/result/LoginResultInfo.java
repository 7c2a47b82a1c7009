/*
 * Plain holder for a response made of a code, a message and a nested DataBean of account details.
 * Nothing here parses JSON, so the fields keep Java defaults until assigned.
 */
package com.ld.sdk.account.api.result;

public class LoginResultInfo {

    public int code;
    public String message;
    public DataBean data;

    /**
     * Flags such as isbindphone, isadult, firstlogin and isreg are ints, not booleans.
     */
    public static class DataBean {

        public String uid;
        public int ldbit;
        public String timestamp;
        public String sign;
        public String token;
        public int isbindphone;
        public String phone;
        public int isadult;
        public int viplevel;
        public String nickname;
        public String portraiturl;
        public String realname;
        public String cardID;
        public String username;
        public int firstlogin;
        public int isreg;
    }
}
