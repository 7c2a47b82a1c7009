/*
 * Sets a layout's width to 85% of the screen's shorter side, so the width is the same in portrait
 * and landscape.
 */
package com.ld.sdk.common.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * 弹框内容按屏幕短边的85%定宽
 */
public class LayoutUtil {

    public static void adjustContentLayout(Context context, LinearLayout layout) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        ViewGroup.LayoutParams lp = layout.getLayoutParams();
        // A layout not yet attached has no params, so wrap-content params are made here and their
        // width is then overwritten.
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Example: a 1080 x 2340 screen gives min 1080, times 0.85, cast to 918.
        lp.width = (int) (Math.min(dm.widthPixels, dm.heightPixels) * 0.85f);
        layout.setLayoutParams(lp);
    }

    public static void adaptLayout(Context context, LinearLayout layout) {
        adjustContentLayout(context, layout);
    }
}
