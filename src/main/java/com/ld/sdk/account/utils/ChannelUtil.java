package com.ld.sdk.account.utils;

import android.content.Context;

import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Channel written into the APK as an empty entry "META-INF/ldchannel_channel-subchannel";
 * null when the APK has none (or cannot be read).
 */
public class ChannelUtil {

    private static final String PREFIX = "META-INF/ldchannel_";

    public static String getChannel(Context context) {
        String apk = context.getApplicationInfo().sourceDir;
        if (apk == null) {
            return null;
        }
        // The first entry with the prefix wins. For "META-INF/ldchannel_abc-1" the channel is
        // "abc-1".
        try (ZipFile zip = new ZipFile(apk)) {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                String name = entries.nextElement().getName();
                if (name.startsWith(PREFIX)) {
                    return name.substring(PREFIX.length());
                }
            }
        } catch (Exception e) {
            // Any read failure is reported in the same way as a missing entry.
            return null;
        }
        return null;
    }
}
