package com.ld.sdk.charge.impl;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * WeChat app pay. The pay parameters would go to the WeChat app, whose answer (BaseResp.errCode,
 * errStr) comes back to {@link #resultListener}. The WeChat app and its SDK can't be had here, so
 * no app takes the request and the result path answers unpaid (errCode -1).
 */
public class WeiXinPayImpl {

    public interface PayCallback {
        void paySuccess();

        void payAlert(String msg);
    }

    public interface PayHandler {
        void onPayEnd(Activity activity);
    }

    /** Receives the WeChat pay result of the running payment. */
    public static PayResultListener resultListener;

    final PayCallback payCallback;
    final PayHandler payHandler;

    public WeiXinPayImpl(PayCallback payCallback, PayHandler payHandler) {
        this.payCallback = payCallback;
        this.payHandler = payHandler;
    }

    public void pay(Activity activity, String payParams) {
        final PayResultListener listener = new WeiXinPayCallback(this, activity);
        // Static, so only the latest payment's listener is kept; each pay() replaces it.
        resultListener = listener;
        // Posting makes the result asynchronous: pay() returns before the callbacks run, and they
        // run on the main thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(-1, "");
            }
        });
    }
}
