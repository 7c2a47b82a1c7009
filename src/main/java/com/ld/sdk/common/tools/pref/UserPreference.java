/*
 * Process-wide singleton over the private "ld_sdk_user_pref" preferences, reading and writing
 * string sets by key.
 */
package com.ld.sdk.common.tools.pref;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * 用户偏好存储
 */
public class UserPreference {
    private static final String PREF_NAME = "ld_sdk_user_pref";
    private static UserPreference instance;

    public static synchronized UserPreference getUserPreference() {
        if (instance == null) {
            instance = new UserPreference();
        }
        return instance;
    }

    private SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /** 没有保存过时返回 null */
    public Set<String> getPrefStringSet(Context context, String key) {
        Set<String> set = prefs(context).getStringSet(key, null);
        // A copy is returned because Android forbids changing the set that getStringSet returns,
        // so callers may modify it.
        return set == null ? null : new HashSet<>(set);
    }

    public void setPrefStringSet(Context context, String key, Set<String> value) {
        // apply writes to disk in the background; the in-memory value updates at once.
        prefs(context).edit().putStringSet(key, value).apply();
    }
}
