/*
 * A timer task that posts message 2 to the ball's handler, so the dock-and-hide step runs on the
 * handler's looper instead of the timer thread.
 */
package com.ld.sdk.account.ui.floatview;

import android.os.Message;

import java.util.TimerTask;

class HideBallTask extends TimerTask{
    final FloatBall ball;

    HideBallTask(FloatBall ball){
        this.ball = ball;
    }

    @Override
    public void run() {
        Message msg = ball.handler.obtainMessage();
        msg.what = 2;
        ball.handler.sendMessage(msg);
    }
}
