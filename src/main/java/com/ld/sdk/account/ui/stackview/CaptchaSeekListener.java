/*
 * Drives the swipe captcha from the seek bar. Touch start records the time, hides the hint and
 * sets the bar's range. Each progress change moves the puzzle piece, and releasing the bar asks
 * the captcha view to check the match.
 */
package com.ld.sdk.account.ui.stackview;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ld.sdk.account.ui.stackview.weight.SwipeCaptchaView;

class CaptchaSeekListener implements SeekBar.OnSeekBarChangeListener {
    final ImageCaptchaDialog owner;
    final SwipeCaptchaView captchaView;
    final TextView descView;
    final SeekBar dragBar;


    CaptchaSeekListener(ImageCaptchaDialog imageCaptchaDialog, SwipeCaptchaView captchaView, TextView captchaDescription, SeekBar seekBar) {
        owner = imageCaptchaDialog;
        this.captchaView = captchaView;
        descView = captchaDescription;
        dragBar = seekBar;
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        captchaView.setCurrentSwipeValue(progress, owner.swipeStartTime);
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
        owner.swipeStartTime = System.currentTimeMillis();
        descView.setVisibility(View.GONE);
        // Progress then runs from 0 to the captcha's maximum swipe value, and each progress change
        // is passed on to the captcha view unchanged.
        dragBar.setMax(captchaView.getMaxSwipeValue());
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
        captchaView.matchCaptcha();
    }
}
