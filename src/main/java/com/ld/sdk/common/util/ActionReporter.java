/*
 * Sends a funnel event with its action and type through AccountManager and discards the callback's
 * code and message.
 */
package com.ld.sdk.common.util;

import com.ld.sdk.AccountManager;
import com.ld.sdk.account.listener.RequestListener;

/**
 * 漏斗事件上报
 */
public class ActionReporter {

    public static void report(int action, int type) {
        AccountManager.getInstance().onFunnel(action, type, new RequestListener() {
            @Override
            public void callback(int code, String msg) {
            }
        });
    }
}
