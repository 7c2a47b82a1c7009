/*
 * Receives a payment outcome as an integer code with accompanying text.
 */
package com.ld.sdk.charge.impl;

public interface PayResultListener {
    void onResult(int resultCode, String resultText);
}
