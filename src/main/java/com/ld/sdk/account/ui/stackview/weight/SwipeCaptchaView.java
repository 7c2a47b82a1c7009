/*
 * Keeps the puzzle state in fields shared by drawing and matching. gapX and gapY place the hole,
 * pieceSize is its side, and offset is the piece's current x, capped at getMaxSwipeValue. Called
 * before layout or before an image is set, createCaptcha only records the request, and
 * onSizeChanged builds the puzzle once the size is known. resetCaptcha moves the piece back to x 0
 * and keeps the same gap.
 */
package com.ld.sdk.account.ui.stackview.weight;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.util.Random;

/**
 * Slide-puzzle captcha: createCaptcha cuts a square piece out of the shown image at a random place
 * and marks the gap; the piece starts at the left edge and follows setCurrentSwipeValue;
 * matchCaptcha passes when it lies on the gap within a tolerance.
 */
public class SwipeCaptchaView extends ImageView {
    private final Random random = new Random();
    private final Paint gapPaint = new Paint();
    private final Paint borderPaint = new Paint();
    private SwipeCaptchaListener listener;
    /**
     * Set by createCaptcha so onSizeChanged knows a puzzle was asked for.
     */
    private boolean requested;
    private Bitmap piece;
    private int pieceSize;
    private int gapX;
    private int gapY;
    private int offset;

    public SwipeCaptchaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gapPaint.setColor(Color.argb(160, 0, 0, 0));
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2);
    }

    public void setOnCaptchaMatchCallback(SwipeCaptchaListener listener) {
        this.listener = listener;
    }

    public void createCaptcha() {
        requested = true;
        int w = getWidth();
        int h = getHeight();
        if (w == 0 || h == 0 || getDrawable() == null) {
            return; // made in onSizeChanged once the view is laid out
        }
        // The side is a quarter of the shorter edge. For w 300 and h 200: pieceSize 50, gapX in
        // 100..249, gapY in 0..149. Math.max(1, …) keeps nextInt's bound positive on tiny views.
        pieceSize = Math.min(w, h) / 4;
        gapX = w / 3 + random.nextInt(Math.max(1, w - w / 3 - pieceSize));
        gapY = random.nextInt(Math.max(1, h - pieceSize));
        Bitmap full = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // super.onDraw renders only the image, without the overlay, into the offscreen bitmap the
        // piece is cut from.
        super.onDraw(new Canvas(full));
        piece = Bitmap.createBitmap(full, gapX, gapY, pieceSize, pieceSize);
        offset = 0;
        invalidate();
    }

    public void resetCaptcha() {
        offset = 0;
        invalidate();
    }

    public void setCurrentSwipeValue(int value, long swipeStartTime) {
        offset = Math.min(value, getMaxSwipeValue());
        invalidate();
    }

    public int getMaxSwipeValue() {
        return getWidth() - pieceSize;
    }

    public void matchCaptcha() {
        if (listener == null || piece == null) {
            return;
        }
        // The tolerance is an eighth of the side, but at least 6 pixels. With pieceSize 50 it is
        // 6, so offsets 94..106 match a gapX of 100.
        if (Math.abs(offset - gapX) <= Math.max(6, pieceSize / 8)) {
            listener.onCaptchaMatched(this);
        } else {
            listener.onCaptchaFailed(this);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (requested) {
            createCaptcha();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (piece != null) {
            canvas.drawRect(gapX, gapY, gapX + pieceSize, gapY + pieceSize, gapPaint);
            canvas.drawBitmap(piece, offset, gapY, null);
            canvas.drawRect(offset, gapY, offset + pieceSize, gapY + pieceSize, borderPaint);
        }
    }
}
