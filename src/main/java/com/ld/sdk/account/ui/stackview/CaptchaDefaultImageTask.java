/*
 * Supplies a fallback captcha image, posted with a delay by ImageCaptchaDialog. If the remote
 * image has not arrived yet, it decodes the bundled default drawable and builds the puzzle from
 * it.
 */
package com.ld.sdk.account.ui.stackview;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ld.sdk.account.ui.stackview.weight.SwipeCaptchaView;
import com.ld.sdk.common.util.ResourceUtil;

class CaptchaDefaultImageTask implements Runnable {
    final ImageCaptchaDialog owner;
    final Activity activity;
    final SwipeCaptchaView captchaView;


    CaptchaDefaultImageTask(ImageCaptchaDialog imageCaptchaDialog, Activity activity, SwipeCaptchaView captchaView) {
        owner = imageCaptchaDialog;
        this.activity = activity;
        this.captchaView = captchaView;
    }

    public void run() {
        // imageLoaded is shared with CaptchaImageLoadListener, so whichever runs first sets the
        // picture and the other then does nothing.
        if (!owner.imageLoaded) {
            owner.imageLoaded = true;
            Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), ResourceUtil.getResourceId(activity, "drawable", "ld_image_verify_default_img"));
            captchaView.setImageBitmap(bitmap);
            captchaView.createCaptcha();
        }
    }
}
