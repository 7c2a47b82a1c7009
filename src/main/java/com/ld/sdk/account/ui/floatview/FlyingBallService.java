/*
 * A bound service that owns at most one float ball and one receiver for user-center broadcasts,
 * and returns a binder that wraps the service itself. attach must run first: it builds the ball
 * from an activity and registers the receiver. Until then, the show, hide, restore, state and
 * refresh calls do nothing. releaseBall, which onDestroy also calls, tears down both and clears
 * the fields so that a later attach builds them again.
 */
package com.ld.sdk.account.ui.floatview;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;

/**
 * Class  FlyingBallService </p>
 * Description  控制悬浮球
 */
public class FlyingBallService extends Service {

    private FloatBall ballView = null;
    private UserCenterReceiver ballReceiver;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new FlyingBallBinder(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseBall();
    }

    /**
     * Repeated calls keep the existing ball and receiver, even when a different activity is passed
     * in.
     */
    public void attach(Activity activity){
        if (ballView == null)
            ballView = new FloatBall(activity);

        if (ballReceiver == null)
            registerUserCenterReceiver();
    }

    /**
     * 注册悬浮球广播，接收充值信息
     */
    private void registerUserCenterReceiver() {
        ballReceiver = new UserCenterReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.ld.show_user_center");
        // From Android 13, the receiver is registered as not exported, so only broadcasts from
        // this app reach it. Older versions use the plain two-argument call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) registerReceiver(ballReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        else registerReceiver(ballReceiver,intentFilter);
    }

    public void showBall(Context context){
        if (ballView != null)
            ballView.show(context);
    }

    public void hideBall(){
        if (ballView != null)
            ballView.hide();
    }

    public void restoreBall(){
        if (ballView != null)
            ballView.restore();
    }

    /**
     * The receiver is unregistered only when a ball exists. Both fields are cleared, so repeated
     * calls do nothing.
     */
    public void releaseBall(){
        if (ballView != null){
            ballView.release();
            if (ballReceiver != null)
                unregisterReceiver(ballReceiver);
            ballReceiver = null;
            ballView = null;
        }
    }

    /**
     * With no ball the result is true, so an absent ball counts as hidden.
     */
    public boolean isBallHidden(){
        if (ballView != null){
            return ballView.isHidden();
        }
        return true;
    }

    public void setBallState(boolean show, boolean full){
        if (ballView != null){
            ballView.setState(show, full);
        }
    }

    public void refreshBall(){
        if (ballView != null){
            ballView.refresh();
        }
    }

}
