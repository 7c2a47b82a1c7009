/*
 * Receiver holding an InstallApkDialog, which it dismisses when one of two store packages is
 * reported.
 */
package com.ld.sdk.account.ui.dialog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 商店APP安装完成后关闭安装框
 */
class PackageInstallReceiver extends BroadcastReceiver {
    final InstallApkDialog dialog;

    PackageInstallReceiver(InstallApkDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Package broadcasts carry data of the form package:name, so the scheme-specific part is
        // the package name; with no data it stays null and nothing matches.
        String pkg = intent.getData() == null ? null : intent.getData().getSchemeSpecificPart();
        // Either store package closes the dialog; broadcasts for any other package are ignored.
        if ("com.android.flysilkworm".equals(pkg) || "com.ld.phonestore".equals(pkg)) {
            dialog.dismiss();
        }
    }
}
