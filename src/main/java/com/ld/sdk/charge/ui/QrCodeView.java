/*
 * Shows a payment QR code with a 120-second countdown and a refresh button. showPayType sets the
 * title and instructions for type 2 or 4, wires refresh to request payment of that type again, and
 * starts the countdown. showQrCode draws the code and hides the expired overlay. The countdown is
 * a QrCountdownTask posted on timeOutText once a second, and initLayout cancels it. The remaining
 * seconds live in static fields, so every QrCodeView instance shares them.
 */
package com.ld.sdk.charge.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ld.sdk.charge.listener.ChargeViewListener;
import com.ld.sdk.charge.util.QRCodeUtils;
import com.ld.sdk.charge.util.ResourceUtils;

/**
 * 显示支付二维码的view
 */
public class QrCodeView extends ChargeBaseView {

    private ImageView qrImageView;

    private Button refreshButton;

    private TextView actionText;

    TextView timeOutText;
    private String payTitle = "扫码支付";

    //二维码过期提示
    LinearLayout overdueLayout;

    /**
     * Static, so there is one countdown value for all instances. QrCountdownTask resets it to this
     * total when it expires.
     */
    static int countdownTotal = 120;
    static int countdownLeft = countdownTotal;
    Runnable countdownTask;
    /**
     * Set by initLayout. A tick that sees it stops rescheduling and clears it.
     */
    boolean countdownPaused = false;

    public QrCodeView(Context activity) {
        super(activity);
        bindViews(activity);
    }

    private void bindViews(Context activity) {
        LayoutInflater.from(activity).inflate(getResources().getIdentifier("ld_charge_scan", "layout", activity.getPackageName()), this);
        qrImageView = findViewById(ResourceUtils.getId(activity, "id", "imageView"));
        timeOutText = findViewById(ResourceUtils.getId(activity, "id", "timeOutView"));
        refreshButton = findViewById(ResourceUtils.getId(activity, "id", "refreshView"));
        actionText = findViewById(ResourceUtils.getId(activity, "id", "actionDesView"));
        overdueLayout = findViewById(ResourceUtils.getId(activity, "id", "qrCodeBeOverdue"));
    }

    @Override
    public String getTitle() {
        return payTitle;
    }

    // 显示扫码支付
    public void showPayType(int payType, ChargeViewListener payListener) {
        // 切换支付方式, 显示对应的 标题, 及二维码说明
        if (payType == 2) {
            // Types other than 2 and 4 leave the previous title and instruction text.
            payTitle = "微信扫码支付";
            actionText.setText("打开微信扫一扫付款");
        } else if (payType == 4) {
            payTitle = "支付宝扫码支付";
            actionText.setText("打开支付宝扫一扫付款");
        }

        // 切换支付方式, 刷新二维码
        refreshButton.setOnClickListener(new QrRefreshClickListener(this, payListener, payType));

        // 重置暂停标记
        countdownPaused = false;
        // 切换支付方式, 显示倒计时
        startCountdown(payListener);
    }

    // 显示倒计时
    protected void startCountdown(ChargeViewListener payListener) {
        // Each call resets the shared count to the full total and posts a new tick one second
        // later.
        countdownLeft = countdownTotal;
        timeOutText.setText("本次支付将于 " + countdownLeft + " 秒后关闭");
        countdownTask = new QrCountdownTask(this, payListener);
        timeOutText.postDelayed(countdownTask, 1000);
    }

    // 显示支付二维码图片
    public void showQrCode(String qrcodeUrl, Bitmap logo) {
        // 支付二维码过期后, 再次显示二维码的时候, 设置成隐藏
        overdueLayout.setVisibility(View.GONE);

        // 生成并显示二维码
        Bitmap qrBitmap = QRCodeUtils.createQRCode(qrcodeUrl, 240, 240, logo);
        // The code is encoded from qrcodeUrl at 240 by 240, with the given logo.
        qrImageView.setImageBitmap(qrBitmap);
    }

    public void initLayout() {
        try {
            // Cancels the pending tick and marks the countdown paused. A later showPayType clears
            // the flag and starts again.
            timeOutText.removeCallbacks(countdownTask);
            countdownPaused = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
