/*
 * Init result callback carrying a numeric code and a message.
 */
package com.ld.sdk.account.api;

public interface InitCallBack {
    void callback(int code, String msg);
}
