package com.ld.sdk.account.ui.floatview;

import android.os.Binder;

/**
 * Hands the bound FlyingBallService to FlyingBall (same process).
 */
class FlyingBallBinder extends Binder {
    final FlyingBallService service;

    FlyingBallBinder(FlyingBallService service) {
        this.service = service;
    }

    /**
     * Hands over a direct object reference, which works only within the same process.
     */
    FlyingBallService getService() {
        return service;
    }
}
