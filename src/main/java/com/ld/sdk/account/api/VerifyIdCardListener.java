/*
 * Real-name check result: code, message, and whether the user is an adult.
 */
package com.ld.sdk.account.api;

public interface VerifyIdCardListener {
    void callback(int code, String msg, boolean isAdult);
}
