/*
 * Builds, signs and sends the account SDK's HTTP requests through Retrofit services from NetApi,
 * and hands results back through callbacks. Two request styles exist. Analytics-style calls build
 * a query string with makeUrl and get the raw body text through runThread. Account calls build a
 * signed JSON body with getRequestBody and get a parsed object through toCallData or
 * toCallInitData. All calls share the ids stored by setInit and the common-parameter cache
 * publicMap, so setInit must run before the first request. Init and login calls are recorded so
 * that clearCall can cancel them, and a connect timeout switches every later account call to a
 * fallback service.
 */
package com.ld.sdk.account.api;

import android.content.Context;

import com.brinonex.net.NetGatewayInfo;
import com.google.gson.Gson;
import com.ld.sdk.account.api.result.ApiResponse;
import com.ld.sdk.account.api.result.CouponResultInfo;
import com.ld.sdk.account.api.result.DetailsResult;
import com.ld.sdk.account.api.result.InitResult;
import com.ld.sdk.account.api.result.LdBitResultInfo;
import com.ld.sdk.account.api.result.LoginResultInfo;
import com.ld.sdk.account.api.result.PackageResultInfo;
import com.ld.sdk.account.api.result.VerifyCardIdResultInfo;
import com.ld.sdk.account.entry.info.AccountInfo;
import com.ld.sdk.account.entry.info.AccountMsgInfo;
import com.ld.sdk.account.entry.info.GameInfo;
import com.ld.sdk.account.entry.info.LoginInfo;
import com.ld.sdk.account.entry.info.VipInfo;
import com.ld.sdk.account.listener.RequestCallback;
import com.ld.sdk.account.utils.HashUtils;
import com.ld.sdk.account.utils.ParamsUtils;
import com.ld.sdk.common.http.NetApi;
import com.ld.sdk.common.http.NetApiService;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Process-wide client obtained through getInstance; it also keeps mutable per-request state in its
 * fields.
 */
public class ApiClient {
    private static final String TAG = "ApiClient";
    //登录URL
    public static final String LOGIN = "login";
    //扫码登录URL
    public static final String QRCODE_LOGIN = "qrcode_login";
    public static final String INIT = "init";
    //平台币账单
    public static final String LDBILL = "ldbill";
    /**
     * Context from the first getInstance call; it is used only for DeviceInfo lookups.
     */
    protected Context mContext;
    /**
     * Latest call per API name, filled only by toCallInitData, so clearCall can cancel only INIT,
     * LOGIN or QRCODE_LOGIN requests.
     */
    private Map<String, Call> callMap = new HashMap<>();
    /**
     * Scratch map reused by every getRequestBody call and cleared each time, so a signature covers
     * only the current request.
     */
    private SortedMap<String, String> stringSortedMap = new TreeMap<>();
    //登录接口API
    private NetApiService mLoginApiService;
    /**
     * Created lazily by the first qrCodeLogin call and then reused.
     */
    private NetApiService mQrCodeLoginApiService;
    /**
     * Set by setInit. makeUrl, getSign and the publicMap cache read them, so they stay null until
     * setInit runs.
     */
    private String gameId, channelId, sunChannelId, appSecret;
    /**
     * Common parameters built once by getRequestBody and merged into every JSON request; after
     * that, later setInit values do not reach them.
     */
    private Map<String, String> publicMap;

    protected ApiClient(Context context) {
        mContext = context;
        // Starts on the primary login host; toCallInitData may later replace this service.
        mLoginApiService = NetApi.getInstance().getApiService("login_host");
    }

    /**
     * Cancels the last recorded call for the name but leaves it in callMap; names that were never
     * recorded do nothing.
     */
    public void clearCall(String api) {
        Call call = callMap.get(api);
        if (call != null) {
            call.cancel();
        }
    }

    private static ApiClient appClient;

    /**
     * ApiClient的单例实例化
     *
     * @param context
     * @return
     */
    public static ApiClient getInstance(Context context) {
        // The context is stored only on first creation; contexts passed to later calls are
        // ignored.
        if (appClient == null) {
            appClient = new ApiClient(context);
        }
        return appClient;
    }

    /**
     * Must precede any request. appSecret keys both signature schemes, and the first
     * getRequestBody copies the ids into publicMap for good.
     */
    public void setInit(String gameId, String channelId, String sunChannelId, String appSecret) {
        this.gameId = gameId;
        this.channelId = channelId;
        this.sunChannelId = sunChannelId;
        this.appSecret = appSecret;
    }

    /**
     * Asks data_host for the user's reservation list with a signed query string; the raw response
     * text, or "" on any failure, goes to callBack.
     */
    public void getUserBespeakInfo(String uid, String token, final FinishCallback callBack) {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("action", "app_reser_list_useruid");
            params.put("gameid", gameId);
            params.put("channelid", channelId);
            params.put("pchannelid", sunChannelId);
            params.put("token", token);
            params.put("useruid", uid);
            // The emulator flag is sent as the literal text "true" or "false".
            params.put("ismnq", String.valueOf(DeviceInfo.isEmulator(mContext)));
            NetApiService apiService = NetApi.getInstance().getApiService("data_host");
            runThread(apiService.user_data(makeUrl(params)), callBack);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a reservation for game_id, which is passed in rather than taken from setInit, as a
     * signed query to data_host.
     */
    public void onBespeak(String game_id, String uid, String token, final FinishCallback callBack) {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("action", "app_reser_game");
            params.put("token", token);
            params.put("useruid", uid);
            params.put("gameid", game_id);
            params.put("ismnq", String.valueOf(DeviceInfo.isEmulator(mContext)));
            NetApiService apiService = NetApi.getInstance().getApiService("data_host");
            runThread(apiService.user_data(makeUrl(params)), callBack);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pushes profile fields to sync_host. Unlike the other calls it has no try block, so a build
     * error reaches the caller.
     */
    public void syncUserInfo(String uid, String userName, String nickname, String user_img, String token, final FinishCallback callBack) {
        Map<String, String> params = new HashMap<>();
        params.put("channelid", channelId);
        // Sends a fixed gameid here instead of the gameId from setInit.
        params.put("gameid", "8888");
        params.put("pchannelid", sunChannelId);
        params.put("uid", uid);
        params.put("uname", userName);
        params.put("nickname", nickname);
        params.put("portrait", user_img);
        params.put("token", token);
        params.put("ismnq", String.valueOf(DeviceInfo.isEmulator(mContext)));
        NetApiService apiService = NetApi.getInstance().getApiService("sync_host");
        runThread(apiService.sync_user_info(makeUrl(params)), callBack);
    }

    /**
     * Reports a funnel step to funnel_host. The setInit ids go under the names aid, packagename
     * and menu_index.
     */
    public void onFunnelData(String eindex, String step, final FinishCallback callBack) {
        Map<String, String> params = new HashMap<>();
        // Seconds, not the milliseconds used by getRequestBody; for example 5250 ms becomes "5".
        long timeStamp = System.currentTimeMillis() / 1000;
        params.put("pname", "ldsdk");
        params.put("eindex", eindex);
        params.put("step", step);
        params.put("aid", gameId);
        params.put("packagename", channelId);
        params.put("menu_index", sunChannelId);
        params.put("versioncode", "2410");
        String imei = DeviceInfo.getImeiCode(mContext);
        String mac = DeviceInfo.getOsVerEx(mContext);
        String openId = DeviceInfo.getEmOpenId(mContext);
        String version = DeviceInfo.getEmVersion();
        params.put("mac", mac);
        params.put("openid", openId);
        params.put("version", version);
        params.put("imei", imei);
        params.put("time", timeStamp + "");
        NetApiService apiService = NetApi.getInstance().getApiService("funnel_host");
        runThread(apiService.funnel(makeUrl(params)), callBack);
    }

    public void getLDQVersionInfo(final FinishCallback callBack) {
        // Fixed absolute URL fetched unsigned through the welfare_host service's generic GET.
        String url = "http://res.example/sdkres/phonestore";
        NetApiService apiService = NetApi.getInstance().getApiService("welfare_host");
        runThread(apiService.http_get_data(url), callBack);
    }

    public void getGiftData(int game_id, final FinishCallback callBack) {
        // game_id is joined to the query as is, and no signature is added.
        String url = "http://appstore.example/menu_manager?action=game_info&gameid=" + game_id;
        NetApiService apiService = NetApi.getInstance().getApiService("welfare_host");
        runThread(apiService.http_get_data(url), callBack);
    }

    /**
     * 生成带签名的请求参数串
     *
     * @param params
     * @return
     */
    private String makeUrl(Map<String, String> params) {
        // Builds "k=v&" pairs in HashMap order and ends with the sign computed over the same map;
        // the server gets no other form of the parameters.
        StringBuilder sb = new StringBuilder();
        Set<String> keySet = params.keySet();
        for (String key : keySet) {
            String value = params.get(key);
            // Null or empty values are dropped here and in getSign, so both the sent pairs and the
            // signed pairs leave them out.
            if (value == null || value.isEmpty()) {
                continue;
            }
            // URLEncoder form-encodes values, so a space becomes "+", and getSign encodes them the
            // same way.
            sb.append(key).append("=").append(URLEncoder.encode(value)).append("&");
        }
        // The sign comes last and is never a parameter of its own hash.
        sb.append("sign=").append(getSign(params));
        return sb.toString();
    }


    //异步执行请求,并把响应内容回调出去
    private void runThread(final Call<ResponseBody> call, final FinishCallback callBack) {
        // Asynchronous; callBack always receives a String, never null, so callers must treat "" as
        // failure.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // Only status 200 counts. Other codes, including other 2xx codes, give "".
                    if (response.code() == 200) {
                        ResponseBody body = response.body();
                        // string() reads and consumes the body, so it can be read only once.
                        callBack.onFinish(body.string());
                    } else {
                        callBack.onFinish("");
                    }
                } catch (IOException e) {
                    // A read error mid-body is reported like a failed request, as "".
                    callBack.onFinish("");
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Network errors and cancellations also give "", with no way to tell them apart.
                callBack.onFinish("");
            }
        });
    }

    /**
     * Query-string signature: keys sorted ascending, empty values skipped, "key=<appSecret>"
     * appended, then HashUtils.hash of the bytes.
     */
    private String getSign(Map<String, String> params) {
        Set<String> set = params.keySet();
        List<String> list = new ArrayList<>(set);
        // Sorting makes the signature independent of HashMap order. For example {b:"2", a:"x y"}
        // signs "a=x+y&b=2&key=" followed by appSecret.
        Collections.sort(list);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            String key = list.get(i);
            String value = params.get(key);
            if (value == null || value.equals("")) {
                continue;
            }
            sb.append(key).append("=").append(URLEncoder.encode(value)).append("&");
        }
        // appSecret is hashed but never sent. If setInit has not run, the literal text "null" is
        // appended instead.
        sb.append("key=").append(appSecret);
        return HashUtils.hash(sb.toString().getBytes());
    }

    /**
     * 初始化接口
     *
     * @param callBack
     */
    public void init(final RequestCallback<ApiResponse<InitResult>> callBack) {
        // Sends only the common parameters from getRequestBody.
        Map<String, String> params = new HashMap<>();
        Call call = mLoginApiService.init(getRequestBody(params));
        // Recorded under INIT, so it can be cancelled and retried on the fallback host; loginInfo
        // is null because a retry just calls init again.
        toCallInitData(call, callBack, null, INIT);
    }

    /**
     * 登录
     *
     * @param loginInfo
     * @param callBack
     */
    public void login(final LoginInfo loginInfo, final RequestCallback<LoginResultInfo> callBack) {
        // loginmode must be non-null, because it is dereferenced below.
        Map<String, String> params = new HashMap<>();
        params.put("appid", loginInfo.appid);
        params.put("auth", loginInfo.auth);
        params.put("loginmode", loginInfo.loginmode);
        params.put("nickname", loginInfo.nickname);
        params.put("outopenid", loginInfo.outopenid);
        params.put("phone", loginInfo.phone);
        params.put("portraiturl", loginInfo.portraiturl);
        params.put("token", loginInfo.token);
        params.put("uid", loginInfo.uid);
        params.put("username", loginInfo.username);
        if (loginInfo.loginmode.equals("username")) {
            // For username logins, the hashed password replaces any auth value put above.
            params.put("auth", HashUtils.hash(loginInfo.password));
        }
        // newpwd is always sent hashed, whatever the login mode.
        params.put("newpwd", HashUtils.hash(loginInfo.newpwd));
        Call call = mLoginApiService.login(getRequestBody(params));
        // loginInfo is kept so a timeout retry can rebuild the whole request through login.
        toCallInitData(call, callBack, loginInfo, LOGIN);
    }

    /**
     * 扫码登录
     *
     * @param loginInfo
     * @param callBack
     */
    public void qrCodeLogin(LoginInfo loginInfo, final RequestCallback<LoginResultInfo> callBack) {
        // Sends only auth and loginmode plus the common parameters, on its own QR-code host.
        Map<String, String> params = new HashMap<>();
        params.put("auth", loginInfo.auth);
        params.put("loginmode", loginInfo.loginmode);
        if (mQrCodeLoginApiService == null) {
            mQrCodeLoginApiService = NetApi.getInstance().getApiService("qrcode_login_host");
        }
        Call call = mQrCodeLoginApiService.login(getRequestBody(params));
        // Recorded under QRCODE_LOGIN; on a timeout, toCallInitData chooses between login and init
        // by the failed URL.
        toCallInitData(call, callBack, loginInfo, QRCODE_LOGIN);
    }

    /**
     * 账号注册
     *
     * @param accountInfo
     * @param callBack
     */
    public void accountReg(AccountInfo accountInfo, final RequestCallback<LoginResultInfo> callBack) {
        Map<String, String> params = new HashMap<>();
        params.put("username", accountInfo.userName);
        // Only the password hash is sent, under the key "auth".
        params.put("auth", HashUtils.hash(accountInfo.password));
        Call call = mLoginApiService.accountReg(getRequestBody(params));
        // toCallData records nothing, so clearCall cannot cancel registration or any later account
        // call.
        toCallData(call, callBack);
    }

    /**
     * 通过手机找回密码
     *
     * @param phone
     * @param pws
     * @param smsCode
     * @param callBack
     */
    public void find_password(String phone, String pws, String smsCode, final RequestCallback<ApiResponse> callBack) {
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("newpwd", HashUtils.hash(pws));
        // The SMS code goes under "auth", and the new password is sent hashed.
        params.put("auth", smsCode);
        Call call = mLoginApiService.forgetPwd(getRequestBody(params));
        toCallData(call, callBack);
    }

    /**
     * 绑定手机
     *
     * @param uid
     * @param tel
     * @param verifyCode
     * @param callBack
     */
    public void bind_phone(String uid, String tel, String verifyCode, final RequestCallback<ApiResponse> callBack) {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("uid", uid);
            params.put("phone", tel);
            params.put("auth", verifyCode);
            Call call = mLoginApiService.bindPhone(getRequestBody(params));
            toCallData(call, callBack);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 修改手机
     *
     * @param uid
     * @param token
     * @param tel
     * @param new_tel
     * @param verifyCode
     * @param callBack
     */
    public void modifyPhone(String uid, String token, String tel, String new_tel, String verifyCode, final RequestCallback<ApiResponse> callBack) {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("uid", uid);
            params.put("phone", tel);
            params.put("auth", verifyCode);
            params.put("newphone", new_tel);
            params.put("token", token);
            Call call = mLoginApiService.modifyPhone(getRequestBody(params));
            toCallData(call, callBack);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 解绑手机
     *
     * @param tel
     * @param verifyCode
     * @param callBack
     */
    public void unbind_phone(String tel, String verifyCode, final RequestCallback<ApiResponse> callBack) {
        try {
            Map<String, String> params = new HashMap<>();
            // Checks the SMS code with the fixed type "modifyphone" through verifySms.
            params.put("smstype", "modifyphone");
            params.put("phone", tel);
            params.put("auth", verifyCode);
            Call call = mLoginApiService.verifySms(getRequestBody(params));
            toCallData(call, callBack);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 通过旧密码修改密码
     *
     * @param uid
     * @param token
     * @param oldPws
     * @param newPws
     * @param callBack
     */
    public void byOldPwdModifyPws(String uid, String token, String oldPws, String newPws, final RequestCallback<ApiResponse> callBack) {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("uid", uid);
            params.put("token", token);
            // Both the old and the new password are hashed before sending.
            params.put("newpwd", HashUtils.hash(newPws));
            params.put("oldpwd", HashUtils.hash(oldPws));
            Call call = mLoginApiService.modifyPwd(getRequestBody(params));
            toCallData(call, callBack);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取验证码
     *
     * @param tel
     * @param codeType
     * @param uid
     * @param callBack
     */
    public void get_verify_code(String tel, String codeType, String uid, final RequestCallback<ApiResponse> callBack) {
        try {
            Map<String, String> params = new HashMap<>();
            // codeType is passed through as the SMS type, for example "modifyphone".
            params.put("smstype", codeType);
            params.put("phone", tel);
            params.put("uid", uid);
            Call call = mLoginApiService.sendSms(getRequestBody(params));
            toCallData(call, callBack);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取VIP信息
     *
     * @param uid
     * @param token
     * @param callBack
     */
    public void getVipInfo(String uid, String token, final RequestCallback<ApiResponse<VipInfo>> callBack) {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("token", token);
            params.put("uid", uid);
            Call call = mLoginApiService.getVipInfo(getRequestBody(params));
            toCallData(call, callBack);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 平台币查询
     *
     * @param uid
     * @param token
     * @param callBack
     */
    public void getLdBitNum(String uid, String token, final RequestCallback<LdBitResultInfo> callBack) {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("token", token);
            params.put("uid", uid);
            Call call = mLoginApiService.ldbitInfo(getRequestBody(params));
            toCallData(call, callBack);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 平台币账单
     *
     * @param uid
     * @param token
     * @param callBack
     */
    public void getLdBitDetails(String uid, String token, final RequestCallback<DetailsResult> callBack) {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("token", token);
            params.put("uid", uid);
            Call call = mLoginApiService.ldbill(getRequestBody(params));
            toCallData(call, callBack);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 修改用户数据
     *
     * @param portrait_url
     * @param nickname
     * @param uid
     * @param token
     * @param callBack
     */
    public void updateUserInfo(String portrait_url, String nickname, String uid, String token, final RequestCallback<ApiResponse> callBack) {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("token", token);
            params.put("uid", uid);
            params.put("portraiturl", portrait_url);
            params.put("nickname", nickname);
            Call call = mLoginApiService.modifyUser(getRequestBody(params));
            toCallData(call, callBack);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 选择游戏网关
     *
     * @param uid
     * @param token
     * @param callBack
     */
    public void selectGameNetGateway(String uid, String token, final RequestCallback<ApiResponse<NetGatewayInfo>> callBack) {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("token", token);
            params.put("uid", uid);
            Call call = mLoginApiService.selectGameNetGateway(getRequestBody(params));
            toCallData(call, callBack);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询我的消息
     *
     * @param uid
     * @param token
     * @param callBack
     */
    public void getMsgList(String uid, String token, final RequestCallback<ApiResponse<List<AccountMsgInfo>>> callBack) {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("token", token);
            params.put("uid", uid);
            Call call = mLoginApiService.myMsg(getRequestBody(params));
            toCallData(call, callBack);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same parameters as getMsgList but sent to the notifyMsg endpoint.
     */
    public void getNotifyMsg(String uid, String token, final RequestCallback<ApiResponse<List<AccountMsgInfo>>> callBack) {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("token", token);
            params.put("uid", uid);
            Call call = mLoginApiService.notifyMsg(getRequestBody(params));
            toCallData(call, callBack);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取扫码登录二维码
     *
     * @param callBack
     */
    public void getLoginQRCode(final RequestCallback<ApiResponse> callBack) {
        try {
            Map<String, String> params = new HashMap<>();
            // Sends only the common parameters.
            Call call = mLoginApiService.loginQRcode(getRequestBody(params));
            toCallData(call, callBack);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends uid, token and the scanned qrcode to the verify endpoint, which is separate from the
     * scan and refuse calls below.
     */
    public void loginQRcodeVerify(String uid, String token, String qrcode, final RequestCallback<ApiResponse> callBack) {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("token", token);
            params.put("uid", uid);
            params.put("qrcode", qrcode);
            Call call = mLoginApiService.loginQRcodeVerify(getRequestBody(params));
            toCallData(call, callBack);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 验证登录二维码扫码
     *
     * @param uid
     * @param token
     * @param qrcode
     * @param callBack
     */
    public void loginQRcodeScan(String uid, String token, String qrcode, final RequestCallback<ApiResponse> callBack) {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("token", token);
            params.put("uid", uid);
            params.put("qrcode", qrcode);
            Call call = mLoginApiService.loginQRcodeScan(getRequestBody(params));
            toCallData(call, callBack);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 拒绝登录
     *
     * @param uid
     * @param token
     * @param qrcode
     * @param callBack
     */
    public void loginQRcodeRefuse(String uid, String token, String qrcode, final RequestCallback<ApiResponse> callBack) {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("token", token);
            params.put("uid", uid);
            params.put("qrcode", qrcode);
            Call call = mLoginApiService.loginQRcodeRefuse(getRequestBody(params));
            toCallData(call, callBack);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 我的优惠券
     *
     * @param uid
     * @param token
     * @param callBack
     */
    public void getMyCoupon(String uid, String token, final RequestCallback<ApiResponse<CouponResultInfo>> callBack) {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("token", token);
            params.put("uid", uid);
            Call call = mLoginApiService.myCoupon(getRequestBody(params));
            toCallData(call, callBack);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 优惠券通知
     *
     * @param uid
     * @param token
     * @param callBack
     */
    public void getNotifyCoupon(String uid, String token, final RequestCallback<ApiResponse<CouponResultInfo>> callBack) {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("token", token);
            params.put("uid", uid);
            Call call = mLoginApiService.notifyCoupon(getRequestBody(params));
            toCallData(call, callBack);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 实名认证
     *
     * @param uid
     * @param cardId
     * @param userName
     */
    public String verifyIdCard(String uid, String cardId, String userName, final RequestCallback<VerifyCardIdResultInfo> callBack) {
        // The result arrives only through callBack.
        try {
            Map<String, String> params = new HashMap<>();
            params.put("uid", uid);
            params.put("cardid", cardId);
            params.put("realname", userName);
            Call call = mLoginApiService.verifyIDCard(getRequestBody(params));
            toCallData(call, callBack);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Always returns null.
        return null;
    }

    /**
     * 礼包功能
     *
     * @param uid
     * @param token
     * @return
     */
    public String myPackage(String uid, String token, final RequestCallback<PackageResultInfo> callBack) {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("uid", uid);
            params.put("token", token);
            Call call = mLoginApiService.myPackage(getRequestBody(params));
            toCallData(call, callBack);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Always returns null; the package list arrives through callBack.
        return null;
    }

    /**
     * 领取礼包
     *
     * @param package_id
     * @param gameId
     * @param code
     * @param uid
     * @param token
     */
    public void receivePackageCode(String package_id, String gameId, String code, String uid, String token,
            final RequestCallback<ApiResponse<List<PackageResultInfo.DataBean.ReceivedlistBean>>> callBack) {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("uid", uid);
            params.put("token", token);
            params.put("code", code);
            params.put("packageid", package_id);

            // A non-empty gameId here replaces the common gameid for this request only.
            Call call = mLoginApiService.receivePackage(getRequestBody(params, gameId));
            toCallData(call, callBack);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 进入游戏角色信息提交
     *
     * @param uid
     * @param token
     */
    public void entry_game(String uid, String token, GameInfo gameInfo, final RequestCallback<ApiResponse> callBack) {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("uid", uid);
            params.put("token", token);
            params.put("level", gameInfo.level);
            params.put("roleid", gameInfo.roleId);
            params.put("rolename", gameInfo.roleName);
            params.put("partyname", gameInfo.partyName);
            params.put("serverid", gameInfo.serverId);
            params.put("money", gameInfo.money);
            params.put("servername", gameInfo.serverName);
            params.put("roletype", gameInfo.roleType);
            // Numeric fields are joined with "" to make strings; null string fields are signed as
            // "".
            params.put("viplevel", gameInfo.vipLevel + "");
            params.put("powernum", gameInfo.powerNum + "");
            Call call = mLoginApiService.roleinfo(getRequestBody(params));
            toCallData(call, callBack);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 退出登录
     *
     * @param uid
     * @param token
     */
    public String loginout(String uid, String token, final RequestCallback<ApiResponse> callBack) {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("uid", uid);
            params.put("token", token);
            Call call = mLoginApiService.loginout(getRequestBody(params));
            toCallData(call, callBack);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Always returns null; the logout result arrives through callBack.
        return null;
    }

    /**
     * Passes Retrofit's parsed body straight to callBack and records nothing for cancellation.
     */
    private <T> void toCallData(Call<T> call, final RequestCallback callBack) {
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                // Retrofit's body() is null for non-2xx responses, so callBack gets null for HTTP
                // errors too.
                callBack.callback(response.body());
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                // Network failure and cancellation both give null.
                callBack.callback(null);
            }
        });
    }

    /**
     * 执行请求并记录,连接超时时切换到备用地址重试
     *
     * @param call
     * @param callBack
     * @param loginInfo
     * @param api
     * @param <T>
     */
    private <T> void toCallInitData(Call<T> call, final RequestCallback callBack, LoginInfo loginInfo, String api) {
        // Replaces any earlier call under the same name, so clearCall reaches only the newest one.
        callMap.put(api, call);
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                // Gives the parsed body, or null, to the untyped callback.
                if (response != null) {
                    callBack.callback(response.body());
                } else {
                    callBack.callback(null);
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                // The error text decides the retry. Only connect timeouts on a URL that contains
                // ApiConfig's host URL qualify.
                if (t != null) {
                    String error = t.toString();
                    //连接超时
                    if ((error.contains("connect time out") || error.contains("connect timed out"))
                            && call.request().url().toString().contains(ApiConfig.getInstance().getHostUrl())) {
                        //切换链接
                        mLoginApiService = NetApi.getInstance().getApiService("login_ip_host");
                        // A URL containing "/login" re-runs login with the saved loginInfo; any
                        // other URL re-runs init. The new call replaces this one in callMap.
                        if (call.request().url().toString().contains("/" + LOGIN)) {
                            login(loginInfo, callBack);
                        } else {
                            init(callBack);
                        }
                        // The original callBack is not called here; it is called once the retried
                        // request finishes.
                        return;
                    }
                    // Any other failure switches back to the primary host for later account calls.
                    mLoginApiService = NetApi.getInstance().getApiService("login_host");
                }
                // Reached for every failure that does not retry.
                callBack.callback(null);
            }
        });

    }

    /**
     * Public form without a game override, so the gameid from setInit is used.
     */
    public RequestBody getRequestBody(Map<String, String> param) {
        return getRequestBody(param, "");
    }

    private RequestBody getRequestBody(Map<String, String> param, String game_id) {
        // Built once on first use from DeviceInfo and the setInit ids, then reused by every
        // request.
        if (publicMap == null || publicMap.size() == 0) {
            publicMap = new HashMap<>();
            // deviceid joins four device values with commas into a single parameter.
            String deviceid = DeviceInfo.getImeiCode(mContext) + "," + DeviceInfo.getBrand() + "," + DeviceInfo.getModel() + "," + DeviceInfo.getEmCmid(mContext);
            publicMap.put("deviceid", deviceid);
            publicMap.put("gameid", gameId);
            publicMap.put("channelid", channelId);
            publicMap.put("pchannelid", sunChannelId);
            publicMap.put("openid", DeviceInfo.getEmOpenId(mContext));
            publicMap.put("ismnq", String.valueOf(DeviceInfo.isEmulator(mContext)));
            publicMap.put("sv", "2410");
            publicMap.put("mnqver", DeviceInfo.getEmVersion());
        }
        // Changes the caller's map. Common entries overwrite keys of the same name.
        param.putAll(publicMap);
        // A null or empty game_id keeps the common gameid.
        if (game_id != null && !game_id.equals("")) {
            param.put("gameid", game_id);
        }
        // Runs after the common values merge and before the timestamp and signature, so its
        // changes are signed.
        ParamsUtils.processParams(param);
        // Timestamp in milliseconds, added after processParams and included in the signature.
        param.put("timestamp", System.currentTimeMillis() + "");
        stringSortedMap.clear();
        for (Map.Entry<String, String> entry : param.entrySet()) {
            String key = entry.getKey();
            // Nulls become "" so every key appears in the signed JSON.
            String value = entry.getValue() == null ? "" : entry.getValue();
            stringSortedMap.put(key, value);
        }
        // appkey takes part only in the signature. It is not put into param, so it is never sent.
        stringSortedMap.put("appkey", appSecret);
        String sign = getParamsSign(stringSortedMap);
        // The sign is added to param after signing, so it is not part of its own hash.
        param.put("sign", sign);
        JSONObject jsonObj = new JSONObject(param);
        // The whole map, sign included, is sent as a UTF-8 JSON body.
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObj.toString());
    }


    /**
     * 根据参数列表生成签名
     *
     * @param map 参数列表
     * @return
     */
    private String getParamsSign(SortedMap<String, String> map) {
        // Drops any stale "sign" key so it cannot enter the hash.
        map.remove("sign");
        // Gson writes the TreeMap in ascending key order. The hash input is therefore compact JSON
        // such as {"a":"1","appkey":"…"}, not a k=v string.
        String json = new Gson().toJson(map);
        String md5 = HashUtils.hash(json.getBytes());
        // An uppercase hash is returned, or "" when HashUtils.hash returns null.
        if (md5 != null) {
            return md5.toUpperCase();
        }
        return "";
    }
}
