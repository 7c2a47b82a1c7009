/*
 * Login result: code, user id, timestamp, sign and a message.
 */
package com.ld.sdk.account.api;

public interface LoginCallBack {
    void callback(int code, String uid, String timestamp, String sign, String msg);
}
