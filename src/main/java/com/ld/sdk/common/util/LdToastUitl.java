/*
 * Shows a short toast from any thread, posting it to the main looper when called from another
 * thread.
 */
package com.ld.sdk.common.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class LdToastUitl {

    /** 不在主线程调用时转到主线程显示 */
    public static void ToastMessage(final Context context, final String msg) {
        // A null context is dropped without a toast.
        if (context == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        } else {
            // The Runnable captures context and msg, so both stay referenced until the main thread
            // runs it.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
