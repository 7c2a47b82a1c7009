/*
 * Reacts to the swipe captcha's verdict. A match marks the owner as passed and closes the dialog,
 * which triggers the result report. A failure shows a toast, counts the attempt, and resets the
 * slider and puzzle for another try.
 */
package com.ld.sdk.account.ui.stackview;

import android.app.Activity;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ld.sdk.account.ui.stackview.weight.SwipeCaptchaListener;
import com.ld.sdk.account.ui.stackview.weight.SwipeCaptchaView;
import com.ld.sdk.common.util.LdToastUitl;

class CaptchaMatchListener implements SwipeCaptchaListener {
    final ImageCaptchaDialog owner;
    final Activity activity;
    final SeekBar dragBar;
    final TextView descView;


    CaptchaMatchListener(ImageCaptchaDialog imageCaptchaDialog, Activity activity, SeekBar seekBar, TextView captchaDescription) {
        owner = imageCaptchaDialog;
        this.activity = activity;
        dragBar = seekBar;
        descView = captchaDescription;
    }

    public void onCaptchaMatched(SwipeCaptchaView captchaView) {
        owner.captchaPassed = true;
        owner.dismissDialog();
    }

    public void onCaptchaFailed(SwipeCaptchaView captchaView) {
        showFailure(captchaView);
    }

    private void showFailure(SwipeCaptchaView swipeCaptchaView) {
        // The sixth failure is the one that closes the dialog. Counts 0 to 4 are incremented; when
        // the count already equals 5, it is reset and the dialog is dismissed.
        if (owner.failCount == 5) {
            owner.failCount = 0;
            LdToastUitl.ToastMessage(activity, "失败次数过多，请重新登录！");
            owner.dismissDialog();
        } else {
            // swipeStartTime is set when the drag begins, so a drag lasting more than 12000 ms
            // gets the timeout message instead.
            if (System.currentTimeMillis() - owner.swipeStartTime <= 12000) {
                LdToastUitl.ToastMessage(activity, "验证失败，请拖动到指定位置！");
            } else {
                LdToastUitl.ToastMessage(activity, "验证超时,请重新验证");
            }
            owner.failCount++;
        }
        // Runs on both branches and puts the bar back to its 0–100 idle range; CaptchaSeekListener
        // widens it again on the next touch.
        dragBar.setMax(100);
        dragBar.setProgress(0);
        swipeCaptchaView.resetCaptcha();
        descView.setVisibility(View.VISIBLE);
    }
}
