/*
 * Chooses how to start third-party login from the app-store info result: launch the store's login
 * activity, or have the host show a download or update dialog. With code 1, the result's download
 * url and version data decide. Any other code only tries the login activity directly and shows a
 * failure toast if nothing resolves it.
 */
package com.ld.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;

import java.util.List;

import com.ld.sdk.account.api.result.LDQInfoResult;
import com.ld.sdk.account.listener.LDQInfoListener;
import com.ld.sdk.common.util.LdToastUitl;

class StoreAppInfoHandler implements LDQInfoListener {

    final ThirdPartyLogin host;
    final Intent intent;
    final Activity activity;

    StoreAppInfoHandler(ThirdPartyLogin host, Intent intent, Activity activity) {
        this.host = host;
        this.intent = intent;
        this.activity = activity;
    }

    @Override
    public void callback(LDQInfoResult ldqInfoResult) {
        if (ldqInfoResult.code == 1) {
            intent.setClassName("com.ld.phonestore", "com.android.accountmanager.LoginActivity");
            // If no activity resolves for that component, the host shows the download dialog with
            // the update flag false.
            if (activity.getPackageManager().resolveActivity(intent, 0) == null) {
                host.showLoginDialog(ldqInfoResult.download_url, false);
                return;
            }
            // With isUpdate 1, the installed store package's versionCode is compared with the
            // required one. Installed 10 against required 12 shows the update dialog (true); 12 or
            // more launches login.
            if (ldqInfoResult.isUpdate == 1) {
                List<PackageInfo> packages = activity.getPackageManager().getInstalledPackages(0);
                for (PackageInfo packageInfo : packages) {
                    if (packageInfo.packageName.equals("com.ld.phonestore")) {
                        int versionCode = packageInfo.versionCode;
                        int version = ldqInfoResult.version_code;
                        if (versionCode < version) {
                            host.showLoginDialog(ldqInfoResult.download_url, true);
                            return;
                        }
                        host.launchLoginActivity(intent);
                        return;
                    }
                }
                return;
            }
            host.launchLoginActivity(intent);
            return;
        }
        intent.setClassName("com.ld.phonestore", "com.android.accountmanager.LoginActivity");
        if (activity.getPackageManager().resolveActivity(intent, 0) != null) {
            host.launchLoginActivity(intent);
        } else {
            LdToastUitl.ToastMessage(activity, "获取登录插件信息失败！");
        }
    }

}
