/*
 * Static helpers used across the SDK: ID card birth date and masking, package version lookup,
 * screen units and orientation, read tracking for messages, coupons and packages, a coupon copy, a
 * QQ chat intent, and APK download and install. Read tracking stores each item's id in a string
 * set in UserPreference under the caller's key. saveList adds ids and getNewCount counts items
 * whose id is not yet stored, so saving a list after showing it brings its count to zero.
 */
package com.ld.sdk.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;

import com.google.gson.Gson;
import com.ld.sdk.account.api.result.PackageResultInfo;
import com.ld.sdk.account.entry.account.CouponItem;
import com.ld.sdk.account.entry.info.AccountMsgInfo;
import com.ld.sdk.common.tools.ApkProvider;
import com.ld.sdk.common.tools.pref.UserPreference;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CommonUtil {

    /** 身份证号中的出生日期，如 1990-01-02；号码不全时为空串 */
    public static String getBirthday(String idCard) {
        if (idCard == null) {
            return "";
        }
        String date;
        if (idCard.length() == 18) {
            // 18-digit numbers hold yyyyMMdd at chars 6–13, so "XXXXXX19900102XXXX" gives
            // "1990-01-02".
            date = idCard.substring(6, 14);
        } else if (idCard.length() == 15) {
            // 15-digit numbers hold yyMMdd at chars 6–11 and are taken as 19xx.
            date = "19" + idCard.substring(6, 12);
        } else {
            return "";
        }
        return date.substring(0, 4) + "-" + date.substring(4, 6) + "-" + date.substring(6, 8);
    }

    /** 只留前3位和后4位 */
    public static String maskIdCard(String idCard) {
        if (idCard == null || idCard.length() <= 7) {
            return idCard;
        }
        StringBuilder sb = new StringBuilder(idCard.substring(0, 3));
        // An 18-character number keeps 3 + 4 characters and gets 11 stars.
        for (int i = 3; i < idCard.length() - 4; i++) {
            sb.append('*');
        }
        return sb.append(idCard.substring(idCard.length() - 4)).toString();
    }

    /** 未安装时为 0 */
    public static int getVersionCode(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 rounds to the nearest pixel: 3dp at density 1.5 is 4.5, giving 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static boolean isPortrait(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    public static boolean checkActivity(Activity activity) {
        // isDestroyed needs API 17.
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    private static String itemId(Object item) {
        if (item instanceof AccountMsgInfo) {
            return ((AccountMsgInfo) item).id;
        } else if (item instanceof CouponItem) {
            return ((CouponItem) item).num;
        } else if (item instanceof PackageResultInfo.DataBean.ReceivedlistBean) {
            return String.valueOf(((PackageResultInfo.DataBean.ReceivedlistBean) item).id);
        }
        // Other types fall back to String.valueOf, so their ids match only while toString gives
        // the same text.
        return String.valueOf(item);
    }

    /** 把列表各项的id加入 key 对应的已读集合 */
    public static void saveList(Context context, List<?> list, String key) {
        if (list == null) {
            return;
        }
        // The stored set comes back as a copy, so adding to it before saving is fine.
        Set<String> set = UserPreference.getUserPreference().getPrefStringSet(context, key);
        if (set == null) {
            set = new HashSet<>();
        }
        for (Object item : list) {
            set.add(itemId(item));
        }
        UserPreference.getUserPreference().setPrefStringSet(context, key, set);
    }

    public static void saveShownIds(Context context, List<?> list, String key) {
        saveList(context, list, key);
    }

    /** 不在 key 对应已读集合里的项数；列表为空时为 0 */
    public static int getNewCount(Context context, List<?> list, String key) {
        if (list == null) {
            return 0;
        }
        Set<String> set = UserPreference.getUserPreference().getPrefStringSet(context, key);
        int count = 0;
        for (Object item : list) {
            // With nothing stored yet, every item counts as new.
            if (set == null || !set.contains(itemId(item))) {
                count++;
            }
        }
        return count;
    }

    public static int getNewItemCount(Context context, List<?> list, String key) {
        return getNewCount(context, list, key);
    }

    /** 复制一份，显示时不改动原数据 */
    public static CouponItem convertCoupon(CouponItem item) {
        Gson gson = new Gson();
        // A JSON round trip gives a separate CouponItem, so edits for display leave item
        // untouched.
        return gson.fromJson(gson.toJson(item), CouponItem.class);
    }

    public static void contactQq(Context context, String qq) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + qq));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static File getDownloadPath(Context context) {
        File dir = context.getExternalFilesDir("download");
        if (dir == null) {
            // Falls back to internal storage when external storage is unavailable.
            dir = new File(context.getFilesDir(), "download");
        }
        dir.mkdirs();
        return dir;
    }

    public static void installApk(Context context, String path) {
        if (path == null) {
            return;
        }
        File file = new File(path);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= 24) {
            // The provider opens the same file name inside getDownloadPath, not path itself.
            uri = ApkProvider.getUri(context, file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
