/*
 * Callback that receives true if the image captcha was solved, and false otherwise, when its
 * dialog closes.
 */
package com.ld.sdk.account.ui.stackview;

public interface CaptchaResultListener {
    void onCaptchaResult(boolean success);
}
