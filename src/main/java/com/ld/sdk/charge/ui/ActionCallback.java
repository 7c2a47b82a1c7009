/*
 * Confirmation hook that DismissClickListener runs after closing its dialog.
 */
package com.ld.sdk.charge.ui;

public interface ActionCallback {
    void onConfirm();
}
