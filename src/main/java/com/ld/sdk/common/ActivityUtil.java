/*
 * Holds the latest activity weakly, so the static field does not keep a finished activity from
 * being collected.
 */
package com.ld.sdk.common;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * 记录当前的Activity
 */
public class ActivityUtil {
    private static WeakReference<Activity> currentActivity;

    public static void setCurrentActivity(Activity activity) {
        currentActivity = new WeakReference<>(activity);
    }
}
