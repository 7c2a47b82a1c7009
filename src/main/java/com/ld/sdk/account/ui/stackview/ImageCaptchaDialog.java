/*
 * Builds and shows a swipe captcha dialog that cannot be cancelled by back or by an outside touch.
 * The constructor wires CaptchaMatchListener and CaptchaSeekListener to the captcha view and the
 * seek bar. It then starts the remote image load and posts a default-image task 500 ms later; the
 * shared imageLoaded flag lets only the first of the two set the picture. swipeStartTime and
 * failCount are shared with the listeners for the timeout and the retry limit, and the dismiss
 * listener reports captchaPassed to the caller.
 */
package com.ld.sdk.account.ui.stackview;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ld.sdk.account.AccountApiImpl;
import com.ld.sdk.account.ui.stackview.weight.SwipeCaptchaView;
import com.ld.sdk.common.util.ResourceUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ImageCaptchaDialog extends AccountViewBase {

    private Dialog dialog;
    boolean captchaPassed = false;
    boolean imageLoaded = false;
    long swipeStartTime;
    int failCount;

    public ImageCaptchaDialog(Activity activity, CaptchaResultListener listener) {
        super(activity);
        // A null or finishing activity leaves the object without a dialog, so the caller's
        // listener is never attached or called; dismissDialog's null check covers this case.
        if (activity == null || activity.isFinishing()) {
            return;
        }

        View contentView = LayoutInflater.from(activity).inflate(ResourceUtil.getResourceId(activity, "layout", "ld_login_image_verify"), null);
        SwipeCaptchaView captchaView = contentView.findViewById(ResourceUtil.getResourceId(activity, "id", "swipeCaptchaView"));
        SeekBar seekBar = contentView.findViewById(ResourceUtil.getResourceId(activity, "id", "dragBar"));
        TextView description = contentView.findViewById(ResourceUtil.getResourceId(activity, "id", "login_image_verify_desc"));

        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);


        // Thumb size steps with screen density: above 2 it is 90 dp, exactly 2 gives 60 dp, and
        // below 2 gives 45 dp. At density 3 that is 90 × 3 = 270 px.
        float thumbSizePx = 0f;
        if (metrics.density > 2f) {
            thumbSizePx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 90, activity.getResources().getDisplayMetrics());
        } else if (metrics.density == 2f) {
            thumbSizePx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, activity.getResources().getDisplayMetrics());
        } else {
            thumbSizePx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45, activity.getResources().getDisplayMetrics());
        }

        BitmapDrawable drawable = createThumb(activity, ResourceUtil.getResourceId(activity, "drawable", "ld_image_verify_seekbar_thumb_default"), (int) thumbSizePx);
        seekBar.setThumb(drawable);


        // This is only the idle range; CaptchaSeekListener replaces it with the captcha's maximum
        // swipe value when a drag starts.
        seekBar.setMax(100);

        captchaView.setOnCaptchaMatchCallback(new CaptchaMatchListener(this, activity, seekBar, description));


        seekBar.setOnSeekBarChangeListener(new CaptchaSeekListener(this, captchaView, description, seekBar));

        dialog = new Dialog(activity, ResourceUtil.getResourceId(activity, "style", "package_code_dialog_shadow"));
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setContentView(contentView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Set before show, so every later dismiss, including the one from CaptchaMatchListener,
        // reaches the caller's listener.
        dialog.setOnDismissListener(new CaptchaDismissListener(this,listener));
        dialog.show();

        // getInitResult must return a result here, or reading verifyimgUrl throws.
        String imageUrl = AccountApiImpl.getInstance().getInitResult().verifyimgUrl;
        ImageLoader.getInstance().loadImage(imageUrl, new CaptchaImageLoadListener(this,captchaView));
        // After 500 ms the bundled default image is used if the remote one has not arrived; a
        // remote image that arrives later is ignored.
        captchaView.postDelayed(new CaptchaDefaultImageTask(this, activity, captchaView), 500L);
    }


    /**
     * Decodes the drawable and scales it to a size-by-size square, for example 270 × 270 px for
     * the 90 dp thumb at density 3.
     */
    public BitmapDrawable createThumb(Activity activity, int drawable, int size) {
        Bitmap bitmapOrg = BitmapFactory.decodeResource(activity.getResources(), drawable);
        Bitmap bitmap = Bitmap.createScaledBitmap(bitmapOrg, size, size, true);
        BitmapDrawable drawableResult = new BitmapDrawable(bitmap);
        // A bitmap density of 0 means none was set, so the drawable is given the display's target
        // density.
        if (drawableResult.getBitmap().getDensity() == 0) {
            drawableResult.setTargetDensity(activity.getResources().getDisplayMetrics());
        }
        return drawableResult;
    }

    final void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

}
