/*
 * Builds and shows itself in the constructor from ld_dialog_install_prompt; the main button gets a
 * LaunchStoreClickListener holding this dialog and the activity, and the close button only
 * dismisses it.
 */
package com.ld.sdk.account.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;

import com.ld.sdk.common.util.ResourceUtil;

/**
 * 商店APP版本过旧：提示更新，按钮打开已安装的商店APP
 */
public class InstallPromptDialog extends Dialog {
    boolean isFlySilkworm;

    public InstallPromptDialog(Activity activity) {
        super(activity, ResourceUtil.getResourceId(activity, "style", "kkk_gift_dialog"));
        // Set once, when the dialog is built: true when a launch intent exists for
        // com.android.flysilkworm, meaning that package is installed and launchable.
        isFlySilkworm = activity.getPackageManager().getLaunchIntentForPackage("com.android.flysilkworm") != null;
        View view = LayoutInflater.from(activity).inflate(ResourceUtil.getResourceId(activity, "layout", "ld_dialog_install_prompt"), null);
        ResourceUtil.findViewByName(activity, "install_prompt_btn", view).setOnClickListener(new LaunchStoreClickListener(this, activity));
        ResourceUtil.findViewByName(activity, "install_prompt_close", view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(view);
        show();
    }
}
