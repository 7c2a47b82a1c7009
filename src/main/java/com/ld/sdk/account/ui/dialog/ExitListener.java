/*
 * Callback TipsDialog runs after its exit button has dismissed the dialog.
 */
package com.ld.sdk.account.ui.dialog;

public interface ExitListener {
    void onExit();
}
