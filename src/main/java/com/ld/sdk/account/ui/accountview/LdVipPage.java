package com.ld.sdk.account.ui.accountview;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ld.sdk.account.AccountApiImpl;
import com.ld.sdk.account.entry.info.VipInfo;
import com.ld.sdk.account.listener.VipInfoListener;

/**
 * 畅心会员: a web page listing the member levels the server gives (picture and title each).
 * Back first steps back inside the page.
 */
public class LdVipPage extends BaseAccountView {
    private final WebView webView;

    public LdVipPage(Activity activity, Handler handler) {
        super(activity);
        webView = new WebView(activity);
        // A plain WebViewClient keeps link taps inside this WebView instead of handing them to a
        // browser.
        webView.setWebViewClient(new WebViewClient());
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        AccountApiImpl.getInstance().getVipInfo(new VipInfoListener() {
            @Override
            public void callback(VipInfo info) {
                StringBuilder html = new StringBuilder("<html><body>");
                if (info != null && info.vipup != null) {
                    for (VipInfo.VipupBean bean : info.vipup) {
                        // + "" turns a null url or title into the text "null"; htmlEncode escapes
                        // quotes and tags so server text cannot break the markup.
                        html.append("<div><img width=\"100%\" src=\"").append(TextUtils.htmlEncode(bean.vipImgUrl + ""))
                                .append("\"/><p>").append(TextUtils.htmlEncode(bean.vipTitle + "")).append("</p></div>");
                    }
                }
                // With a null base URL, relative image paths from the server will not resolve.
                webView.loadDataWithBaseURL(null, html.append("</body></html>").toString(), "text/html", "utf-8", null);
            }
        });
    }

    /**
     * True when the page had history and went one step back, so the host keeps this page.
     */
    public boolean isWebBack() {
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    @Override
    public String getTitle() {
        return "畅心会员";
    }

    @Override
    public void resetView() {
    }
}
