/*
 * Runs a QR-login loop on the main thread. start fetches and draws a code, poll asks again and
 * again whether that code was used, and the round counter ties each callback to the round that
 * issued it. A successful answer goes to handleLoginResult with mode 3 when the session has no
 * phone, else 0. A timed-out or refused code restarts the loop, and any other answer keeps
 * polling. All delayed work goes through one Handler, so clearing its queue cancels pending polls.
 */
package com.ld.sdk.account.ui.stackview;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ld.sdk.account.AccountApiImpl;
import com.ld.sdk.account.ResultCode;
import com.ld.sdk.account.entry.info.LoginInfo;
import com.ld.sdk.account.entry.info.Session;
import com.ld.sdk.account.listener.LoginListener;
import com.ld.sdk.account.listener.RequestListener;
import com.ld.sdk.charge.util.QRCodeUtils;
import com.ld.sdk.common.util.ResourceUtil;

/**
 * QR-code login: shows the login code the server gives, then asks the server every two seconds
 * whether a phone has scanned and confirmed it. An expired or refused code is replaced by a new
 * one. stop() ends the polling.
 */
public class QrCodeLoginView extends AccountViewBase {
    Activity activity;
    View.OnClickListener clickListener;
    private ImageView codeView;
    private TextView statusView;
    /**
     * A main-looper handler, so polls and their view updates run on the UI thread, and
     * removeCallbacksAndMessages(null) drops every queued poll at once.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /** Bumped by start and stop, so answers of an earlier round are dropped. */
    private int round;

    public QrCodeLoginView(Activity activity, View.OnClickListener clickListener) {
        super(activity, "ld_qrcode_login");
        this.activity = activity;
        this.clickListener = clickListener;
        codeView = ResourceUtil.findViewByName(activity, "qrcode_image", rootView);
        statusView = ResourceUtil.findViewByName(activity, "qrcode_status", rootView);
        View backView = ResourceUtil.findViewByName(activity, "qrcode_back", rootView);
        backView.setTag(11);
        backView.setOnClickListener(clickListener);
    }

    public void start() {
        // The captured round lets the callbacks below see whether a later start or stop has
        // replaced them.
        final int current = ++round;
        // Drops a queued poll of the previous code before a new code is asked for. An answer
        // already in flight is dropped by the round check instead.
        handler.removeCallbacksAndMessages(null);
        codeView.setImageBitmap(null);
        statusView.setText("");
        AccountApiImpl.getInstance().getLoginQRCode(new RequestListener() {
            @Override
            public void callback(int code, String msg) {
                if (current != round) {
                    return;
                }
                if (code != 1000) {
                    statusView.setText(msg);
                    return;
                }
                // On success msg is the code content. It is drawn at 240x240, and polling for that
                // same content begins.
                codeView.setImageBitmap(QRCodeUtils.createQRCode(msg, 240, 240, null));
                poll(current, msg);
            }
        });
    }

    public void stop() {
        round++;
        handler.removeCallbacksAndMessages(null);
    }

    private void poll(final int current, final String qrcode) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                LoginInfo loginInfo = new LoginInfo();
                loginInfo.auth = qrcode;
                loginInfo.loginmode = "qrcode";
                AccountApiImpl.getInstance().qrCodeLoginQRCode(loginInfo, new LoginListener() {
                    @Override
                    public void callback(int code, String msg, Session session) {
                        if (current != round || activity.isFinishing()) {
                            return;
                        }
                        if (code == 1000) {
                            // stop bumps round first, so any other answer still on its way for
                            // this code is ignored after the login is handed on.
                            stop();
                            handleLoginResult(activity, session != null && !session.hasPhone ? 3 : 0, code, msg, session, clickListener);
                        } else if (code == ResultCode.QRCODE_TIME_OUT || code == ResultCode.QRCODE_LOGIN_REFUSE) {
                            // start bumps round and clears the status synchronously, so this loop
                            // ends, the new code gets its own loop, and the status text set next
                            // stays visible.
                            start();
                            statusView.setText(msg);
                        } else {
                            // waiting for the scan or the phone's confirmation
                            statusView.setText(msg);
                            // Same round and code: the next check is queued two seconds after this
                            // answer arrives, not after the previous request.
                            poll(current, qrcode);
                        }
                    }
                });
            }
        }, 2000L);
    }
}
