package com.ld.sdk.account.ui.dialog;

/**
 * for get result
 * 获取布尔值结果
 */
 public interface BooleanResultCallback {
    /**
     * Receives the single yes/no outcome chosen by the owning dialog.
     */
    void onResult(boolean result);
}
