/*
 * Device checks for the charge screen: whether a package is installed and whether the QR-first
 * marker file exists on external storage. It also copies a QQ group number to the clipboard.
 */
package com.ld.sdk.charge.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;

import java.io.File;

public class ScreenFitUtils {

    /** A device carrying this file lists QR pay first. */
    static final String QR_FIRST_MARKER = "ldsdk/qrcode_pay_first";

    public static boolean isAppInstall(Context context, String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException for an absent package, which is the
            // false case.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isFileExists() {
        try {
            return new File(Environment.getExternalStorageDirectory(), QR_FIRST_MARKER).exists();
        } catch (Exception e) {
            return false;
        }
    }

    public static void copyQQGroup(Activity activity, String qq) {
        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Without a clipboard service nothing is copied.
        if (cm != null) {
            cm.setPrimaryClip(ClipData.newPlainText("qq", qq));
        }
    }
}
