/*
 * Shows the customer-service page of the account screen in one of two forms, chosen once at
 * construction. On a landscape display at least 1600 pixels wide it shows a panel with the service
 * QQ number and a copy button; otherwise it shows a WebView chat page. init inflates the layout,
 * records the orientation in isLandscape, then calls exactly one of loadQRCode or loadQiDian.
 * loadQiDian reads isLandscape again to decide the back arrow's first visibility, while the title
 * is fixed and resetView does nothing.
 */
package com.ld.sdk.account.ui.accountview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ld.sdk.account.AccountApiImpl;
import com.ld.sdk.account.api.result.InitResult;
import com.ld.sdk.charge.util.ScreenFitUtils;
import com.ld.sdk.common.util.ResourceUtil;

public class QQGroupPageView extends BaseAccountView {
    /**
     * Set once in init from the current configuration; loadQiDian relies on it being set before it
     * runs.
     */
    private boolean isLandscape;
    private static final String QQ_URL = "https://wpa1.qq.com/LywVurnS?_type=wpa&qidian=true";
    /**
     * Matched with contains in onPageFinished, so any loaded page whose address includes this
     * prefix hides the back arrow.
     */
    private static final String QQ_URL_CONTENT = "https://webpage.qidian.qq.com/2/chat-customer/h5/index.html?";

    public QQGroupPageView(Activity mActivity) {
        super(mActivity);
        init(mActivity);
    }

    private void init(Activity mActivity) {
        View view = LayoutInflater.from(mActivity).inflate(getResources().getIdentifier("ld_qq_group_page", "layout", mActivity.getPackageName()), this);
        isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        View qidian_layout = ResourceUtil.findView(mActivity, "qidian_layout", view);
        View qr_code_layout = ResourceUtil.findView(mActivity, "qr_code_layout", view);
        DisplayMetrics dm = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Both conditions are needed for the number panel: a 1920-pixel-wide landscape screen gets
        // it, while a 1280-pixel landscape screen or any portrait screen gets the web chat. Width
        // comes from the default display's metrics, not from this view's own size.
        if (isLandscape && dm.widthPixels >= 1600) {
            qr_code_layout.setVisibility(VISIBLE);
            qidian_layout.setVisibility(GONE);
            loadQRCode(mActivity, view);
        } else {
            qr_code_layout.setVisibility(GONE);
            qidian_layout.setVisibility(VISIBLE);
            loadQiDian(mActivity, view);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void loadQiDian(final Context mActivity, View view) {
        final WebView webView = ResourceUtil.findView(mActivity, "web_view", view);
        final ImageView back_img = ResourceUtil.findView(mActivity, "qq_back_img", view);
        // In landscape the arrow keeps the visibility the layout gives it until the first page
        // finishes loading.
        if (!isLandscape) {
            back_img.setVisibility(VISIBLE);
        }
        back_img.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only steps back within the WebView history, so on the first page a tap does
                // nothing.
                if (webView.canGoBack()) {
                    webView.goBack();
                }
            }
        });
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webView.setFocusableInTouchMode(true);
        webView.requestFocus();
        webSettings.setAllowFileAccess(true);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(false);
        webSettings.setUseWideViewPort(false);
        webSettings.setSupportMultipleWindows(false);
        webSettings.setGeolocationEnabled(true);
        // With caching off, the chat page is fetched fresh each time this view is built.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setDisplayZoomControls(false);
        webView.loadUrl(QQ_URL);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // INVISIBLE rather than GONE keeps the arrow's space in the layout, so the page
                // does not shift when the arrow toggles between the chat page and any other page.
                back_img.setVisibility(url.contains(QQ_URL_CONTENT) ? INVISIBLE : VISIBLE);
            }
        });
    }

    private void loadQRCode(final Activity mActivity, View view) {
        TextView qq_group_text = ResourceUtil.findView(mActivity, "qq_group_text", view);
        TextView desc_text = ResourceUtil.findView(mActivity, "desc_text", view);
        Button copy_group_number = ResourceUtil.findView(mActivity, "copy_group_number", view);
        desc_text.setText("如遇到账号问题，充值异常或其他游戏问题，请点击下方联系星辰官方客服咨询。");
        InitResult initResult = AccountApiImpl.getInstance().getInitResult();
        final String qq;
        // Uses the number from the SDK init result when present; a null result, null field or
        // empty string all fall back to the fixed number below.
        if (initResult != null && initResult.qq != null && !initResult.qq.equals("")) {
            qq = initResult.qq;
        } else {
            qq = "123456789";
        }
        qq_group_text.setText("官方客服QQ：" + qq);
        copy_group_number.setText("复制QQ号");
        // qq is final so the listener captures the number chosen above, and the copy goes through
        // ScreenFitUtils with the activity.
        copy_group_number.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ScreenFitUtils.copyQQGroup(mActivity, qq);
            }
        });
    }

    @Override
    public void resetView() {

    }

    @Override
    public String getTitle() {
        return "客服";
    }
}
