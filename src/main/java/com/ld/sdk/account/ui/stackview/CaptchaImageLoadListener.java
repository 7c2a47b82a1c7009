/*
 * Receives the result of the remote captcha image load started by ImageCaptchaDialog. It competes
 * with the delayed default-image task through the shared imageLoaded flag.
 */
package com.ld.sdk.account.ui.stackview;

import android.graphics.Bitmap;
import android.view.View;

import com.ld.sdk.account.ui.stackview.weight.SwipeCaptchaView;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Shows the loaded captcha image unless CaptchaDefaultImageTask already put the default one in.
 */
class CaptchaImageLoadListener extends SimpleImageLoadingListener {
    final ImageCaptchaDialog owner;
    final SwipeCaptchaView captchaView;

    CaptchaImageLoadListener(ImageCaptchaDialog imageCaptchaDialog, SwipeCaptchaView captchaView) {
        owner = imageCaptchaDialog;
        this.captchaView = captchaView;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // A null bitmap is skipped without setting the flag, so the default task can still fill in
        // the image if it has not run yet.
        if (!owner.imageLoaded && loadedImage != null) {
            owner.imageLoaded = true;
            captchaView.setImageBitmap(loadedImage);
            captchaView.createCaptcha();
        }
    }
}
