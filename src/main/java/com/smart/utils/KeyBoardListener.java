/*
 * Watches global layouts of the activity's content view and shrinks it to the visible frame when a
 * large part of the window is covered, restoring full height otherwise. assistActivity must run
 * after setContentView, because the constructor takes the content frame's first child.
 */
package com.smart.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * 全屏模式下软键盘弹出时，把内容区缩到可见区域，使WebView的输入框不被遮住
 */
public class KeyBoardListener {
    private final View content;
    private int usableHeightPrevious;

    public static void assistActivity(Activity activity) {
        new KeyBoardListener(activity);
    }

    private KeyBoardListener(Activity activity) {
        FrameLayout contentFrame = activity.findViewById(android.R.id.content);
        content = contentFrame.getChildAt(0);
        content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                resizeToVisibleFrame();
            }
        });
    }

    private void resizeToVisibleFrame() {
        Rect visible = new Rect();
        content.getWindowVisibleDisplayFrame(visible);
        int usableHeight = visible.bottom;
        // Skipping an unchanged height stops the requestLayout below from triggering this listener
        // again and again.
        if (usableHeight == usableHeightPrevious || usableHeight <= 0) {
            return;
        }
        int fullHeight = content.getRootView().getHeight();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) content.getLayoutParams();
        // Example: with a root of 2000 px, a visible bottom of 1200 hides 800, which is more than
        // 500, so the height becomes 1200; a bottom of 1900 hides only 100 and restores
        // MATCH_PARENT.
        params.height = fullHeight - usableHeight > fullHeight / 4 ? usableHeight : FrameLayout.LayoutParams.MATCH_PARENT;
        content.requestLayout();
        usableHeightPrevious = usableHeight;
    }
}
