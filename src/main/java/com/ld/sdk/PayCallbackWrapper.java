/*
 * Wraps the game's pay callback so the pay UI result is forwarded and its statistics request is
 * closed, while a -4 result starts ID-card verification instead of reaching the game. It keeps
 * every argument of startPay so VerifyCallbackImpl can restart the same payment after
 * verification.
 */
package com.ld.sdk;

import android.app.Activity;

import com.ld.sdk.account.api.PayCallback;
import com.ld.sdk.charge.listener.PayListener;
import com.ld.sdk.stat.StatManager;

final class PayCallbackWrapper implements PayListener {

    final Activity activity;
    final String gameId;
    final String channel;
    final String sunChannel;
    final String appSecret;
    final String username;
    final String uid;
    final LdPayInfo payInfo;
    final PayCallback callback;
    final int payId;

    PayCallbackWrapper(Activity activity, String gameId, String channel, String sunChannel, String appSecret, String username, String uid, LdPayInfo ldPayInfo, PayCallback payCallback, int payId) {
        this.activity = activity;
        this.gameId = gameId;
        this.channel = channel;
        this.sunChannel = sunChannel;
        this.appSecret = appSecret;
        this.username = username;
        this.uid = uid;
        this.payInfo = ldPayInfo;
        this.callback = payCallback;
        this.payId = payId;
    }

    @Override 
    public void callback(int code, String result, String data, String extra, String msg) {
        if (code == -4) {
            // On -4 the game callback is not called here; VerifyCallbackImpl decides whether the
            // payment restarts.
            LdSdkManger.getInstance().verifyIdCard(new VerifyCallbackImpl(this));
        } else {
            this.callback.callback(code, result, data, extra, msg);
        }
        // Only the first line of the message is reported.
        int indexOf = msg.indexOf("\n");
        if (indexOf != -1) {
            msg = msg.substring(0, indexOf);
        }
        // A zero code ends the request with no error; any other code, -4 included, records the
        // trimmed text, e.g. "a\nb" becomes "a".
        StatManager.getInstance().endRequest(this.activity, this.payId, code == 0 ? null : msg);
    }
}
