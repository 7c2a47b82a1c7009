/*
 * Result callback carrying a numeric code and a message text.
 */
package com.ld.sdk.account.api;

public interface EntryCallback {
    void callback(int code, String msg);
}
