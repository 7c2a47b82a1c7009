/*
 * Runs an HTML5 game in a full-screen WebView and connects it to the SuperPlatform SDK. onCreate
 * builds the view, loads configuration into SmartData's static fields, then initialises the SDK.
 * Only the SDK's init success callback loads the game URL. The page calls in through callJavaFunc
 * on the "js2java" object, and each request is handled on the UI thread by an SDK call. Results
 * come back asynchronously through callJsFunc as calls to the page's java2js.callJsFunc. Login,
 * role and pay data live in SmartData's static fields, and the Activity lifecycle callbacks shown
 * here are forwarded to SuperPlatform.
 */
package com.smart.game;

import android.annotation.TargetApi;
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

    String LOG_TAG = SmartActivity.class.getSimpleName();
    /**
     * Assigned in initWebView; startGame and every callJsFunc use it, so it must exist before the
     * SDK's init callback fires.
     */
    WebView webView;
    ImageView bgImg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Also re-applied in onResume, onRestart, onNewIntent, onActivityResult,
        // onRequestPermissionsResult and onWindowFocusChanged, because the system can bring the
        // bars back.
        hideVirtualBtn();     // 隐藏虚拟按键隐藏
        initView();
        initData();
        // The order matters: initView creates webView, which startGame needs. initData fills the
        // SmartData ids that initSDK copies into InitInfo.
        initSDK();
    }

    /**
     * 隐藏虚拟按键
     */
    private void hideVirtualBtn() {

        // The LAYOUT_* flags lay out content as if the bars were absent, so showing them does not
        // resize the page. IMMERSIVE_STICKY lets a swipe show the bars briefly before they hide
        // again.
        int uiFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

        View decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(uiFlags);

        // The display-cutout mode exists only from API 28. SHORT_EDGES lets the window draw into
        // the notch area.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
    }

    /**
     * 初始化界面
     */
    private void initView() {
        AppUtil.fixFullScreen(this);
        // The layout and view ids are looked up by name at runtime. A renamed resource therefore
        // gives identifier 0 with no compile-time error.
        setContentView(getResources().getIdentifier("activity_main", "layout", getPackageName()));
        KeyBoardListener.assistActivity(this);
        initWebView();
    }

    /**
     * 初始化WebView
     */
    private void initWebView() {
        webView = findViewById(getResources().getIdentifier("webView", "id", getPackageName()));
        bgImg = findViewById(getResources().getIdentifier("bgImg", "id", getPackageName()));

        // Exposes this Activity to page script as js2java. On API 17+ only methods marked
        // @JavascriptInterface, the two callJavaFunc overloads, are callable from script.
        webView.addJavascriptInterface(this, "js2java");

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            // The page holds the js2java bridge, so it keeps to the game's host; other pages are not loaded.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true cancels the navigation and false lets the WebView load it. The
                // hosts of the target and of SmartData.gameUrl are compared, so a path or query
                // change on the same host still loads.
                return !TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(SmartData.gameUrl).getHost());
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // bgImg covers the screen until a page finishes loading. Setting GONE again on
                // later page loads has no further effect.
                bgImg.setVisibility(View.GONE);
            }

            // This overload is used from API 21 and the String overload below on older versions.
            // Both ask checkLocalWebResourceResponse first and fall back to the network when it
            // returns null.
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                Uri uri = request.getUrl();

                WebResourceResponse localResponse = checkLocalWebResourceResponse(uri);
                if (localResponse != null) {
                    return localResponse;
                }
                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                Uri uri = Uri.parse(url);

                WebResourceResponse localResponse = checkLocalWebResourceResponse(uri);
                if (localResponse != null) {
                    return localResponse;
                }
                return super.shouldInterceptRequest(view, url);
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
        });

        WebSettings webSettings = webView.getSettings();
        //通过JavaScript脚本开启
        webSettings.setJavaScriptEnabled(true);
        //缓存
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        //支持缩放控制(支持两个手指操作缩放)
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);

        webSettings.setDomStorageEnabled(true);
    }

    /**
     * Serves a request from the APK assets when the URL path, with "/" + gamePath + "/" removed,
     * names an asset. Example: path "/sanguo_yinghe/js/main.js" becomes "js/main.js". The host is
     * not checked. Any exception, such as a missing asset, is swallowed and null is returned, so
     * the WebView loads the URL normally.
     */
    private WebResourceResponse checkLocalWebResourceResponse(Uri uri) {
        WebResourceResponse webResourceResponse = null;
        String originPath = uri.getPath();
        String assetsPath = originPath;
        if (!TextUtils.isEmpty(assetsPath)) {
            assetsPath = originPath.replace("/" + SmartData.gamePath + "/", "");
        }
        try {
            InputStream inputStream = getAssets().open(assetsPath);
            if (inputStream != null) {
                Log.i("assetsPath", assetsPath);
                // The extension is taken after the last dot. With no dot, lastIndexOf gives -1, so
                // the whole name is used as the extension.
                String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(assetsPath.substring(assetsPath.lastIndexOf(".") + 1));
                Map<String, String> map = new HashMap();
                map.put("Access-Control-Allow-Origin", "*");
                map.put("Access-Control-Allow-Headers", "Content-Type");
                // Status 200 with CORS headers lets page scripts read asset responses as if they
                // came from any origin. The open stream is handed to the WebView and not closed
                // here.
                webResourceResponse = new WebResourceResponse(mimeType, "", 200, "ok", map, inputStream);
            }
        } catch (Exception e) {

        }
        return webResourceResponse;
    }

    /**
     * 初始化数据
     */
    private void initData() {
        SmartData.init(this);
    }

    /**
     * 初始化SDK
     */
    private void initSDK() {
        // SuperPlatform.onCreate is called before init.
        SuperPlatform.getInstance().onCreate(this);

        InitInfo initInfo = new InitInfo();
        initInfo.setAppId(SmartData.gameId);       // 平台分配的应用id
        initInfo.setSignKey(SmartData.signKey);    // 平台分配的signKey
        initInfo.setPacketId(SmartData.packageId);   // 平台分配的包id

        // init completes asynchronously. On failure nothing happens, so the game page is never
        // loaded and bgImg stays visible.
        SuperPlatform.getInstance().init(this, initInfo, new SuperInitListener() {
            @Override
            public void onSuccess() {
                //初始化成功，启动游戏
                startGame();
            }

            @Override
            public void onFail(String msg) {
                //初始化失败
            }
        });
    }

    /**
     * 启动游戏
     */
    private void startGame() {
        // t is the current time in milliseconds, so each launch requests a different URL, such as
        // gameUrl?t=<millis>&gameId=…&platform=1…. Values are appended without URL encoding.
        Date nowDate = new Date();
        long t = nowDate.getTime();
        String packageName = getPackageName();
        String gameUrl = SmartData.gameUrl + "?";
        gameUrl += "t=" + t;
        gameUrl += "&gameId=" + SmartData.gameId;
        gameUrl += "&appId=" + SuperPlatform.getInstance().getAppId(this);
        gameUrl += "&platform=" + SmartData.platform;
        gameUrl += "&channel=" + SmartData.channel;
        gameUrl += "&packageName=" + packageName;

        Log.d(LOG_TAG, "gameUrl:" + gameUrl);
        webView.loadUrl(gameUrl);
    }

    /**
     * 调用网页方法(无参数)
     *
     * @param jsFuncName 方法名称
     */
    private void callJsFunc(String jsFuncName) {
        // A null parameter selects the one-argument JavaScript call below.
        callJsFunc(jsFuncName, null);
    }

    /**
     * 调用网页方法(含参数)
     *
     * @param jsFuncName  方法名称
     * @param jsFuncParam 参数
     */
    private void callJsFunc(final String jsFuncName, final String jsFuncParam) {
        // An empty name is ignored and nothing is sent to the page.
        if (TextUtils.isEmpty(jsFuncName))
            return;

        // Callers include SDK callbacks and the bridge thread, but WebView methods must run on the
        // UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(jsFuncParam)) {
                    // Example: callJsFunc("payFailed") loads
                    // javascript:java2js.callJsFunc('payFailed'). The name is inserted unescaped,
                    // and every call shown here passes a literal name.
                    webView.loadUrl("javascript:java2js.callJsFunc('" + jsFuncName + "')");
                } else {
                    // 转义参数，使其作为单引号字符串安全传入脚本
                    String safeParam = jsFuncParam.replace("\\", "\\\\").replace("'", "\\'");
                    // Backslashes are doubled before quotes are escaped. The reverse order would
                    // double the backslash added for each quote. Example: a'b\c is sent as
                    // a\'b\\c.
                    webView.loadUrl("javascript:java2js.callJsFunc('" + jsFuncName + "','" + safeParam + "')");
                }
            }
        });
    }

    /**
     * 调用安卓方法(无参数)
     *
     * @param funcName 方法名
     */
    @JavascriptInterface
    public void callJavaFunc(String funcName) {
        // A null parameter reaches the two-argument form, where submit and pay would parse it as
        // JSON.
        callJavaFunc(funcName, null);
    }

    /**
     * 调用安卓方法(含参数)
     *
     * @param funcName  方法名
     * @param funcParam 参数
     */
    @JavascriptInterface
    public void callJavaFunc(final String funcName, final String funcParam) {
        // Script calls arrive on a WebView bridge thread, not the UI thread. A name not matched by
        // the switch does nothing.
        if (TextUtils.isEmpty(funcName))
            return;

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
                        // Role data is parsed into SmartData.roleInfo before submitting. Pay reads
                        // that object's server id, so the page sends submit before pay.
                        SmartData.initRoleInfo(funcParam);
                        submitRoleInfo(SmartData.roleInfo);
                        break;
                    case "pay":
                        SmartData.initPayInfo(funcParam);
                        // initPayInfo sets payInfo to null on malformed JSON or a non-numeric
                        // price. The page then gets payFailed without any SDK call.
                        if (SmartData.payInfo == null) {
                            callJsFunc("payFailed");
                            break;
                        }
                        paySDK(SmartData.payInfo);
                        break;
                    case "getDeviceInfo":
                        // The return value is discarded here; the page receives the JSON through
                        // setDeviceInfo.
                        getDeviceInfo();
                        break;
                    case "showBonus":
                        showBonus();
                        break;
                }
            }
        });
    }

    /**
     * 获取安卓设备信息
     *
     * @return 设备信息
     */
    public String getDeviceInfo() {
        // A JSONException stops adding the remaining keys, but whatever was added is still sent. A
        // null value leaves its key out, because JSONObject.put removes the key for null.
        JSONObject deviceJson = new JSONObject();
        try {
            deviceJson.put("statusBarHeight", AppUtil.getStatusBarHeight(this));
            deviceJson.put("ip", DeviceUtil.getHostIP());
            deviceJson.put("mac", DeviceUtil.getMacAddress(this));
            deviceJson.put("imei", DeviceUtil.getIMEI(this));
            deviceJson.put("model", DeviceUtil.getPhoneModel());
            deviceJson.put("network", DeviceUtil.getNetworkType(this));
            deviceJson.put("version", DeviceUtil.getAppVersionName(this));
            deviceJson.put("oaid", SuperPlatform.getInstance().getOAID(this));
            deviceJson.put("uuid", SuperPlatform.getInstance().getSdkUUID());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonStr = deviceJson.toString();

        callJsFunc("setDeviceInfo", jsonStr);
        return jsonStr;
    }

    /**
     * 执行SDK登录
     */
    private void loginSDK() {
        // This one listener handles both the first login and later account switches. Each success
        // stores the SuperLogin in SmartData.loginInfo, which showBonus needs, and sends the same
        // JSON fields under different page function names.
        SuperPlatform.getInstance().login(this, new SuperLoginListener() {
            @Override
            public void onLoginSuccess(SuperLogin superLogin) {
                SmartData.loginInfo = superLogin;

                JSONObject loginJson = new JSONObject();
                try {
                    loginJson.put("openId", superLogin.getOpenId());    //获取openId
                    loginJson.put("token", superLogin.getToken());      //获取token
                    loginJson.put("sign", superLogin.getSign());        //获取sign
                    loginJson.put("isAuthenticated", superLogin.isAuthenticated());      //获取SDK 返回的验证状态
                    loginJson.put("birthday", superLogin.getBirthday());
                    loginJson.put("areaId", superLogin.getAreaId());
                    loginJson.put("tpuId", SuperPlatform.getInstance().getTpUid());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                callJsFunc("loginSuccess", loginJson.toString());
            }

            @Override
            public void onLoginFail(String msg) {
                // Failure and cancel send no parameter; the SDK's message is not passed on.
                callJsFunc("loginFailed");
            }

            @Override
            public void onLoginCancel() {
                callJsFunc("loginCancel");
            }

            @Override
            public void onNoticeGameToSwitchAccount() {
                // The same page function is called by switchAccount when the SDK has no switch
                // feature.
                callJsFunc("onNoticeGameToSwitchAccount");
            }


            @Override
            public void onSwitchAccountSuccess(SuperLogin superLogin) {
                SmartData.loginInfo = superLogin;

                JSONObject loginJson = new JSONObject();
                try {
                    loginJson.put("openId", superLogin.getOpenId());    //获取openId
                    loginJson.put("token", superLogin.getToken());      //获取token
                    loginJson.put("sign", superLogin.getSign());        //获取sign
                    loginJson.put("isAuthenticated", superLogin.isAuthenticated());      //获取SDK 返回的验证状态
                    loginJson.put("birthday", superLogin.getBirthday());
                    loginJson.put("areaId", superLogin.getAreaId());
                    loginJson.put("tpuId", SuperPlatform.getInstance().getTpUid());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callJsFunc("onSwitchAccountSuccess", loginJson.toString());
            }
        });
    }

    /**
     * 执行SDK登出
     */
    private void logoutSDK() {
        // The SDK decides how logout ends. onGamePopExitDialog asks the game to show its own
        // confirmation, and onGameExit ends at once. Both exit paths call SuperPlatform.exit
        // before exitGame.
        SuperPlatform.getInstance().logout(this, new SuperLogoutListener() {

            @Override
            public void onGamePopExitDialog() {
                AlertDialog.Builder builder = new AlertDialog.Builder(SmartActivity.this);
                builder.setTitle("提示");
                builder.setMessage("是否退出游戏？");
                builder.setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();

                                SuperPlatform.getInstance().exit(SmartActivity.this);
                                exitGame();
                            }
                        });

                // Cancelling only closes the dialog; the game keeps running.
                builder.setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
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

    /**
     * 切换账号
     */
    private void switchAccount() {
        // When switching is supported, the result arrives later through onSwitchAccountSuccess in
        // the login listener.
        if (SuperPlatform.getInstance().isHasSwitchAccount()) {
            SuperPlatform.getInstance().switchAccount(this);
        } else {
            //不支持切换账号时通知网页
            callJsFunc("onNoticeGameToSwitchAccount");
        }
    }

    /**
     * H5调用，判断SDK是否有账号切换功能
     */
    private void canSwitchAccount() {
        // The page receives the string "true" or "false".
        callJsFunc("canSwitch", String.valueOf(SuperPlatform.getInstance().isHasSwitchAccount()));
    }

    /**
     * 退出游戏
     */
    private void exitGame() {
        // finish ends the Activity, and System.exit(0) then ends the process, which clears
        // SmartData's static state.
        finish();
        System.exit(0);
    }

    /**
     * 执行SDK支付
     *
     * @param payInfo 支付信息
     */
    private void paySDK(PayInfo payInfo) {
        // Each outcome maps to a page function with no parameter; the failure message is not
        // forwarded.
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

    /**
     * 提交角色信息
     *
     * @param roleInfo 角色信息
     */
    private void submitRoleInfo(CollectInfo roleInfo) {
        SuperPlatform.getInstance().collectData(this, roleInfo);
    }

    /**
     * 显示积分
     */
    private void showBonus() {
        // Nothing happens before a login has set loginInfo. The server and role fields come from
        // SmartData.roleInfo, set by an earlier submit call.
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
        // super is not called, so Back never closes the Activity directly. It always goes through
        // the SDK logout flow and its exit dialog or exit.
        logoutSDK();
    }

    /**
     * activity生命周期，同步通知SDK
     */
    @Override
    protected void onStart() {
        // Each lifecycle method calls super first and then forwards the same event to
        // SuperPlatform.
        super.onStart();
        SuperPlatform.getInstance().onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        hideVirtualBtn();     // 隐藏虚拟按键隐藏
        SuperPlatform.getInstance().onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        hideVirtualBtn();     // 隐藏虚拟按键隐藏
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

        hideVirtualBtn();     // 隐藏虚拟按键隐藏
        SuperPlatform.getInstance().onNewIntent(this, intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        hideVirtualBtn();     // 隐藏虚拟按键隐藏
        SuperPlatform.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        hideVirtualBtn();     // 隐藏虚拟按键隐藏
        SuperPlatform.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        hideVirtualBtn();     // 隐藏虚拟按键隐藏
        // Focus returns after dialogs and SDK screens, which can show the system bars again.
        SuperPlatform.getInstance().onWindowFocusChanged(hasFocus);
    }
}
