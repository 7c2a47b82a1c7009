/*
 * Draws its own icon and white ring into bitmaps, stacks them in this view and adds itself to the
 * activity's window manager as a small window placed by layoutParams x and y. Touch handling
 * changes layoutParams directly and calls refresh, which pushes the change to the window only
 * while shown. A Timer runs HideBallTask 3 s after a drag ends or a restore; every touch-down
 * cancels it first, so at most one countdown is pending. Work for the UI thread goes through a
 * BallHandler on the main looper.
 */
package com.ld.sdk.account.ui.floatview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ld.sdk.AccountManager;

import java.util.Timer;
import java.util.TimerTask;

/**
 * The floating ball window over the game. It can be dragged, docks at the nearest side edge and,
 * 3 s after the last touch, tucks half away and fades; a tap opens the user centre.
 */
class FloatBall extends FrameLayout implements View.OnClickListener {
    private static final long HIDE_DELAY = 3000;
    boolean shown;
    ImageView iconView;
    ImageView frameView;
    Bitmap iconBitmap;
    Bitmap frameBitmap;
    WindowManager.LayoutParams layoutParams;
    WindowManager windowManager;
    /**
     * Built on the main looper, so messages sent to it run on the UI thread, whereas Timer tasks
     * run on the timer's own thread.
     */
    Handler handler = new BallHandler(this, Looper.getMainLooper());
    /**
     * A daemon timer never keeps the process alive; once release cancels it, any further schedule
     * throws IllegalStateException.
     */
    private final Timer timer = new Timer(true);
    private TimerTask hideTask;
    private final int size;
    private float downX, downY;
    private int startX, startY;
    private boolean moved;

    FloatBall(Activity activity) {
        super(activity);
        windowManager = activity.getWindowManager();
        // 48 dp in pixels, e.g. 144 px at density 3; it is also the window's width and height.
        size = (int) (48 * getResources().getDisplayMetrics().density);
        iconBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        frameBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.parseColor("#FFB31A"));
        // The filled circle is inset 4 px and the ring 2 px with a 3 px stroke, so the ring sits
        // at the rim around the icon.
        new Canvas(iconBitmap).drawCircle(size / 2f, size / 2f, size / 2f - 4, paint);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
        new Canvas(frameBitmap).drawCircle(size / 2f, size / 2f, size / 2f - 2, paint);
        iconView = new ImageView(activity);
        frameView = new ImageView(activity);
        BallLayout layout = new BallLayout(this, activity);
        layout.addView(iconView, size, size);
        addView(layout);
        addView(frameView, size, size);
        iconView.setImageBitmap(iconBitmap);
        frameView.setImageBitmap(frameBitmap);
        // FLAG_NOT_FOCUSABLE leaves key input with the game, and FLAG_LAYOUT_NO_LIMITS allows a
        // negative or oversized x, so a tucked ball can sit half off screen.
        layoutParams = new WindowManager.LayoutParams(size, size, WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                PixelFormat.TRANSLUCENT);
        layoutParams.gravity = Gravity.TOP | Gravity.START;
        // Starts at x 0, the left edge, and a third of the way down the screen.
        layoutParams.y = getResources().getDisplayMetrics().heightPixels / 3;
        // The id is looked up by name in the host package; it is 0 when no such resource exists.
        setId(getResources().getIdentifier("ld_float_ball", "id", activity.getPackageName()));
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        AccountManager.getInstance().showUserCenter(0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // getAction is not masked, so a second finger's pointer events match no case and are just
        // consumed.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                startX = layoutParams.x;
                startY = layoutParams.y;
                moved = false;
                // A touch stops any pending auto-hide and shows the full ball at once.
                cancelHide();
                new ShowBallTask(this).run();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downX, dy = event.getRawY() - downY;
                // A drag starts only past the touch slop; once moved is true, every later move
                // follows, however small.
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (moved || Math.abs(dx) > slop || Math.abs(dy) > slop) {
                    moved = true;
                    // The new position is the start position plus the total offset since the down
                    // event, not a sum of steps, so rounding does not drift.
                    layoutParams.x = startX + (int) dx;
                    layoutParams.y = startY + (int) dy;
                    refresh();
                }
                break;
            case MotionEvent.ACTION_UP:
                // A drag docks and restarts the countdown; a tap goes through performClick to
                // onClick and does not restart the countdown.
                if (moved) dock(false, true);
                else performClick();
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture docks and restarts the countdown, like the end of a drag.
                dock(false, true);
                break;
        }
        // Every event is consumed, so touches on the ball never reach the game below.
        return true;
    }

    /**
     * Moves the ball to the nearer side edge, half of it past the edge when tuck; when
     * scheduleHide, the auto-hide starts counting again.
     */
    void dock(boolean tuck, boolean scheduleHide) {
        int width = getResources().getDisplayMetrics().widthPixels;
        // The side is chosen by the ball's centre: with width 1080 and size 144, x 400 gives
        // centre 472, which is below 540, so the ball docks left.
        boolean left = layoutParams.x + size / 2 < width / 2;
        int off = tuck ? size / 2 : 0;
        // With those numbers, left gives x 0, or -72 when tucked; right gives 1080 - 144 = 936, or
        // 1008 when tucked.
        layoutParams.x = left ? -off : width - size + off;
        refresh();
        if (scheduleHide) scheduleHide();
    }

    void onAutoHidden() {
        // Drops the ring and makes the whole window half transparent.
        frameView.setImageBitmap(null);
        layoutParams.alpha = 0.5f;
        refresh();
    }

    void show(Context context) {
        if (!shown) {
            // The shown flag keeps the view from being added twice, which WindowManager rejects
            // with an exception.
            windowManager.addView(this, layoutParams);
            shown = true;
        }
    }

    void hide() {
        cancelHide();
        if (shown) {
            // removeViewImmediate detaches the view before returning, rather than on a later
            // frame.
            windowManager.removeViewImmediate(this);
            shown = false;
        }
    }

    /** Back to the full ball at the edge, then auto-hide again. */
    void restore() {
        cancelHide();
        // Docks fully on screen at the nearer edge without starting a countdown, because
        // scheduleHide follows once the full ball is shown.
        dock(false, false);
        new ShowBallTask(this).run();
        scheduleHide();
    }

    void release() {
        hide();
        // Timer.cancel is final, so after release this ball can never schedule a hide again and a
        // new FloatBall is needed.
        timer.cancel();
        // Removes pending messages so none run after the view has left the window.
        handler.removeCallbacksAndMessages(null);
    }

    boolean isHidden() {
        return !shown;
    }

    /**
     * show false removes the window; show true adds it if needed and, when full, brings back the
     * full docked ball and restarts the countdown.
     */
    void setState(boolean show, boolean full) {
        if (!show) {
            hide();
            return;
        }
        show(getContext());
        if (full) restore();
    }

    void refresh() {
        // Before the view is shown, changes stay in layoutParams and take effect when addView is
        // called.
        if (shown) windowManager.updateViewLayout(this, layoutParams);
    }

    private void scheduleHide() {
        // Overwrites hideTask without cancelling it; each caller runs after a cancelHide in the
        // same gesture or restore, so no older task is left pending.
        hideTask = new HideBallTask(this);
        timer.schedule(hideTask, HIDE_DELAY);
    }

    private void cancelHide() {
        // TimerTask.cancel only stops a run that has not started; a run already under way still
        // finishes.
        if (hideTask != null) hideTask.cancel();
        hideTask = null;
    }
}
