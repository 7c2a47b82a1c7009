package com.ld.sdk.account.api;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.ld.sdk.account.utils.HashUtils;

/**
 * Device fingerprint sent with every request. Nothing here throws: a value the device does not
 * give (no telephony, no permission) comes back as "".
 */
public class DeviceInfo {

    /** Build values of the common Android emulators. */
    public static boolean isEmulator(Context context) {
        // Build fields may be null. Using "" keeps the checks below from throwing.
        String fingerprint = Build.FINGERPRINT == null ? "" : Build.FINGERPRINT;
        String model = Build.MODEL == null ? "" : Build.MODEL;
        String hardware = Build.HARDWARE == null ? "" : Build.HARDWARE;
        // Any single match counts. The brand rule needs both BRAND and DEVICE to start with
        // "generic".
        return fingerprint.startsWith("generic") || fingerprint.contains("emulator")
                || model.contains("Emulator") || model.contains("Android SDK built for")
                || hardware.contains("goldfish") || hardware.contains("ranchu") || hardware.contains("vbox")
                || (Build.BRAND != null && Build.BRAND.startsWith("generic") && Build.DEVICE != null && Build.DEVICE.startsWith("generic"));
    }

    /** The IMEI where the system still hands it out, else the Android id. */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImeiCode(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getDeviceId can throw without permission or on newer systems. The catch then falls
            // back to the Android id.
            String imei = tm == null ? null : tm.getDeviceId();
            // An empty IMEI also falls back to the Android id.
            if (imei != null && !imei.equals("")) {
                return imei;
            }
        } catch (Exception e) {
            // no permission or no telephony
        }
        return getAndroidId(context);
    }

    public static String getBrand() {
        return Build.BRAND == null ? "" : Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL == null ? "" : Build.MODEL;
    }

    /** Machine id: the Android id. */
    public static String getEmCmid(Context context) {
        return getAndroidId(context);
    }

    /** Open id of this device for this app: MD5 of the Android id and the package name. */
    public static String getEmOpenId(Context context) {
        String id = getAndroidId(context);
        // Without an Android id the result is "", never the hash of the package name alone.
        if (id.equals("")) {
            return "";
        }
        // The id and package name are joined with no separator before hashing.
        return HashUtils.hash(id + context.getPackageName());
    }

    /** System build shown to users. */
    public static String getEmVersion() {
        return Build.DISPLAY == null ? "" : Build.DISPLAY;
    }

    /** Android release and API level, e.g. "15,35". */
    public static String getOsVerEx(Context context) {
        return Build.VERSION.RELEASE + "," + Build.VERSION.SDK_INT;
    }

    @SuppressLint("HardwareIds")
    private static String getAndroidId(Context context) {
        try {
            // A null id, or any exception including a null context, gives "". Callers test for "".
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }
}
