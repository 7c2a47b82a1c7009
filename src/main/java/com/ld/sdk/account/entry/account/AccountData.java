package com.ld.sdk.account.entry.account;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AccountData {

    /** Milliseconds since the epoch as text → "yyyy-MM-dd"; text that is no number comes back as given. */
    public static String stampToDate(String millis) {
        try {
            // Formats in the device's default time zone, so one stamp can show different days on
            // different devices.
            return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(Long.parseLong(millis)));
        } catch (NumberFormatException e) {
            // A null input also lands here, because parseLong throws NumberFormatException for
            // null.
            return millis;
        }
    }
}
