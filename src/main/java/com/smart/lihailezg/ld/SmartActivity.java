/*
 * Wraps an HTML5 game in a full-screen WebView and connects it to the SuperPlatform SDK for login,
 * logout, account switching, payment, role data and bonus points. onCreate hides the system bars,
 * builds the WebView, loads the values in SmartData and starts the SDK, and the game page loads
 * only once SDK init succeeds. The page calls in through the "js2java" bridge (callJavaFunc),
 * which runs SDK actions on the UI thread. Results go back through callJsFunc into the page's
 * java2js.callJsFunc. Files under the game path are served from bundled assets when present, and
 * every lifecycle event is forwarded to the SDK.
 */
package com.smart.lihailezg.ld;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.MimeTypeMap;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import cn.ewan.supersdk.open.BonusConfig;
import cn.ewan.supersdk.open.CollectInfo;
import cn.ewan.supersdk.open.InitInfo;
import cn.ewan.supersdk.open.PayInfo;
import cn.ewan.supersdk.open.SuperInitListener;
import cn.ewan.supersdk.open.SuperLogin;
import cn.ewan.supersdk.open.SuperLoginListener;
import cn.ewan.supersdk.open.SuperLogoutListener;
import cn.ewan.supersdk.open.SuperPayListener;
import cn.ewan.supersdk.open.SuperPlatform;

import com.smart.utils.AppUtil;
import com.smart.utils.DeviceUtil;
import com.smart.utils.KeyBoardListener;

import java.io.InputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SmartActivity extends Activity {
    String LOG_TAG = "SmartActivity";
    WebView webView;
    ImageView bgImg;

    /**
     * The order matters: initData must fill SmartData before initSDK reads its ids, and initView
     * must create webView before the SDK's init success path calls startGame.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideVirtualBtn();
        initView();
        initData();
        initSDK();
    }

    private void hideVirtualBtn() {
        // Hides the status and navigation bars; the immersive-sticky flag lets a swipe show them
        // briefly, after which they hide again on their own.
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;
        getWindow().getDecorView().setSystemUiVisibility(uiOptions);

        // From Android P on, content is also laid out into the display cutout along the short
        // edges, so the game fills notched screens.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
    }

    private void initView() {
        AppUtil.fixFullScreen(this);
        // Layout and view ids are looked up by name at runtime rather than through R constants;
        // getIdentifier returns 0 if the name is not found.
        setContentView(getResources().getIdentifier("activity_main", "layout", getPackageName()));
        KeyBoardListener.assistActivity(this);
        initWebView();
    }

    private void initWebView() {
        webView = findViewById(getResources().getIdentifier("webView", "id", getPackageName()));

        bgImg = findViewById(getResources().getIdentifier("bgImg", "id", getPackageName()));

        // Exposes this Activity to page scripts as window.js2java; only methods marked
        // @JavascriptInterface are reachable from the page.
        webView.addJavascriptInterface(this, "js2java");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            // The page holds the js2java bridge, so it keeps to the game's host; other pages are not loaded.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return !TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(SmartData.gameUrl).getHost());
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The background image covers the screen until a page has finished loading, and it
                // is then removed from layout for good.
                bgImg.setVisibility(View.GONE);
            }

            // API 21+ overload; each request is first checked against the bundled assets and falls
            // back to a normal network load when no asset matches.
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                Uri uri = request.getUrl();
                WebResourceResponse response = checkLocalWebResourceResponse(uri);
                if (response != null) {
                    return response;
                }
                return super.shouldInterceptRequest(view, request);
            }

            // Older String-based overload, kept so that asset serving also works on WebViews that
            // call only this variant.
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                Uri uri = Uri.parse(url);
                WebResourceResponse response = checkLocalWebResourceResponse(uri);
                if (response != null) {
                    return response;
                }
                return super.shouldInterceptRequest(view, url);
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
        });
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        // DOM storage gives the game localStorage/sessionStorage; LOAD_DEFAULT lets HTTP cache
        // headers decide whether to reuse cached files.
        webSettings.setDomStorageEnabled(true);
    }

    // Serves game files bundled in assets instead of loading them from the CDN
    private WebResourceResponse checkLocalWebResourceResponse(Uri uri) {
        WebResourceResponse response = null;
        String assetsPath = uri.getPath();
        if (!TextUtils.isEmpty(assetsPath)) {
            assetsPath = assetsPath.replace("/" + SmartData.gamePath + "/", "");
        }

        InputStream stream;
        try {
            // Opening a name that is not in assets throws, and the empty catch turns that into a
            // null response, so the caller falls through to the network.
            stream = getAssets().open(assetsPath);
            if (stream != null) {
                Log.i("assetsPath", assetsPath);
                MimeTypeMap singleton = MimeTypeMap.getSingleton();
                // The MIME type comes from the text after the last dot, so res/a.png gives "png"
                // and then image/png.
                String suffix = assetsPath.substring(assetsPath.lastIndexOf(".") + 1);
                String mimeType = singleton.getMimeTypeFromExtension(suffix);
                Map<String, String> header = new HashMap<String, String>();
                // The CORS headers let page scripts read these locally served files as they would
                // cross-origin CDN responses.
                header.put("Access-Control-Allow-Origin", "*");
                header.put("Access-Control-Allow-Headers", "Content-Type");
                response = new WebResourceResponse(mimeType, "", 200, "ok", header, stream);
            }
        } catch (Exception e) {
        }
        return response;
    }

    private void initData() {
        SmartData.init(this);
    }

    private void initSDK() {
        // The SDK gets the Activity's onCreate before init; the lifecycle overrides below keep
        // forwarding each later event in the same way.
        SuperPlatform.getInstance().onCreate(this);
        InitInfo initInfo = new InitInfo();
        initInfo.setAppId(SmartData.gameId);
        initInfo.setSignKey(SmartData.signKey);
        initInfo.setPacketId(SmartData.packageId);
        // startGame runs only from the success callback, so the game page is never loaded if SDK
        // init fails.
        SuperPlatform.getInstance().init(this, initInfo, new SuperInitListener() {
            @Override
            public void onSuccess() {
                startGame();
            }

            @Override
            public void onFail(String msg) {

            }
        });
    }

    private void startGame() {
        Date date = new Date();
        long timestamp = date.getTime();
        String packageName = getPackageName();
        // Example: gameUrl plus ?t=<current ms>&gameId=<EWAN_APP_ID meta-data>&appId=<SDK app
        // id>&platform=1&channel=&packageName=<package>. The timestamp makes each launch URL
        // unique, so the entry page is not served from cache.
        String gameUrl = SmartData.gameUrl + "?t=" + timestamp + "&gameId=" + SmartData.gameId + "&appId=" + SuperPlatform.getInstance().getAppId(this) + "&platform=" + SmartData.platform + "&channel=" + SmartData.channel + "&packageName=" + packageName;
        Log.d(LOG_TAG, "gameUrl:" + gameUrl);
        webView.loadUrl(gameUrl);
    }

    private void callJsFunc(String funcName) {
        callJsFunc(funcName, null);
    }

    /**
     * Runs a page function by loading a javascript: URL on the UI thread, since WebView calls must
     * be made there and SDK callbacks and bridge calls may arrive on other threads.
     */
    private void callJsFunc(final String funcName, final String funcParam) {
        if (!TextUtils.isEmpty(funcName)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (TextUtils.isEmpty(funcParam)) {
                        webView.loadUrl("javascript:java2js.callJsFunc('" + funcName + "')");
                    } else {
                        // JSONObject.quote turns the parameter into a double-quoted, escaped JS
                        // string literal; for example ("canSwitch", "true") becomes
                        // java2js.callJsFunc('canSwitch',"true").
                        webView.loadUrl("javascript:java2js.callJsFunc('" + funcName + "'," + JSONObject.quote(funcParam) + ")");
                    }
                }
            });
        }
    }

    /**
     * One-argument form so page scripts can call js2java.callJavaFunc(name) without a parameter.
     */
    @JavascriptInterface
    public void callJavaFunc(String funcName) {
        callJavaFunc(funcName, null);
    }

    @JavascriptInterface
    public void callJavaFunc(final String funcName, final String funcParam) {
        if (!TextUtils.isEmpty(funcName)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    switch (funcName) {
                        case "login":
                            loginSDK();
                            break;
                        case "logout":
                            logoutSDK();
                            break;
                        case "switch":
                            switchAccount();
                            break;
                        case "canSwitch":
                            canSwitchAccount();
                            break;
                        case "submit":
                            // Stores the role in SmartData before reporting it; pay and showBonus
                            // later read the same stored role.
                            SmartData.initRoleInfo(funcParam);
                            submitRoleInfo(SmartData.roleInfo);
                            break;
                        case "pay":
                            SmartData.initPayInfo(funcParam);
                            // initPayInfo leaves payInfo null when the JSON or the price cannot be
                            // parsed, and the page is told the payment failed without calling the
                            // SDK.
                            if (SmartData.payInfo == null) {
                                callJsFunc("payFailed");
                                break;
                            }
                            paySDK(SmartData.payInfo);
                            break;
                        case "getDeviceInfo":
                            getDeviceInfo();
                            break;
                        case "showBonus":
                            showBonus();
                            break;
                    }
                }
            });
        }
    }

    /**
     * The JSON is delivered to the page through the setDeviceInfo callback; the return value is
     * not used by the bridge dispatch. If one put throws, the fields added before it are still
     * sent.
     */
    public String getDeviceInfo() {
        JSONObject deviceInfo = new JSONObject();
        try {
            deviceInfo.put("statusBarHeight", AppUtil.getStatusBarHeight(this));
            deviceInfo.put("ip", DeviceUtil.getHostIP());
            deviceInfo.put("mac", DeviceUtil.getMacAddress(this));
            deviceInfo.put("imei", DeviceUtil.getIMEI(this));
            deviceInfo.put("model", DeviceUtil.getPhoneModel());
            deviceInfo.put("network", DeviceUtil.getNetworkType(this));
            deviceInfo.put("version", DeviceUtil.getAppVersionName(this));
            deviceInfo.put("oaid", SuperPlatform.getInstance().getOAID(this));
            deviceInfo.put("uuid", SuperPlatform.getInstance().getSdkUUID());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String infoStr = deviceInfo.toString();
        callJsFunc("setDeviceInfo", infoStr);
        return infoStr;
    }

    private void loginSDK() {
        SuperPlatform.getInstance().login(this, new SuperLoginListener() {
            @Override
            public void onLoginSuccess(SuperLogin loginInfo) {
                // The login is kept in SmartData because showBonus needs its openId.
                SmartData.loginInfo = loginInfo;
                JSONObject loginData = new JSONObject();
                try {
                    loginData.put("openId", loginInfo.getOpenId());
                    loginData.put("token", loginInfo.getToken());
                    loginData.put("sign", loginInfo.getSign());
                    loginData.put("isAuthenticated", loginInfo.isAuthenticated());
                    loginData.put("birthday", loginInfo.getBirthday());
                    loginData.put("areaId", loginInfo.getAreaId());
                    // Account switch success below builds this same JSON, so the page receives one
                    // shape for both events.
                    loginData.put("tpuId", SuperPlatform.getInstance().getTpUid());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callJsFunc("loginSuccess", loginData.toString());
            }

            @Override
            public void onLoginFail(String msg) {
                callJsFunc("loginFailed");
            }

            @Override
            public void onLoginCancel() {
                callJsFunc("loginCancel");
            }

            @Override
            public void onNoticeGameToSwitchAccount() {
                callJsFunc("onNoticeGameToSwitchAccount");
            }

            @Override
            public void onSwitchAccountSuccess(SuperLogin loginInfo) {
                SmartData.loginInfo = loginInfo;
                JSONObject loginData = new JSONObject();
                try {
                    loginData.put("openId", loginInfo.getOpenId());
                    loginData.put("token", loginInfo.getToken());
                    loginData.put("sign", loginInfo.getSign());
                    loginData.put("isAuthenticated", loginInfo.isAuthenticated());
                    loginData.put("birthday", loginInfo.getBirthday());
                    loginData.put("areaId", loginInfo.getAreaId());
                    loginData.put("tpuId", SuperPlatform.getInstance().getTpUid());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callJsFunc("onSwitchAccountSuccess", loginData.toString());
            }
        });
    }

    private void logoutSDK() {
        // The SDK either asks the game to show its own exit confirmation or reports that the game
        // should exit at once. Both exit paths call SDK exit before finishing.
        SuperPlatform.getInstance().logout(this, new SuperLogoutListener() {
            @Override
            public void onGamePopExitDialog() {
                AlertDialog.Builder builder = new AlertDialog.Builder(SmartActivity.this);
                builder.setTitle("提示");
                builder.setMessage("是否退出游戏？");
                // Only the positive button exits; the negative button just closes the dialog and
                // the game continues.
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface confirmDialog, int id) {
                        confirmDialog.dismiss();
                        SuperPlatform.getInstance().exit(SmartActivity.this);
                        exitGame();
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface confirmDialog, int id) {
                        confirmDialog.dismiss();
                    }
                });
                builder.show();

            }

            @Override
            public void onGameExit() {
                SuperPlatform.getInstance().exit(SmartActivity.this);
                exitGame();
            }
        });
    }

    private void switchAccount() {
        // When the SDK offers no account switch, the page is asked to handle switching itself.
        if (SuperPlatform.getInstance().isHasSwitchAccount()) {
            SuperPlatform.getInstance().switchAccount(this);
        } else {
            callJsFunc("onNoticeGameToSwitchAccount");
        }
    }

    private void canSwitchAccount() {
        // Sends the flag as the string "true" or "false".
        callJsFunc("canSwitch", String.valueOf(SuperPlatform.getInstance().isHasSwitchAccount()));
    }

    private void exitGame() {
        this.finish();
        // Ends the whole process after finishing the Activity.
        System.exit(0);
    }

    private void paySDK(final PayInfo payInfo) {
        // Each SDK outcome maps to one page callback: paySuccess, payCancel or payFailed.
        SuperPlatform.getInstance().pay(this, payInfo, new SuperPayListener() {
            @Override
            public void onComplete() {
                callJsFunc("paySuccess");
            }

            @Override
            public void onCancel() {
                callJsFunc("payCancel");
            }

            @Override
            public void onFail(String msg) {
                callJsFunc("payFailed");
            }
        });
    }

    private void submitRoleInfo(CollectInfo roleInfo) {
        SuperPlatform.getInstance().collectData(this, roleInfo);
    }

    private void showBonus() {
        // Runs only after a successful login; server and role come from the last role submitted
        // through "submit".
        if (SmartData.loginInfo != null) {
            BonusConfig bonusConfig = new BonusConfig();
            bonusConfig.setOpenId(SmartData.loginInfo.getOpenId());
            bonusConfig.setServerId(SmartData.roleInfo.getServerId());
            bonusConfig.setServerName(SmartData.roleInfo.getServerName());
            bonusConfig.setRoleId(SmartData.roleInfo.getRoleId());
            bonusConfig.setRoleName(SmartData.roleInfo.getRoleName());
            SuperPlatform.getInstance().showBonusPoints(this, bonusConfig);
        }
    }

    @Override
    public void onBackPressed() {
        logoutSDK();
    }

    @Override
    protected void onStart() {
        super.onStart();
        SuperPlatform.getInstance().onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The system-bar flags are applied again on restart, resume, focus change and returns from
        // other screens, since the bars can reappear while another window is in front.
        hideVirtualBtn();
        SuperPlatform.getInstance().onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        hideVirtualBtn();
        SuperPlatform.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        SuperPlatform.getInstance().onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        SuperPlatform.getInstance().onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SuperPlatform.getInstance().onDestroy(this);
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        hideVirtualBtn();
        SuperPlatform.getInstance().onNewIntent(this, intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        hideVirtualBtn();
        SuperPlatform.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        hideVirtualBtn();
        SuperPlatform.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        hideVirtualBtn();
        SuperPlatform.getInstance().onWindowFocusChanged(hasFocus);
    }
}
