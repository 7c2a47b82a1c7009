/*
 * Prompts the user to install or update a companion app, downloads its APK and passes the file to
 * the system installer. showInstallDialog records the activity and URL, words the description for
 * the qq, wx or other login type, shows the dialog and registers a PackageInstallReceiver for
 * package-added broadcasts. The action button then starts an okdownload task, and
 * DownloadStatusListener feeds that task's events back into progressBar, progressText and
 * installApk. dismiss cancels any download and unregisters the receiver, and it guards both for
 * the case where nothing was set up.
 */
package com.ld.sdk.account.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ld.sdk.common.ActivityUtil;
import com.ld.sdk.common.util.ActionReporter;
import com.ld.sdk.common.util.CommonUtil;
import com.ld.sdk.common.util.ResourceUtil;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.listener.DownloadListener3;

public class InstallApkDialog  extends Dialog implements View.OnClickListener {


    /**
     * Package-private so DownloadStatusListener can update the bar and the status text.
     */
    ProgressBar progressBar;
    TextView progressText;


    /**
     * Set by DownloadStatusListener when the download completes, and reused when the button is
     * pressed again.
     */
    String apkPath;
    private Button actionButton;
    private LinearLayout progressLayout;
    private Activity activity;

    private String apkUrl;

    /**
     * Null until the first download starts, which is why cancelDownload checks it.
     */
    private DownloadTask downloadTask;

    private PackageInstallReceiver installReceiver;



    public InstallApkDialog(Context context) {
        super(context, ResourceUtil.getResourceId(context, "style", "kkk_gift_dialog"));
    }

    public void showInstallDialog(Activity context, String type,String url,boolean isUpdate) {
        this.activity = context;
        this.apkUrl = url;

        ActivityUtil.setCurrentActivity(activity);

        ActionReporter.report(1002, 1);


        LayoutInflater layoutInflater = LayoutInflater.from(context);

        View contentView = layoutInflater.inflate(ResourceUtil.getResourceId(context, "layout", "ld_dialog_install_apk_layout"), null);

        ResourceUtil.findViewByName(context, "ld_dialog_back_icon", contentView).setOnClickListener(this);


        actionButton = ResourceUtil.findViewByName(context, "install_apk_btn", contentView);
        actionButton.setOnClickListener(this);


        TextView descriptionTv = ResourceUtil.findViewByName(context, "install_apk_desc", contentView);

        progressBar = ResourceUtil.findViewByName(context, "download_apk_progress", contentView);
        progressLayout = ResourceUtil.findViewByName(context, "download_apk_progress_layout", contentView);

        progressText = ResourceUtil.findViewByName(context, "download_apk_progress_tv", contentView);


        //描述文案
        String action = "安装";
        // The verb used in every description variant depends on whether this is an update or a
        // first install.
        if (isUpdate) {
            action = "更新";
        }


        // The match is exact and case-sensitive; any other value, such as "weibo", gets the
        // generic third-party wording.
        if (type.equals("qq")) {
            descriptionTv.setText("需要" + action + "星云盒子APP" + "才可以登录QQ账号");
        } else if (type.equals("wx")) {
            descriptionTv.setText("需要" + action + "星云盒子APP" + "才可以登录微信账号");
        } else {
            descriptionTv.setText("需要" + action + "星云盒子APP" + "才可以登录第三方账号");
        }


        setContentView(contentView);
        show();

        installReceiver = new PackageInstallReceiver(this);
        // ACTION_PACKAGE_ADDED only reaches a receiver whose filter declares the package data
        // scheme. The receiver is registered on the activity, so dismiss unregisters it through
        // the same activity.
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addDataScheme("package");
        activity.registerReceiver(installReceiver, filter);
    }


    @Override
    public void dismiss() {

        // Cancels any running download before the window closes.
        cancelDownload();


        if (activity != null) {
            if (installReceiver != null) {
                activity.unregisterReceiver(installReceiver);
            }
        }

        super.dismiss();
    }



    @Override
    public void onClick(View v) {

        // Ids are resolved with the activity stored by showInstallDialog, so clicks depend on that
        // call having run.
        if (v.getId() == ResourceUtil.getResourceId(activity, "id", "ld_dialog_back_icon")) {

            dismiss();

        } else if (v.getId() == ResourceUtil.getResourceId(activity, "id", "install_apk_btn")) {

            // The tag set by installApk switches the button from downloading to reinstalling the
            // file already fetched.
            if (actionButton.getTag() != null && actionButton.getTag().equals("download_complete")) {
                //install apk
                installApk(apkPath);
                ActionReporter.report(111, 0);
            } else {
                startDownload();
            }


        }
    }


    //回调
    private DownloadListener3 downloadListener = new DownloadStatusListener(this);

    private void startDownload() {
        actionButton.setVisibility(View.INVISIBLE);
        progressLayout.setVisibility(View.VISIBLE);


        // Saves into CommonUtil's download directory; the file name comes from the server
        // response.
        DownloadTask.Builder builder = new DownloadTask.Builder(apkUrl, CommonUtil.getDownloadPath(getContext()));
        // Callbacks arrive on the UI thread with progress at most every 500 ms. A file that is
        // already complete passes without a new download, the file length is preallocated and the
        // priority is 10.
        downloadTask = builder.setAutoCallbackToUIThread(true).setFilenameFromResponse(Boolean.TRUE).setPassIfAlreadyCompleted(true).setMinIntervalMillisCallbackProcess(500).setPreAllocateLength(true).setPriority(10).build();
        downloadTask.setTag(apkUrl);

        downloadTask.enqueue(downloadListener);
    }

    private void cancelDownload() {

        if (downloadTask != null) {
            downloadTask.cancel();
        }
    }


    /**
     * Shows the button again and tags it so later presses call installApk instead of downloading,
     * then asks CommonUtil to install the file.
     */
    final void installApk(String filePath) {

        actionButton.setVisibility(View.VISIBLE);
        actionButton.setTag("download_complete");
        progressLayout.setVisibility(View.INVISIBLE);


        CommonUtil.installApk(getContext(), filePath);
    }
}
