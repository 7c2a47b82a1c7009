package com.ld.sdk.account.ui.stackview;

import com.ld.sdk.account.ui.stackview.weight.SwipeCaptchaView;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Overrides no callbacks, so a finished load does nothing. imageLoaded is set only by
 * CaptchaDefaultImageTask.
 */
class CaptchaImageLoadListener extends SimpleImageLoadingListener {
    final ImageCaptchaDialog owner;
    final SwipeCaptchaView captchaView;

    CaptchaImageLoadListener(ImageCaptchaDialog imageCaptchaDialog, SwipeCaptchaView captchaView2) {
        owner = imageCaptchaDialog;
        captchaView = captchaView2;
    }

}
