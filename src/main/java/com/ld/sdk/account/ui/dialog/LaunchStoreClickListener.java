/*
 * Opens one of two hard-coded app packages, picked by the owner's flag, and then dismisses the
 * install prompt.
 */
package com.ld.sdk.account.ui.dialog;

import android.content.Context;
import android.content.Intent;
import android.view.View;

class LaunchStoreClickListener implements View.OnClickListener {
    final InstallPromptDialog owner;
    final Context context;

    LaunchStoreClickListener(InstallPromptDialog owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.android.flysilkworm");
        if (!owner.isFlySilkworm) {
            intent = context.getPackageManager().getLaunchIntentForPackage("com.ld.phonestore");
        }
        // When the chosen package is not installed, the launch intent is null and nothing starts,
        // but the prompt is still dismissed.
        if (intent != null) {
            context.startActivity(intent);
        }
        owner.dismiss();
    }
}
