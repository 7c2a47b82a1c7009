/*
 * A plain LinearLayout that only keeps a reference to the float ball it belongs to.
 */
package com.ld.sdk.account.ui.floatview;

import android.content.Context;
import android.widget.LinearLayout;

class BallLayout extends LinearLayout {

    final FloatBall ball;

    public BallLayout(FloatBall ball, Context context) {
        super(context);
        this.ball = ball;
    }

}
