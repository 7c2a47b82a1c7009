/*
 * Runs float-ball state changes on the looper it is given, so timer tasks on other threads can
 * request them. Message 2 docks the ball and auto-hides it. Message 1 restores the ball's images
 * and full opacity, then re-applies its window layout.
 */
package com.ld.sdk.account.ui.floatview;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class BallHandler extends Handler {

    final FloatBall ball;

    BallHandler(FloatBall ball, Looper looper){
        super(looper);
        this.ball = ball;
    }

    @Override
    public void handleMessage(Message msg) {
        // Both branches act only while the ball is shown, so a message that arrives after the ball
        // is hidden is ignored.
        if (msg.what == 2){
            if (ball.shown) {
                ball.dock(true, false);
                ball.onAutoHidden();
            }
        }else if (msg.what == 1){
            if (ball.shown) {
                ball.iconView.setImageBitmap(ball.iconBitmap);
                ball.frameView.setImageBitmap(ball.frameBitmap);
                ball.layoutParams.alpha = 1.0f;
                ball.windowManager.updateViewLayout(ball, ball.layoutParams);
            }
        }
        super.handleMessage(msg);
    }
}
