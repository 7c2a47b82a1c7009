/*
 * A single callback carrying a pay result code with its result, data, extra and message strings.
 */
package com.ld.sdk.charge.listener;

public interface PayListener {
    void callback(int code, String result, String data, String extra, String msg);
}
