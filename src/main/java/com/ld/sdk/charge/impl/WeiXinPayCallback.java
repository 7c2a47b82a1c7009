/*
 * Turns a numeric payment result into a call on the owning WeiXinPayImpl's payCallback, then
 * reports the end of payment to its payHandler with the stored activity.
 */
package com.ld.sdk.charge.impl;

import android.app.Activity;

class WeiXinPayCallback implements PayResultListener {
    final Activity activity;
    final WeiXinPayImpl payImpl;

    WeiXinPayCallback(WeiXinPayImpl impl,Activity a) {
        payImpl=impl;
        activity=a;
    }

    @Override
    public void onResult(int result, String data) {
        // Codes 0, -1 and -3 each lead to one payCallback call, and -1 alerts with empty text; -2
        // and any other code lead to none.
        switch (result) {
            case 0:
                payImpl.payCallback.paySuccess();
                break;
            case -1:
                payImpl.payCallback.payAlert("");
                break;
            case -2:
                break;
            case -3:
                payImpl.payCallback.payAlert(data);
                break;
        }
        payImpl.payHandler.onPayEnd(activity);
    }
}
