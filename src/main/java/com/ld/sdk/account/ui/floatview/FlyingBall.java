/*
 * Singleton that binds FlyingBallService once per application context and keeps the wanted state
 * in wantShown, so a displayFull made before the binder arrives is replayed in onServiceConnected.
 * The latest activity passed in is kept for attach and show. destroy unbinds and clears the
 * context, so a later init binds again.
 */
package com.ld.sdk.account.ui.floatview;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * The SDK's handle on the floating ball: binds FlyingBallService and shows, hides or releases
 * the ball it holds. A show asked for before the service is bound happens once it is.
 */
public class FlyingBall implements ServiceConnection {
    private static FlyingBall instance;
    private FlyingBallService service;
    private Context appContext;
    private Activity activity;
    private boolean wantShown;

    public static synchronized FlyingBall getInstance() {
        if (instance == null) instance = new FlyingBall();
        return instance;
    }

    public void init(Activity activity) {
        this.activity = activity;
        if (appContext == null) {
            appContext = activity.getApplicationContext();
            appContext.bindService(new Intent(appContext, FlyingBallService.class), this, Context.BIND_AUTO_CREATE);
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        // Only a same-process FlyingBallBinder is accepted; any other binder leaves service null
        // and the calls below do nothing.
        if (!(binder instanceof FlyingBallBinder)) return;
        service = ((FlyingBallBinder) binder).getService();
        service.attach(activity);
        // Replays a displayFull that was asked for before the connection existed.
        if (wantShown) displayFull(activity);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Until the service reconnects, calls do nothing; wantShown still records whether to show
        // the ball once it does.
        service = null;
    }

    public void displayFull(Activity activity) {
        wantShown = true;
        this.activity = activity;
        if (service != null) {
            service.showBall(activity);
            service.restoreBall();
        }
    }

    public void disappear() {
        wantShown = false;
        if (service != null) service.hideBall();
    }

    public void destroy() {
        wantShown = false;
        if (service != null) service.releaseBall();
        // Clearing appContext afterwards makes a second destroy skip unbindService, which throws
        // for a connection that is not bound.
        if (appContext != null) appContext.unbindService(this);
        service = null;
        appContext = null;
    }
}
