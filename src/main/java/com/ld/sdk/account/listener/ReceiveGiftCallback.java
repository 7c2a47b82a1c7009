/*
 * Callback receiving a result code, a message and the gift code string.
 */
package com.ld.sdk.account.listener;

public interface ReceiveGiftCallback {
    void callback(int code, String msg, String giftCode);
}
