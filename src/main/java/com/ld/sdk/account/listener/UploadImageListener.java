/*
 * Callback receiving a code, a message and one URL string.
 */
package com.ld.sdk.account.listener;

public interface UploadImageListener {
    void callBack(int code, String msg, String url);
}
