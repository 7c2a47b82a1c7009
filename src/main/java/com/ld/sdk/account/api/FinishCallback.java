package com.ld.sdk.account.api;

/**
 * Called once the operation ends, with its result string.
 */
public interface FinishCallback {
    /**
     * 回调接口
     *
     * @param result 结果
     */
    public void onFinish(String result);
}
