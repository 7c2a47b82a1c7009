/*
 * Shows a borderless description popup as soon as it is constructed; the close image dismisses it
 * through DescriptionCloseListener. On screens wider than tall, the window offsets are changed
 * before the popup is shown.
 */
package com.ld.sdk.account.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.ld.sdk.common.util.ResourceUtil;

public class LdBitDescriptionDialog extends Dialog {


    public LdBitDescriptionDialog(Activity activity) {
        super(activity, ResourceUtil.getResourceId(activity, "style", "KKKDialogNoBg"));
        setupView(activity);
    }

    private void setupView(Activity activity) {
        LayoutInflater layoutInflater = LayoutInflater.from(activity);

        View contentView = layoutInflater.inflate(ResourceUtil.getResourceId(activity, "layout", "ld_dialog_ldbit_descrip_layout"), null);
        ResourceUtil.findViewByName(activity, "close_dialog_img", contentView).setOnClickListener(new DescriptionCloseListener(this));


        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        int screenWidth = wm.getDefaultDisplay().getWidth();
        int screenHeight = wm.getDefaultDisplay().getHeight();

        // Only landscape moves the window; square or portrait screens keep the default position.
        if (screenWidth > screenHeight) {

            Window window = getWindow();
            WindowManager.LayoutParams attributes = window.getAttributes();
            // Integer division at each step: on a 1920x1080 screen x = 1920/2/3 = 320 and y =
            // -(1080/2/2/2 - 20) = -(135 - 20) = -115, moving the window right and up.
            attributes.x = screenWidth / 2/3;
            attributes.y = -(screenHeight / 2/2/2   - 20);

            window.setAttributes(attributes);
        }

        setContentView(contentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        show();
    }
}
