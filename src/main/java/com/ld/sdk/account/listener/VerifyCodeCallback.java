/*
 * Callback receiving a code, a message and a data string for a verify-code request.
 */
package com.ld.sdk.account.listener;

public interface VerifyCodeCallback {
    void callback(int code, String msg, String data);
}
