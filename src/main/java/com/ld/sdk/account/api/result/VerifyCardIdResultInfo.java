/*
 * Real-name check reply; isSuccess tests only for code 200, so the outcome of the check itself
 * must be read from the data fields.
 */
package com.ld.sdk.account.api.result;

/**
 * Real-name check reply. authstatus: 1 verified, 2 pending.
 */
public class VerifyCardIdResultInfo {

    public int code;
    public String message;
    public DataBean data;

    public boolean isSuccess() {
        return code == 200;
    }

    public static class DataBean {
        public int isadult;
        public int authstatus;
    }
}
