/*
 * Static helpers for activity window setup, reading application meta-data and finding the status
 * bar height.
 */
package com.smart.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

public class AppUtil {

    /**
     * 全屏、无标题、刘海区域可用（须在setContentView之前调用）
     */
    public static void fixFullScreen(Activity activity) {
        Window window = activity.getWindow();
        // requestFeature throws AndroidRuntimeException once content has been added to the window.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Cutout mode exists only from API 28, so older versions just get full screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = window.getAttributes();
            // Lets the window lay out into a display cutout along the short edges.
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(lp);
        }
    }

    /**
     * 读取application的meta-data，数字值也以字符串返回；没有时返回""
     */
    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData != null && metaData.get(key) != null) {
                // Non-string values are turned into strings: an integer 100 gives "100" and a
                // boolean true gives "true".
                return String.valueOf(metaData.get(key));
            }
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package is logged and falls through to the empty result.
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 状态栏高度(px)
     */
    public static int getStatusBarHeight(Context context) {
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // A zero id means the platform has no such dimen, so the height is reported as 0.
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }
}
