/*
 * Reports the captcha outcome whenever the dialog closes, by any path. It passes the owner's
 * captchaPassed flag, which is true only after a swipe matched.
 */
package com.ld.sdk.account.ui.stackview;

import android.content.DialogInterface;

class CaptchaDismissListener implements DialogInterface.OnDismissListener {
    final CaptchaResultListener callback;
    final ImageCaptchaDialog owner;


    CaptchaDismissListener(ImageCaptchaDialog imageCaptchaDialog, CaptchaResultListener captchaResultListener) {
        owner = imageCaptchaDialog;
        callback = captchaResultListener;
    }

    public void onDismiss(DialogInterface dialogInterface) {
        callback.onCaptchaResult(owner.captchaPassed);
    }
}
