package com.ld.sdk.account.utils;

import android.content.Context;

/**
 * Channel of a package as "channel-subchannel", kept in the shared preferences "ld_channel" under
 * the package name; null when none is kept.
 */
public class SpChannelUtil {

    public static final String PREF_NAME = "ld_channel";

    public static String getSpChannel(Context context, String packageName) {
        // A null context or package name gives null, the same as a missing entry.
        if (context == null || packageName == null) {
            return null;
        }
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getString(packageName, null);
    }
}
