/*
 * Callback the message adapter fires on a row tap, just before it opens the user centre.
 */
package com.ld.sdk.account.adapter;

public interface MsgItemListener {
    void onItemClick();
}
