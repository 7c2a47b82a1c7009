/*
 * Callback receiving only a result code and a message for a request.
 */
package com.ld.sdk.account.listener;

public interface RequestListener {
    void callback(int code, String msg);
}
