/*
 * Gift confirmation result: success flag, auth result, message and gift code.
 */
package com.ld.sdk.account.api;

public interface GiftConfirmCallback {
    void callback(boolean rlt, int authRet, String msg, String giftCode);
}
