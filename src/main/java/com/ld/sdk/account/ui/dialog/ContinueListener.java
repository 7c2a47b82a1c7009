/*
 * Callback TipsDialog runs after its continue button has dismissed the dialog.
 */
package com.ld.sdk.account.ui.dialog;

public interface ContinueListener {
    void onContinue();
}
