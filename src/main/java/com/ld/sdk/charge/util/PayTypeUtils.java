package com.ld.sdk.charge.util;

import android.content.Context;

/**
 * The pay type last chosen, kept in SharedPreferences.
 */
public class PayTypeUtils {
    private static final String PREFS = "ld_charge";
    private static final String KEY = "payType";

    /** The saved pay type, or -1 when none is saved. */
    public static int getSavedPayType(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt(KEY, -1);
    }

    public static void savePayType(Context context, int payType) {
        // apply() writes to disk asynchronously; a read right after already sees the new value.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putInt(KEY, payType).apply();
    }
}
