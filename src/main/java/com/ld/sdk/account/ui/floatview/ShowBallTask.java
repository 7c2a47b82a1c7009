/*
 * A timer task that posts message 1 to the ball's handler, so the ball's images and opacity are
 * restored on the handler's looper instead of the timer thread.
 */
package com.ld.sdk.account.ui.floatview;

import android.os.Message;

import java.util.TimerTask;

class ShowBallTask extends TimerTask{
    final FloatBall ball;

    ShowBallTask(FloatBall ball){
        this.ball = ball;
    }

    @Override
    public void run() {
        Message msg = ball.handler.obtainMessage();
        msg.what = 1;
        ball.handler.sendMessage(msg);
    }

}
