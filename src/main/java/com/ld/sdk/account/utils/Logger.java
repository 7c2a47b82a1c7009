package com.ld.sdk.account.utils;

import android.util.Log;

/**
 * Debug log, written only while DEBUG is on.
 */
public class Logger {

    /**
     * Public and mutable, so it can be switched on at runtime.
     */
    public static boolean DEBUG = false;

    public static void d(String tag, String msg) {
        if (DEBUG) {
            Log.d(tag, msg);
        }
    }
}
