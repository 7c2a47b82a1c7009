/*
 * Holds one process-wide account state object that sends every account call to ApiClient and keeps
 * the results in memory. init must complete first. It reads game and channel ids from manifest
 * meta-data, lets channel strings from ChannelUtil and then SpChannelUtil override the channel
 * pair, hands the ids to ApiClient, and queues init listeners until the server's init result
 * arrives. Every login path (password, QR code or a JSON string) ends in loginResult, which builds
 * the Session that later calls read sessionId and loginInfo from, saves it through
 * AccountFileSystem and starts syncing reservations and gift packages. Caches for coupons,
 * messages, details and received gifts live in fields, and clearData drops them on logout or when
 * the uid changes.
 */
package com.ld.sdk.account.api;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.brinonex.net.GameNetClientBoot;
import com.brinonex.net.NetGatewayInfo;
import com.brinonex.net.service.event.OnlineEventListener;
import com.brinonex.net.service.event.OnlineEventSourceMgr;
import com.brinonex.net.service.event.PushMsgEventListener;
import com.brinonex.net.service.event.PushMsgEventSourceMgr;
import com.google.gson.Gson;
import com.ld.sdk.account.ResultCode;
import com.ld.sdk.account.api.result.ApiResponse;
import com.ld.sdk.account.api.result.BespeakResult;
import com.ld.sdk.account.api.result.CouponResultInfo;
import com.ld.sdk.account.api.result.DetailsResult;
import com.ld.sdk.account.api.result.GameInfoResult;
import com.ld.sdk.account.api.result.InitResult;
import com.ld.sdk.account.api.result.LDQInfoResult;
import com.ld.sdk.account.api.result.LdBitResultInfo;
import com.ld.sdk.account.api.result.LoginResultInfo;
import com.ld.sdk.account.api.result.PackageResultInfo;
import com.ld.sdk.account.api.result.SyncUserInfoResult;
import com.ld.sdk.account.api.result.VerifyCardIdResultInfo;
import com.ld.sdk.account.db.UserDataBase;
import com.ld.sdk.account.entry.VerifyCodeType;
import com.ld.sdk.account.entry.info.AccountInfo;
import com.ld.sdk.account.entry.info.AccountMsgInfo;
import com.ld.sdk.account.entry.info.GameInfo;
import com.ld.sdk.account.entry.info.InitInfo;
import com.ld.sdk.account.entry.info.LoginInfo;
import com.ld.sdk.account.entry.info.Session;
import com.ld.sdk.account.entry.info.VipInfo;
import com.ld.sdk.account.listener.CouponCallback;
import com.ld.sdk.account.listener.GameInfoListener;
import com.ld.sdk.account.listener.LDQInfoListener;
import com.ld.sdk.account.listener.LdBitDetailsListener;
import com.ld.sdk.account.listener.LdBitListener;
import com.ld.sdk.account.listener.LoginListener;
import com.ld.sdk.account.listener.MsgListener;
import com.ld.sdk.account.listener.PackageCallback;
import com.ld.sdk.account.listener.ReceiveGiftCallback;
import com.ld.sdk.account.listener.RequestCallback;
import com.ld.sdk.account.listener.RequestListener;
import com.ld.sdk.account.listener.UploadImageListListener;
import com.ld.sdk.account.listener.UploadImageListener;
import com.ld.sdk.account.listener.VerifyCodeCallback;
import com.ld.sdk.account.listener.VipInfoListener;
import com.ld.sdk.account.utils.ChannelUtil;
import com.ld.sdk.account.utils.Logger;
import com.ld.sdk.account.utils.SpChannelUtil;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Only getInstance is synchronized. Every field below is read and written without locks, both by
 * callers and inside ApiClient callbacks.
 */
public class AccountMgr {

    /**
     * Created lazily by getInstance and never reset, so all the state below is shared for as long
     * as the class stays loaded.
     */
    private static AccountMgr instance;
    /**
     * Stays null until init gets past the appSecret check. It is also the context handed to
     * ApiClient.getInstance by every request method.
     */
    private Context mContext;
    /**
     * Listener from the last loginResult, kept so logoutPage can report the logout. It is not
     * stored for game ids 8888 and 58.
     */
    private LoginListener mLoginListener;
    /**
     * Server init data. It is null until resultInitData sees a successful response, and the
     * getters below return 0, false or null while it is.
     */
    private InitResult mInitResult;

    /**
     * Callers waiting for the current init round. initCallback tells each of them once and then
     * empties the list.
     */
    private List<RequestListener> mInitListeners = new ArrayList<>();

    /**
     * Callers waiting on one shared details request. A non-empty list means a request is already
     * out.
     */
    private List<LdBitDetailsListener> ldBitDetailsListeners;

    /**
     * Message cache filled by getMsgList. It is reused only while it is non-empty.
     */
    private List<AccountMsgInfo> msgInfos;
    /**
     * Coupon cache filled by getMyCoupon. Once set, later calls return it without a request until
     * clearData or logoutPage sets it to null.
     */
    private CouponResultInfo mCouponResultInfo;
    /**
     * True once init has succeeded. When InitInfo.isAutoInit is set, it becomes true as soon as
     * the request is sent.
     */
    private boolean isInit = false;
    /**
     * Last details response, stored whatever its code. getActiveDetails reuses it only when the
     * code is 200.
     */
    private DetailsResult mDetailsResult;

    /**
     * Filled from myPackage responses and by addReceivePackage. isReceivePackage and querGiftCode
     * read it.
     */
    private List<PackageResultInfo.DataBean.ReceivedlistBean> mReceivedListBeans;// 已经领取的礼包列表

    /**
     * True while the init request is in flight. A second init call then only queues its listener
     * and sends nothing.
     */
    private boolean isLoadInitData = false;

    /**
     * These default to empty strings. init fills them and treats any that is still empty as a
     * channel configuration error.
     */
    private String gameId = "";
    private String channel = "";
    private String sunChannel = "";

    /**
     * Current session. logoutPage only clears its isLogin flag, so the object stays in place and
     * getCurSession keeps returning it.
     */
    private Session mLoginSession;

    /**
     * Uid of the last logged-in or registered user. loginResult compares it to spot a change of
     * user, and verify-code and phone-binding requests send it.
     */
    private String mUserId;

    private List<String> bespeakList;// 已经预约的游戏列表

    /**
     * Read from a boolean manifest flag in init; it is false when the key is absent.
     */
    private boolean isCloseBaidu;

    /**
     * Copied from InitResult.quickReg on a successful init; it is 0 before that.
     */
    private int mRegType; // 注册类型

    private static final String TAG = "AccountMgr";
    /**
     * Created only after a successful gateway selection in startKeepAlive; logoutPage stops it.
     */
    private GameNetClientBoot mGameNetClientBoot;

    /**
     * Default returned by Bundle.getInt when an integer meta-data key is absent or holds another
     * type, so init can tell when to fall back to reading strings.
     */
    private static final int INT_INVALID_VALUE = -1;


    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized AccountMgr getInstance() {
        if (null == instance) {
            instance = new AccountMgr();
        }
        return instance;
    }

    /**
     * Needs both a session and its isLogin flag, because logoutPage leaves the session set with
     * isLogin false.
     */
    public boolean isLogin() {
        return mLoginSession != null && mLoginSession.isLogin;
    }

    public boolean isInit() {
        return isInit;
    }

    /**
     * True only when init data exists and ispaylimit is exactly 1; any other value, or no init
     * data, gives false.
     */
    public boolean isPayVerifyCard() {
        return mInitResult != null && mInitResult.ispaylimit == 1;
    }

    public String getGameId() {
        return gameId;
    }

    public String getChannelId() {
        return channel;
    }

    public String getSunChannelId() {
        return sunChannel;
    }

    public InitResult getInitResult() {
        return mInitResult;
    }

    public boolean isUpdate() {
        return null != mInitResult && mInitResult.isupdate == 1;
    }

    /**
     * Returns 0 until init data has arrived.
     */
    public int getUpdateVersionCode() {
        return null != mInitResult ? mInitResult.appcode : 0;
    }

    public String getUpdateDownloadUrl() {
        return null != mInitResult ? mInitResult.appdownloadurl : null;
    }

    /**
     * 取消登录
     */
    public void cancelLogin() {
        // Drops the pending call that ApiClient tracks under the tag login, the same tag the login
        // callback clears when a response comes back.
        ApiClient.getInstance(mContext).clearCall("login");
    }

    public int getRealAuth() {
        return null != mInitResult ? mInitResult.isrealauth : 0;
    }

    /***
     * 判断是否需要关闭百度
     *
     * @return
     */
    public boolean isCloseBaidu() {
        return isCloseBaidu;
    }

    /**
     * 获取注册类型
     *
     * @return
     */
    public int getRegType() {
        return mRegType;
    }

    /**
     * 获取当前会话，未登录时取本地保存的第一个会话
     *
     * @return
     */
    public Session getCurSession() {
        // Falls back to the first stored session, so the result can be a session whose isLogin is
        // false. It is null when the database holds none.
        if (mLoginSession != null) {
            return mLoginSession;
        }
        Session[] sessions = UserDataBase.getInstance(mContext).getAllSessions();
        if (sessions != null && sessions.length >= 1) {
            return sessions[0];
        }
        return null;
    }

    /**
     * 自动登录
     *
     * @param session
     * @return
     */
    public boolean autoLogin(Session session) {
        // Refuses to replace a live login and returns false without touching the current session.
        if (isLogin()) {
            return false;
        }
        // The given session must be non-null. Its sessionId becomes the uid that later requests
        // send and that loginResult compares against.
        mLoginSession = session;
        mUserId = mLoginSession.sessionId;
        mLoginSession.isLogin = true;
        return true;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Each listener is called once: at once when init has already succeeded, otherwise when the
     * current round ends, through initCallback. Only the first call of a round sets up ApiClient
     * and sends the request; later calls during that round just wait for its result.
     */
    public void init(Context ctx, InitInfo info, RequestListener initListener) {
        if (isInit()) {
            initListener.callback(ResultCode.Result_Success, "初始化成功");
            return;
        } 
            // The listener is queued before validation, so every failure below reaches it through
            // initCallback.
            mInitListeners.add(initListener);
            // A request is already out, and its result will reach this listener.
            if (isLoadInitData) {
                return;
            }

        // Without an appSecret nothing else is read or set, mContext included.
        if (null == info || null == info.appSecret || info.appSecret.equals("")) {
            initCallback(ResultCode.Result_Error_Param, "参数错误！");
                return;
            }
            mContext = ctx;
            // Called only to obtain the database instance with this context; the return value is
            // dropped.
            UserDataBase.getInstance(ctx);
            ApiConfig.getInstance().setApiConfig(info);
            // 在Application标签读取meta-data
            try {
                PackageManager pm = ctx.getPackageManager();
                if (pm != null) {
                    // Meta-data comes from the manifest's application tag. GET_META_DATA is
                    // needed, or metaData comes back null.
                    ApplicationInfo applicationInfo = pm.getApplicationInfo(ctx.getPackageName(),
                            PackageManager.GET_META_DATA);
                    if (applicationInfo != null && applicationInfo.metaData != null) {
                        // Integer ids are tried first, and LD_GAME_ID wins over GAME_ID when both
                        // are set.
                        int intGameId = applicationInfo.metaData.getInt("LD_GAME_ID", INT_INVALID_VALUE); // 获取游戏id
                        if (intGameId == INT_INVALID_VALUE) {
                            intGameId = applicationInfo.metaData.getInt("GAME_ID", INT_INVALID_VALUE); // 获取游戏id
                        }
                        int channelId = applicationInfo.metaData.getInt("CHANNEL_ID", INT_INVALID_VALUE); // 获取渠道id
                        int sunChannelId = applicationInfo.metaData.getInt("SUN_CHANNEL_ID", INT_INVALID_VALUE); // 获取子渠道id

                        // The integers are used only when all three are present; if any one is
                        // missing, all three are read again as strings. Example: GAME_ID stored as
                        // the integer 123 but CHANNEL_ID written as text gives channelId -1, so
                        // the string branch runs. getString then returns "" for the integer-typed
                        // game keys, and init fails with the channel error.
                        if (intGameId != INT_INVALID_VALUE && channelId != INT_INVALID_VALUE && sunChannelId != INT_INVALID_VALUE) {
                            gameId = String.valueOf(intGameId);
                            channel = String.valueOf(channelId);
                            sunChannel = String.valueOf(sunChannelId);
                        } else {
                            // getString returns "" when the key is absent or holds a value that is
                            // not a string, which is what lets LD_GAME_ID fall back to GAME_ID.
                            gameId = applicationInfo.metaData.getString("LD_GAME_ID", "");// 获取游戏id
                            if (gameId.equals("")) {
                                gameId = applicationInfo.metaData.getString("GAME_ID", ""); // 获取游戏id
                            }
                            channel = applicationInfo.metaData.getString("CHANNEL_ID", ""); // 获取渠道id
                            sunChannel = applicationInfo.metaData.getString("SUN_CHANNEL_ID", ""); // 获取子渠道id
                        }
                        isCloseBaidu = applicationInfo.metaData.getBoolean("LD_CLOSE_BAIDU", false);// true：关闭 false 不关闭 开启

                        // This check runs only inside the metaData block, and an empty id ends
                        // init with the channel error.
                        if (gameId.equals("") || channel.equals("") || sunChannel.equals("")) {
                            initCallback(ResultCode.Result_Error_Init_Channel, "游戏渠道配置错误！");
                            return;
                        }
                    }

                }
            } catch (Exception e) {
                // Any failure while reading meta-data ends init with the exception code. mContext
                // and ApiConfig have already been set by then.
                e.printStackTrace();
                initCallback(ResultCode.Result_Error_Init_Exception, "游戏渠道配置异常！");
            return;
        }

            //修改渠道
            String channelCode = ChannelUtil.getChannel(mContext);
            if (channelCode != null && !channelCode.equals("")) {
                String[] channelSplit = channelCode.split("-");
                if (channelSplit.length >= 2) {
                    this.channel = channelSplit[0];
                    this.sunChannel = channelSplit[1];
                }
            }

            // 从sp里面取渠道来源id，存在时覆盖前面的渠道
            channelCode = SpChannelUtil.getSpChannel(mContext, mContext.getPackageName());
            if (channelCode != null && !channelCode.equals("")) {
                String[] channelSplit = channelCode.split("-");
                if (channelSplit.length >= 2) {
                    this.channel = channelSplit[0];
                    this.sunChannel = channelSplit[1];
                }
            }

            Logger.d(TAG, "gameId:" + gameId);
            Logger.d(TAG, "channelId:" + channel);
            Logger.d(TAG, "sunChannelId:" + sunChannel);

            // ApiClient receives the final ids and the secret before the init request below is
            // sent.
            ApiClient.getInstance(ctx).setInit(gameId, channel, sunChannel, info.appSecret);

            // With isAutoInit, isInit turns true now, before the server answers. Init-guarded
            // calls then go ahead while mInitResult is still null, and a later failure in
            // resultInitData does not set it back to false.
            if (info.isAutoInit) {
                isInit = true;
            }
            // Marks the request as in flight; resultInitData clears the flag on every outcome.
            isLoadInitData = true;

            ApiClient.getInstance(ctx).init(new RequestCallback<ApiResponse<InitResult>>() {
                @Override
                public void callback(ApiResponse<InitResult> initResultApiResponse) {
                    // Clears ApiClient's tracked init call before the result is handled.
                    ApiClient.getInstance(mContext).clearCall("init");
                    resultInitData(initResultApiResponse);
                }
            });
    }

    /**
     * A null response means no reply and is reported as a network error. An unsuccessful one
     * passes the server's message through.
     */
    private void resultInitData(ApiResponse<InitResult> initResultApiResponse) {
        isLoadInitData = false;
        if (initResultApiResponse == null) {
            initCallback(ResultCode.Result_Error, "网络异常！");
        } else if (!initResultApiResponse.isSuccess()) {
            initCallback(ResultCode.Result_Error, initResultApiResponse.message);
        } else {
            // Success sets isInit even when isAutoInit already did, and stores the data that all
            // the getters above read.
            isInit = true;
            mInitResult = initResultApiResponse.data;
            mRegType = mInitResult.quickReg;
            initCallback(ResultCode.Result_Success, initResultApiResponse.message);
        }
    }

    /**
     * Tells the queued listeners in the order they arrived, then empties the list so the next init
     * round starts fresh. With no listeners queued, the result is dropped.
     */
    private void initCallback(int code, String msg) {
        if (null != mInitListeners && mInitListeners.size() > 0) {
            for (RequestListener listener : mInitListeners) {
                listener.callback(code, msg);
            }
            mInitListeners.clear();
        }
    }

    /**
     * Rejected before init. VerifyDesc.checkLogin reports its own error to the listener and
     * returns false, so nothing more is done here.
     */
    public void login(final LoginInfo loginInfo, final LoginListener loginListener) {
        // 判断是否初始化，未初始化则不再执行登录
        if (!isInit()) {
            loginListener.callback(ResultCode.Result_Error_Init_Unknown, "用户未初始化！", null);
            return;
        }
        if (!VerifyDesc.checkLogin(loginInfo, loginListener)) return;

        ApiClient.getInstance(mContext).login(loginInfo, new RequestCallback<LoginResultInfo>() {
            @Override
            public void callback(LoginResultInfo loginResultInfo) {
                // Clears the tracked login call, the one cancelLogin would drop.
                ApiClient.getInstance(mContext).clearCall("login");

                // The typed username becomes the key that loginResult hands to Session.getSession.
                loginResult(loginResultInfo, loginInfo.username, loginListener);
            }
        });
    }

    /**
     * 扫码登录
     *
     * @param info
     * @param loginListener
     */
    public void qrCodeLogin(LoginInfo info, LoginListener loginListener) {
        ApiClient.getInstance(mContext).qrCodeLogin(info, new RequestCallback<LoginResultInfo>() {
            @Override
            public void callback(LoginResultInfo loginResultInfo) {
                ApiClient.getInstance(mContext).clearCall("qrcode_login");
                if (loginResultInfo != null && loginResultInfo.code == 200 && loginResultInfo.data != null) {
                    loginResult(loginResultInfo, "", loginListener);// 账户名返回空字符串
                } else if (loginResultInfo != null) {
                    loginListener.callback(loginResultInfo.code, loginResultInfo.message, null);
                } else {
                    loginListener.callback(ResultCode.Result_Error, "网络异常", null);
                }

            }
        });
    }

    /**
     * Parses a login response given as JSON text with Gson and sends it down the same path as a
     * network login, with an empty username. Null or empty text parses to null and is reported as
     * a network error.
     */
    public void setLoginResult(String result, LoginListener loginListener) {
        loginResult(new Gson().fromJson(result, LoginResultInfo.class), "", loginListener);// 账号默认空
    }

    /**
     * This is where every login path ends. It copies the response data into a Session, then
     * branches on the code: 12 asks for SMS verification, 200 completes the login and starts the
     * follow-up syncs, and anything else reports the message or a network error. A null listener
     * stops everything, including the session updates.
     */
    public void loginResult(LoginResultInfo loginResultInfo, String userName, LoginListener loginListener) {
        if (loginListener == null) return;

        if (loginResultInfo == null) {
            loginListener.callback(ResultCode.Result_Error, "网络错误", null);
            return;
        }

        // For game ids 8888 and 58 the listener is not kept, so logoutPage has no one to tell for
        // those games.
        if (!(gameId.equals("8888") || gameId.equals("58"))) {
            mLoginListener = loginListener;
        }

        Session session = Session.getSession(mContext, userName);
        LoginResultInfo.DataBean successLoginData = loginResultInfo.data;

        // When a different uid logs in, cached coupons, messages, details and received gifts from
        // the earlier user are dropped.
        if (mUserId != null && successLoginData != null && !mUserId.equals(successLoginData.uid)) {
            clearData();
        }

        // The session is filled and made current whenever data is present, whatever the code. So
        // for code 12 the listener receives this filled session, mobile included.
        if (successLoginData != null) {
            mUserId = successLoginData.uid;
            session.sessionId = successLoginData.uid;
            // The server sends these flags as ints, and only the value 1 counts as true.
            session.hasPhone = successLoginData.isbindphone == 1;
            session.sign = successLoginData.sign;
            session.userName = successLoginData.username;
            session.loginInfo = successLoginData.token;
            session.realName = successLoginData.realname;
            session.timestamp = successLoginData.timestamp;
            session.cardId = successLoginData.cardID;
            session.isAdult = successLoginData.isadult == 1;
            session.isRegister = successLoginData.isreg == 1;
            session.firstlogin = successLoginData.firstlogin == 1;
            // The nickname arrives URL-encoded. If decoding fails, the exception is printed and
            // the session keeps its earlier nickName.
            try {
                if (successLoginData.nickname != null) {
                    session.nickName = URLDecoder.decode(successLoginData.nickname, "UTF-8");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            session.avatarUrl = successLoginData.portraiturl;
            // ldbit and viplevel are stored as strings; concatenating with "" turns the number 5
            // into "5".
            session.ldbit = successLoginData.ldbit + "";
            session.mobile = successLoginData.phone;
            mLoginSession = session;
            mLoginSession.vipLevel = successLoginData.viplevel + "";
        }
        // When data was null and no earlier session exists, an empty session with a blank mobile
        // is sent rather than null. When data was null but an earlier session exists, that earlier
        // session is sent.
        if (loginResultInfo.code == 12) { // 需要验证手机短信
            if (mLoginSession == null) {
                Session s = new Session();
                s.mobile = "";
                loginListener.callback(ResultCode.Result_Error_Login_Verify_Phone, "需要验证手机短信", s);
            } else {
                loginListener.callback(ResultCode.Result_Error_Login_Verify_Phone, "需要验证手机短信", mLoginSession);
            }
        } else if (loginResultInfo.code == 200) {
            // The 200 branch uses mLoginSession, which this response's data or an earlier login
            // has set.
            mLoginSession.isLogin = true;
            mLoginSession.autoLogin = 1;
            // autoLogin 1 is saved with the session. logoutPage writes 0 for every reason except
            // 88 and 89.
            AccountFileSystem.getInstance().syncSaveUserData(mContext, mLoginSession);

            // The profile sync runs only for these three game ids.
            if (gameId.equals("8888") || gameId.equals("58") || gameId.equals("6666")) {
                syncUserInfo(mLoginSession);
            }
            if (mContext != null) {
                // Broadcasts the login to any receiver registered for this action.
                mContext.sendBroadcast(new Intent("com.ld.sdk.USER_LOGIN"));
            }
            // Both follow-up requests are sent before the listener is told, but their results
            // arrive later. They only fill bespeakList and mReceivedListBeans and call no
            // listener, since both get null.
            getUserBespeakInfo(null);// 同步用户的预约信息
            // ImageUploadManager is set up on each login with the current uid, and the upload
            // methods near the end of this class hand their work to it.
            ImageUploadManager.getInstance().init(mContext, mLoginSession.sessionId);
            getPackageData(null);// 同步礼包数据

            loginListener.callback(ResultCode.Result_Success, loginResultInfo.message, mLoginSession);
        } else if (loginResultInfo.message != null && !loginResultInfo.message.equals("")) {
            loginListener.callback(ResultCode.Result_Error, loginResultInfo.message, null);
        } else {
            loginListener.callback(ResultCode.Result_Error, "网络异常！", null);
        }

    }

    /**
     * Does nothing unless init data has isonlinenet equal to 1. It reads mLoginSession directly,
     * so it expects a session to exist. The listeners are registered only after the gateway
     * request succeeds, and each success creates a new GameNetClientBoot and replaces the previous
     * reference.
     */
    public void startKeepAlive(PushMsgEventListener pushMsgEventListener, final OnlineEventListener onlineEventListener) {
        if (mInitResult != null && mInitResult.isonlinenet == 1) {
            ApiClient.getInstance(mContext).selectGameNetGateway(mLoginSession.sessionId, mLoginSession.loginInfo, new RequestCallback<ApiResponse<NetGatewayInfo>>() {
                @Override
                public void callback(ApiResponse<NetGatewayInfo> netGatewayInfoApiResponse) {
                    if (netGatewayInfoApiResponse != null && netGatewayInfoApiResponse.isSuccess()) {
                        OnlineEventSourceMgr.getInstance().addListener(onlineEventListener);
                        PushMsgEventSourceMgr.getInstance().addListener(pushMsgEventListener);
                        mGameNetClientBoot = new GameNetClientBoot();
                        mGameNetClientBoot.init(netGatewayInfoApiResponse.data);
                    }
                }
            });
        }
    }

    /**
     * Works only while logged in, and any exception is printed and ends the remaining steps.
     * Reasons 88 and 89 keep the stored autoLogin flag. 88 is reported as QUIT_LOGIN and 89 is not
     * reported at all. Any other reason sets autoLogin to 0, saves the session if it has a token,
     * and is reported unchanged. Example: logoutPage(88) becomes QUIT_LOGIN, and the listener gets
     * QUIT_LOGIN with the message 退出登录.
     */
    public void logoutPage(int logoutReason) {
        if (isLogin()) {
            try {
                // The server logout goes out first, with the sessionId and token still present;
                // its response is ignored.
                loginOut();
                // The session object is kept and only flagged as logged out, so its fields can
                // still be read.
                mLoginSession.isLogin = false;
                mCouponResultInfo = null;
                msgInfos = null;
                mReceivedListBeans = null;
                // Broadcast only when the host package name equals the one written here.
                if (mContext != null && mContext.getPackageName() != null && mContext.getPackageName().equals("com.android.flysilkworm")) {
                    mContext.sendBroadcast(new Intent("com.ld.sdk.USER_LOGOUT"));
                }

                // The listener registries are emptied only when a keep-alive client was started.
                if (mGameNetClientBoot != null) {
                    mGameNetClientBoot.stop();
                    OnlineEventSourceMgr.getInstance().removeAllListener();
                    PushMsgEventSourceMgr.getInstance().removeAllListener();
                }
                // This also drops mDetailsResult, which the three assignments above leave alone.
                clearData();
                if (logoutReason == 88 || logoutReason == 89) {
                    if (logoutReason != 89) {
                        logoutReason = ResultCode.QUIT_LOGIN;
                    }
                } else {
                    mLoginSession.autoLogin = 0;
                    if (mLoginSession.loginInfo != null && !mLoginSession.loginInfo.equals("")) {
                        AccountFileSystem.getInstance().syncSaveUserData(mContext, mLoginSession);
                    }
                }
                if (mLoginListener != null && logoutReason != 89) {
                    mLoginListener.callback(logoutReason, logoutReason == ResultCode.QUIT_LOGIN ? "退出登录" : "退出游戏", mLoginSession);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fire-and-forget: the callback body is empty, so a failed logout goes unnoticed.
     */
    private void loginOut() {
        if (mLoginSession != null) {
            ApiClient.getInstance(mContext).loginout(mLoginSession.sessionId, mLoginSession.loginInfo, new RequestCallback<ApiResponse>() {
                @Override
                public void callback(ApiResponse apiResponse) {
                }
            });
        }
    }

    /**
     * Drops the user-specific caches so the next reads go back to the server. bespeakList and
     * mLoginSession are left as they are.
     */
    private void clearData() {
        msgInfos = null;
        mCouponResultInfo = null;
        mDetailsResult = null;
        mReceivedListBeans = null;
    }

    /**
     * Checks the isInit field directly, then VerifyDesc's message, where an empty string means the
     * input is valid. A successful registration only records the uid. No session is created and
     * isLogin is unchanged.
     */
    public void registerAccount(final AccountInfo accountInfo, final RequestListener requestListener) {
        if (!isInit) {
            requestListener.callback(ResultCode.Result_Error_Init_Unknown, "用户未初始化！");
            return;
        }
        String msg = VerifyDesc.accountRegister(accountInfo.userName, accountInfo.password, accountInfo.confirmNewPwd);
        if (!msg.equals("")) {
            requestListener.callback(ResultCode.Result_Error_Param, msg);
            return;
        }

        ApiClient.getInstance(mContext).accountReg(accountInfo, new RequestCallback<LoginResultInfo>() {

            @Override
            public void callback(LoginResultInfo loginResultInfo) {

                if (loginResultInfo != null && loginResultInfo.code == 200 && loginResultInfo.data != null) {
                    mUserId = loginResultInfo.data.uid;
                    requestListener.callback(ResultCode.Result_Success, loginResultInfo.message);
                } else {
                    requestListener.callback(ResultCode.Result_Error, loginResultInfo == null ? "网络异常！" : loginResultInfo.message);
                }
            }
        });
    }

    /**
     * Has no init or login check, and sends mUserId, set by login or registration, rather than the
     * session token.
     */
    public void bindPhone(final AccountInfo accountInfo, final RequestListener requestListener) {
        String msg = VerifyDesc.phoneAndCodeValidation(accountInfo.phone, accountInfo.verifyCode);
        if (!msg.equals("")) {
            requestListener.callback(ResultCode.Result_Error_Param, msg);
            return;
        }
        ApiClient.getInstance(mContext).bind_phone(mUserId, accountInfo.phone, accountInfo.verifyCode, new RequestCallback<ApiResponse>() {

            @Override
            public void callback(ApiResponse apiResponse) {
                dealVerifyResult(apiResponse, accountInfo.phone, requestListener);
            }
        });
    }

    /**
     * Uses the current session's sessionId and token without a login check. The old phone is sent
     * together with the new one, and on success the session stores the new phone.
     */
    public void modifyPhone(final AccountInfo accountInfo, final RequestListener requestListener) {
        String msg = VerifyDesc.phoneAndCodeValidation(accountInfo.newPhone, accountInfo.verifyCode);
        if (!msg.equals("")) {
            requestListener.callback(ResultCode.Result_Error_Param, msg);
            return;
        }
        ApiClient.getInstance(mContext).modifyPhone(mLoginSession.sessionId, mLoginSession.loginInfo, accountInfo.phone, accountInfo.newPhone, accountInfo.verifyCode,
                new RequestCallback<ApiResponse>() {

                    @Override
                    public void callback(ApiResponse apiResponse) {
                        dealVerifyResult(apiResponse, accountInfo.newPhone, requestListener);
                    }
                });
    }

    /**
     * The not-logged-in case uses the literal code 2002. Unlike modifyPhone, the request carries
     * only the phone and the code.
     */
    public void unBindPhone(final AccountInfo accountInfo, final RequestListener requestListener) {
        if (!isLogin()) {
            requestListener.callback(2002, "用户未登录！");
            return;
        }

        String msg = VerifyDesc.phoneAndCodeValidation(accountInfo.phone, accountInfo.verifyCode);
        if (!msg.equals("")) {
            requestListener.callback(ResultCode.Result_Error_Param, msg);
            return;
        }

        ApiClient.getInstance(mContext).unbind_phone(accountInfo.phone, accountInfo.verifyCode, new RequestCallback<ApiResponse>() {

            @Override
            public void callback(ApiResponse apiResponse) {
                dealVerifyResult(apiResponse, accountInfo.phone, requestListener);
            }
        });
    }

    /**
     * Shared by bind, modify and unbind. On a 200 response it sets hasPhone to true and stores the
     * given number in the session if one exists, then reports success. checkResult has already
     * told the listener about any failure.
     */
    private void dealVerifyResult(ApiResponse apiResponse, String phone, RequestListener requestListener) {
        if (checkResult(apiResponse, requestListener)) {
            if (mLoginSession != null) {
                mLoginSession.hasPhone = true;
            mLoginSession.mobile = phone;
            }
            requestListener.callback(ResultCode.Result_Success, apiResponse.message);
        }
    }

    /**
     * Only code 200 counts as success. Any other code, or no response, becomes Result_Error with
     * the server's message or a network error.
     */
    public void waitCode(final String phone, final VerifyCodeType type, final RequestListener requestListener) {
        if (!isInit()) {
            requestListener.callback(ResultCode.Result_Error, "用户未初始化！");
            return;
        }
        String msg = VerifyDesc.phoneValidation(phone);
        if (!msg.equals("")) {
            requestListener.callback(ResultCode.Result_Error_Param, msg);
            return;
        }

        // Turns the enum into the request type string, and sends mUserId along, which is null
        // before any login or registration.
        String phoneType = getType(type);
        ApiClient.getInstance(mContext).get_verify_code(phone, phoneType, mUserId, new RequestCallback<ApiResponse>() {
            @Override
            public void callback(ApiResponse apiResponse) {
                if (apiResponse != null && apiResponse.code == 200) {
                    requestListener.callback(ResultCode.Result_Success, apiResponse.message);
                } else {
                    requestListener.callback(ResultCode.Result_Error, apiResponse == null ? "网络异常！" : apiResponse.message);
                }
            }
        });
    }

    /**
     * Sends the same request as the overload above and also returns the response data as text. A
     * String is passed as it is, and a Double goes through String.valueOf, so 1234.0 arrives as
     * "1234.0". Any other type gives "".
     */
    public void waitCode(String phone, VerifyCodeType type, final VerifyCodeCallback requestListener) {
        if (!isInit()) {
            requestListener.callback(ResultCode.Result_Error, "用户未初始化！", "");
            return;
        }
        String msg = VerifyDesc.phoneValidation(phone);
        if (!msg.equals("")) {
            requestListener.callback(ResultCode.Result_Error_Param, msg, "");
            return;
        }

        String phoneType = getType(type);
        ApiClient.getInstance(mContext).get_verify_code(phone, phoneType, mUserId, new RequestCallback<ApiResponse>() {
            @Override
            public void callback(ApiResponse apiResponse) {
                if (apiResponse != null && apiResponse.code == 200) {
                    if (apiResponse.data instanceof String) {
                        requestListener.callback(ResultCode.Result_Success, apiResponse.message, (String) apiResponse.data);
                    } else if (apiResponse.data instanceof Double) {
                        requestListener.callback(ResultCode.Result_Success, apiResponse.message, String.valueOf(apiResponse.data));
                    } else {
                        requestListener.callback(ResultCode.Result_Success, apiResponse.message, "");
                    }
                } else {
                    requestListener.callback(ResultCode.Result_Error, apiResponse == null ? "网络异常！" : apiResponse.message, "");
                }
            }
        });
    }

    /**
     * Both login SMS types share the request type "login". An enum value not listed gives "", and
     * a null type throws NullPointerException from the switch.
     */
    private String getType(VerifyCodeType type) {
        String phoneType = "";
        switch (type) {
            case TYPE_FIND_PASSWORD_CODE:
                phoneType = "pwd";
                break;
            case TYPE_BANG_PHONE_CODE:
                phoneType = "bindphone";
                break;
            case TYPE_UNBIND_PHONE_CODE:
                phoneType = "modifyphone";
                break;
            case TYPE_USER_GET_VERIFY_SMS_PHONE:
            case TYPE_USER_GET_PHONE_LOGIN_VERIFY_SMS:
                phoneType = "login";
                break;
            case TYPE_RECEIVE_PACKAGE:
                phoneType = "package";
                break;
        }
        return phoneType;
    }

    /**
     * Needs a uid rather than an active session. On a 200 response the listener's code is the
     * server's authstatus, not a ResultCode value. The session is updated only when the response
     * also reports isSuccess.
     */
    public void verifyIdCard(final AccountInfo accountInfo, final RequestListener listener) {
        if (!isInit()) {
            listener.callback(ResultCode.Result_Error_Init_Unknown, "用户未初始化！");
            return;
        }

        if (mUserId == null || mUserId.equals("")) {
            listener.callback(ResultCode.Result_Error_Login_Unknown, "用户未登录！");
            return;
        }

        String msg = VerifyDesc.verifyIdCard(accountInfo.card, accountInfo.realName);
        if (!msg.equals("")) {
            listener.callback(ResultCode.Result_Error_Param, msg);
            return;
        }

        ApiClient.getInstance(mContext).verifyIdCard(mUserId, accountInfo.card, accountInfo.realName, new RequestCallback<VerifyCardIdResultInfo>() {
            @Override
            public void callback(VerifyCardIdResultInfo verifyCardIdResultInfo) {
                if (verifyCardIdResultInfo != null && verifyCardIdResultInfo.code == 200) {
                    if (mLoginSession != null) {
                        if (verifyCardIdResultInfo.isSuccess()) {
                            mLoginSession.cardId = accountInfo.card;
                            mLoginSession.realName = accountInfo.realName;
                            mLoginSession.isAdult = verifyCardIdResultInfo.data.isadult == 1;
                            mLoginSession.authstatus = verifyCardIdResultInfo.data.authstatus;
                        }
                    }
                    // Because authstatus is passed as the code, callers have to read it as an auth
                    // status.
                    listener.callback(verifyCardIdResultInfo.data.authstatus, verifyCardIdResultInfo.message);
                } else {
                    listener.callback(ResultCode.Result_Error, verifyCardIdResultInfo != null ? verifyCardIdResultInfo.message : "网络异常！");
                }
            }
        });
    }

    /**
     * checkLogin reports init and login failures itself. When VerifyDesc.passwordValidation
     * returns false, this method returns without calling the listener.
     */
    public void modifyPwdByOldPwd(final AccountInfo accountInfo, final RequestListener listener) {
        if (!checkLogin(listener)) {
            return;
        }

        if (!VerifyDesc.passwordValidation(mContext, accountInfo.oldPassword, accountInfo.password, accountInfo.confirmNewPwd)) {
            return;
        }

        ApiClient.getInstance(mContext).byOldPwdModifyPws(mLoginSession.sessionId, mLoginSession.loginInfo, accountInfo.oldPassword, accountInfo.password, new RequestCallback<ApiResponse>() {
            @Override
            public void callback(ApiResponse apiResponse) {
                modifyPassword(apiResponse, listener);
            }
        });
    }

    /**
     * Works without a login: the phone, new password and SMS code are enough.
     */
    public void findPassword(final AccountInfo accountInfo, final RequestListener requestListener) {
        if (!isInit()) {
            requestListener.callback(ResultCode.Result_Error_Init_Unknown, "用户未初始化！");
            return;
        }
        String msg = VerifyDesc.phoneAndCodePasswordValidation(accountInfo.phone, accountInfo.password, accountInfo.verifyCode);
        if (!msg.equals("")) {
            requestListener.callback(ResultCode.Result_Error_Param, msg);
            return;
        }
        ApiClient.getInstance(mContext).find_password(accountInfo.phone, accountInfo.password, accountInfo.verifyCode, new RequestCallback<ApiResponse>() {
            @Override
            public void callback(ApiResponse resultInfo) {
                modifyPassword(resultInfo, requestListener);
            }
        });
    }

    /**
     * When logged in and the server returns a string, that string replaces the stored token and
     * the session is saved, so later requests send the new token. Any other data type leaves the
     * token unchanged.
     */
    private void modifyPassword(ApiResponse apiResponse, RequestListener requestListener) {
        if (checkResult(apiResponse, requestListener)) {
            if (isLogin() && apiResponse.data instanceof String) {
                mLoginSession.loginInfo = (String) apiResponse.data;
                AccountFileSystem.getInstance().syncSaveUserData(mContext, mLoginSession);
            }
            requestListener.callback(ResultCode.Result_Success, apiResponse.message);
        }
    }

    /**
     * Sends the image path together with the current nickname, because updateUserInfo takes both.
     * On success the path is stored as avatarUrl and the profile is synced.
     */
    public void uploadPortrait(final String imgPath, final RequestListener listener) {
        if (!isLogin()) {
            listener.callback(ResultCode.Result_Error_Login_Unknown, "用户未登录！");
            return;
        }

        ApiClient.getInstance(mContext).updateUserInfo(imgPath, mLoginSession.nickName, mLoginSession.sessionId,
                mLoginSession.loginInfo, new RequestCallback<ApiResponse>() {
                    @Override
                    public void callback(ApiResponse resultInfo) {
                        if (checkResult(resultInfo, listener)) {
                            mLoginSession.avatarUrl = imgPath;
                            syncUserInfo(mLoginSession);
                            listener.callback(ResultCode.Result_Success, resultInfo.message);
                        }
                    }
                });
    }

    /**
     * Works like uploadPortrait, sending the current avatarUrl again along with the new nickname.
     */
    public void updateNickName(final AccountInfo accountInfo, final RequestListener listener) {
        if (!checkLogin(listener)) {
            return;
        }

        // When validation fails, this method returns without calling the listener.
        if (!VerifyDesc.nickNameValidation(mContext, accountInfo.nickName)) {
            return;
        }

        ApiClient.getInstance(mContext).updateUserInfo(mLoginSession.avatarUrl, accountInfo.nickName, mLoginSession.sessionId, mLoginSession.loginInfo,
                new RequestCallback<ApiResponse>() {
                    @Override
                    public void callback(ApiResponse resultInfo) {
                        if (checkResult(resultInfo, listener)) {
                            mLoginSession.nickName = accountInfo.nickName;
                            syncUserInfo(mLoginSession);
                            listener.callback(ResultCode.Result_Success, resultInfo.message);
                        }
                    }
                });

    }

    /**
     * Answers null on any failure: not initialised, not logged in, no response, or an unsuccessful
     * one. The null-listener check covers only the async callback; the else branch calls the
     * listener directly.
     */
    public void getVipInfo(final VipInfoListener listener) {
        if (isInit() && isLogin()) {
            ApiClient.getInstance(mContext).getVipInfo(mLoginSession.sessionId, mLoginSession.loginInfo, new RequestCallback<ApiResponse<VipInfo>>() {
                @Override
                public void callback(ApiResponse<VipInfo> apiResponse) {
                    if (listener == null) {
                        return;
                    }
                    if (apiResponse != null && apiResponse.isSuccess()) {
                        listener.callback(apiResponse.data);
                    } else {
                        listener.callback(null);
                    }
                }
            });
        } else {
            listener.callback(null);
        }
    }

    /**
     * bespeakList is replaced only when BespeakResult's code is 0, not the 200 most responses here
     * use. The listener still gets the code, info and list when the request fails.
     */
    public void getUserBespeakInfo(final UploadImageListListener listener) {
        ApiClient.getInstance(mContext).getUserBespeakInfo(mLoginSession.sessionId, mLoginSession.loginInfo, new FinishCallback() {
            @Override
            public void onFinish(String result) {
                BespeakResult bespeakResult = BespeakResult.parse(result);
                if (bespeakResult.code == 0) {// 只处理成功的情况
                    bespeakList = bespeakResult.list;
                }
                if (listener != null) {
                    listener.callBack(bespeakResult.code, bespeakResult.info, bespeakResult.list);
                }
            }
        });
    }

    /**
     * On code 0 the reserved game id is added to the local list without fetching it again, and
     * duplicates are skipped. The update sits inside the listener check, so it happens only when a
     * listener is given.
     */
    public void onBespeak(final String gameId, final RequestListener listener) {
        ApiClient.getInstance(mContext).onBespeak(gameId, mLoginSession.sessionId, mLoginSession.loginInfo, new FinishCallback() {
            @Override
            public void onFinish(String result) {
                BespeakResult bespeakResult = BespeakResult.parse(result);
                if (listener != null) {
                    if (bespeakResult.code == 0) {// 只处理成功的情况
                        if (bespeakList == null) {
                            bespeakList = new ArrayList<>();
                        }
                        if (!bespeakList.contains(gameId)) {
                            bespeakList.add(gameId);
                        }
                    }
                    listener.callback(bespeakResult.code, bespeakResult.info);
                }
            }
        });
    }

    /**
     * Compares the int id as text with the stored ids. Example: id 105 matches the entry "105" but
     * not "0105".
     */
    public boolean isBespeak(int id) {
        if (bespeakList != null) {
            for (String temp : bespeakList) {
                if (temp.equals(id + "")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Does nothing when not logged in, not even a callback. Success is reported with code 1 rather
     * than Result_Success, and failure passes empty strings and 0 for the integer field.
     */
    public void getLdBitNum(final LdBitListener ldBitListener) {
        if (isLogin()) {
            ApiClient.getInstance(mContext).getLdBitNum(mLoginSession.sessionId, mLoginSession.loginInfo, new RequestCallback<LdBitResultInfo>() {
                @Override
                public void callback(LdBitResultInfo ldBitResultInfo) {
                    if (ldBitListener != null) {
                        if (ldBitResultInfo != null && ldBitResultInfo.code == 200 && ldBitResultInfo.data != null) {
                            ldBitListener.ldBit(1, ldBitResultInfo.message, ldBitResultInfo.data.ldbitnum, ldBitResultInfo.data.ldscore, ldBitResultInfo.data.order_status
                                    , ldBitResultInfo.data.vipdiscount, ldBitResultInfo.data.ldbitcharge);
                        } else {
                            ldBitListener.ldBit(ResultCode.Result_Error, ldBitResultInfo == null ? "网络异常！" : ldBitResultInfo.message, "", "", "", 0, "");
                        }
                    }
                }
            });
        }
    }

    /**
     * An id of 0 means this game's store id from init. With isAutoInit, isInit is true before
     * the server's init result is in, and an id of 0 is then answered as not initialised.
     */
    public void getGiftData(int ldStoreGameId, final GameInfoListener gameInfoListener) {
        if (!isInit() || (ldStoreGameId == 0 && mInitResult == null)) {
            gameInfoListener.listener(null);
            return;
        }

        // Zero is replaced only after the guard above has made sure mInitResult is set.
        if (ldStoreGameId == 0) {
            ldStoreGameId = mInitResult.ldstoregameid;
        }

        // The listener gets whatever GameInfoResult.parseJson returns; there is no null check on
        // the listener.
        ApiClient.getInstance(mContext).getGiftData(ldStoreGameId, new FinishCallback() {
            @Override
            public void onFinish(String result) {
                GameInfoResult gameInfoResult = GameInfoResult.parseJson(result);
                gameInfoListener.listener(gameInfoResult);
            }
        });
    }

    /**
     * Caches and returns only the received list. The callback fires only for a null response or
     * for a success that has a received list.
     */
    public void getMyPackage(final PackageCallback callback) {
        if (!isLogin()) {
            callback.callback(null);
            return;
        }
        ApiClient.getInstance(mContext).myPackage(mLoginSession.sessionId, mLoginSession.loginInfo, new RequestCallback<PackageResultInfo>() {
            @Override
            public void callback(PackageResultInfo packageResultInfo) {
                if (packageResultInfo == null) {
                    callback.callback(null);
                    return;
                }

                if (packageResultInfo.isSuccess() && packageResultInfo.data.receivedlist != null) {
                    mReceivedListBeans = packageResultInfo.data.receivedlist;
                    callback.callback(mReceivedListBeans);
                }
            }
        });
    }

    // 获取未领取的礼包，并同步已领取的礼包
    public void getPackageData(final PackageCallback callback) {
        if (!isLogin()) {
            callback.callback(null);
            return;
        }
        ApiClient.getInstance(mContext).myPackage(mLoginSession.sessionId, mLoginSession.loginInfo, new RequestCallback<PackageResultInfo>() {
            @Override
            public void callback(PackageResultInfo packageResultInfo) {
                if (packageResultInfo == null) {
                    if (callback != null) {
                        callback.callback(null);
                    }
                    return;
                }
                if (packageResultInfo.isSuccess()) {
                    List<PackageResultInfo.DataBean.ReceivedlistBean> receiveAndNotReceivePackageCodeList = new ArrayList<>();
                    if (packageResultInfo.data.unreceivedlist != null) {
                        receiveAndNotReceivePackageCodeList.addAll(packageResultInfo.data.unreceivedlist);
                    }
                    if (callback != null) {
                        callback.callback(receiveAndNotReceivePackageCodeList);
                    }
                } else {
                    if (callback != null) {
                        callback.callback(null);
                    }
                }
                if (packageResultInfo.isSuccess() && packageResultInfo.data.receivedlist != null) {
                    mReceivedListBeans = packageResultInfo.data.receivedlist;
                }
            }
        });
    }

    // 是否领取礼包
    public boolean isReceivePackage(int packageID) {
        // Looks only at the cached list, so the answer depends on getPackageData, getMyPackage or
        // addReceivePackage having filled it.
        if (isLogin() && mReceivedListBeans != null) {
            for (PackageResultInfo.DataBean.ReceivedlistBean info : mReceivedListBeans) {
                if (info.id == packageID) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 领取礼包,内存中手动添加领取的礼包信息
     *
     * @param id
     * @param gameName
     * @param packageCode
     * @param packageDesc
     */
    public void addReceivePackage(int id, String gameName, String packageCode, String packageDesc) {
        // Creates the list if it is absent. There is no check for an entry with the same id, so
        // repeated calls add duplicates, and querGiftCode takes the first match.
        if (mReceivedListBeans == null) {
            mReceivedListBeans = new ArrayList<>();
        }
        PackageResultInfo.DataBean.ReceivedlistBean receivedlistBean = new PackageResultInfo.DataBean.ReceivedlistBean();
        receivedlistBean.id = id;
        receivedlistBean.gameName = gameName;
        receivedlistBean.packageCode = packageCode;
        receivedlistBean.packageDesc = packageDesc;
        mReceivedListBeans.add(receivedlistBean);
    }

    /**
     * Compares the string id with each int id as text and returns the first match's code. It
     * returns "" when nothing matches or nothing is cached. A null packageID throws on equals.
     */
    public String querGiftCode(String packageID) {
        if (mReceivedListBeans != null) {
            for (PackageResultInfo.DataBean.ReceivedlistBean info : mReceivedListBeans) {
                if (packageID.equals(info.id + "")) {
                    return info.packageCode;
                }
            }
        }
        return "";
    }

    /**
     * Passes the server's code straight through and takes the package code from the first returned
     * entry. A null response uses -2. The gift is not added to mReceivedListBeans here;
     * addReceivePackage does that separately.
     */
    public void receivePackageCode(String packageId, String gameId, String verifyCode, final ReceiveGiftCallback requestListener) {
        ApiClient.getInstance(mContext).receivePackageCode(packageId, gameId, verifyCode, mLoginSession.sessionId, mLoginSession.loginInfo, new RequestCallback<ApiResponse<List<PackageResultInfo.DataBean.ReceivedlistBean>>>() {
            @Override
            public void callback(ApiResponse<List<PackageResultInfo.DataBean.ReceivedlistBean>> result) {
                if (result != null) {
                    String packageCode = "";
                    if (result.data != null && result.data.size() > 0) {
                        packageCode = result.data.get(0).packageCode;
                    }
                    requestListener.callback(result.code, result.message, packageCode);
                } else {
                    requestListener.callback(-2, "网络错误", "");
                }
            }
        });
    }

    /**
     * Returns the cached coupons when there are any. Otherwise it fetches them and caches only
     * successful data. The first two branches call the listener directly, so a null listener is
     * only tolerated in the async callback.
     */
    public void getMyCoupon(final CouponCallback listener) {
        if (!isLogin()) {
            listener.callback(null);
            return;
        }
        if (mCouponResultInfo != null) {
            listener.callback(mCouponResultInfo);
            return;
        }
        ApiClient.getInstance(mContext).getMyCoupon(mLoginSession.sessionId, mLoginSession.loginInfo, new RequestCallback<ApiResponse<CouponResultInfo>>() {
            @Override
            public void callback(ApiResponse<CouponResultInfo> apiResponse) {
                if (apiResponse != null && apiResponse.isSuccess()) {
                    mCouponResultInfo = apiResponse.data;
                    if (listener != null) {
                        listener.callback(mCouponResultInfo);
                    }
                } else {
                    if (listener != null) {
                        listener.callback(null);
                    }
                }
            }
        });
    }

    /**
     * Merges concurrent calls: while a request is out, new listeners are queued and all of them
     * get the same result. A cached result with code 200 is returned at once; otherwise the
     * listener is queued and one request is sent with the current session.
     */
    public void getActiveDetails(LdBitDetailsListener listener) {
        if (ldBitDetailsListeners == null) {
            ldBitDetailsListeners = new ArrayList<>();
        }
        // A non-empty list means a request is pending, so this listener waits for it.
        if (ldBitDetailsListeners.size() > 0) {
            ldBitDetailsListeners.add(listener);
            return;
        }

        // A null listener skips the cache, still joins the queue and triggers a request.
        if (listener != null && mDetailsResult != null && mDetailsResult.code == 200) {
            listener.detailsInfo(mDetailsResult);
            return;
        }
        ldBitDetailsListeners.add(listener);
        ApiClient.getInstance(mContext).getLdBitDetails(mLoginSession.sessionId, mLoginSession.loginInfo, new RequestCallback<DetailsResult>() {
            @Override
            public void callback(DetailsResult detailsResult) {
                // Listeners are told before mDetailsResult is stored. A listener that calls
                // getActiveDetails during its callback therefore sees the previous result and,
                // unless that had code 200, starts a new request.
                resultDetailsData(detailsResult);
                mDetailsResult = detailsResult;
            }
        });
    }

    /**
     * Tells every queued listener about one response, even a null one, and skips null entries.
     */
    private void resultDetailsData(DetailsResult detailsResult) {
        if (ldBitDetailsListeners != null) {
            // A listener may ask again while being told (OrdersAccountView after a failure): walk a copy.
            List<LdBitDetailsListener> listeners = new ArrayList<>(ldBitDetailsListeners);
            // Clearing before the loop lets a call made during the loop start a new queue instead
            // of joining this one.
            ldBitDetailsListeners.clear();
            for (LdBitDetailsListener ldBitDetailsListener : listeners) {
                if (ldBitDetailsListener != null) {
                    ldBitDetailsListener.detailsInfo(detailsResult);
                }
            }
        }
    }

    /**
     * Success is reported with code 0, not Result_Success. Failures go through checkResult.
     */
    public void entry_game(GameInfo gameInfo, final RequestListener listener) {
        ApiClient.getInstance(mContext).entry_game(mLoginSession.sessionId, mLoginSession.loginInfo, gameInfo, new RequestCallback<ApiResponse>() {
            @Override
            public void callback(ApiResponse result) {
                if (checkResult(result, listener) && listener != null) {
                    listener.callback(0, result.message);
                }
            }
        });
    }

    /**
     * Always reports code 0 with the raw response text, whatever it holds.
     */
    public void onFunnel(String eventCode, String customMsg, final RequestListener listener) {
        ApiClient.getInstance(mContext).onFunnelData(eventCode, customMsg, new FinishCallback() {
            @Override
            public void onFinish(String result) {
                listener.callback(0, result);
            }
        });
    }

    /**
     * A null listener fails silently. Otherwise init is checked before login, so each failure gets
     * its own code.
     */
    private boolean checkLogin(RequestListener reqLis) {
        if (reqLis == null) {
            return false;
        }

        if (!isInit()) {
            reqLis.callback(ResultCode.Result_Error_Init_Unknown, "用户未初始化！");
            return false;
        }

        if (!isLogin()) {
            reqLis.callback(ResultCode.Result_Error_Login_Unknown, "用户未登录！");
            return false;
        }
        return true;
    }

    /**
     * Success means a non-null response with code 200. Otherwise it reports Result_Error with the
     * server's message or a network error and returns false, so callers only handle the success
     * branch.
     */
    private boolean checkResult(ApiResponse result, RequestListener listener) {
        if (result != null && result.code == 200) {
            return true;
        }

        if (listener != null) {
            listener.callback(ResultCode.Result_Error, result == null ? "网络异常！" : result.message);
        }
        return false;
    }

    /**
     * Sends the session's profile fields. The parsed result is discarded and no caller is told.
     */
    private void syncUserInfo(final Session session) {
        ApiClient.getInstance(mContext).syncUserInfo(session.sessionId, session.userName, session.nickName, session.avatarUrl, session.sign, new FinishCallback() {
            @Override
            public void onFinish(String result) {
                SyncUserInfoResult.parseJson(result);
            }
        });
    }

    /**
     * The upload methods pass their work to ImageUploadManager, which loginResult sets up with the
     * uid on each successful login.
     */
    public void onArticleImageUpload(String imgPath, int appId, final OSSProgressCallback<PutObjectRequest> progressCallback, final UploadImageListener listener) {
        ImageUploadManager.getInstance().onArticleImageUpload(imgPath, appId, progressCallback, listener);
    }

    public void onAvatarImageUpload(final String imgPath, final OSSProgressCallback<PutObjectRequest> progressCallback, final UploadImageListener listener) {
        ImageUploadManager.getInstance().onAvatarImageUpload(imgPath, progressCallback, listener);
    }

    /**
     * List uploads go under the appimg/article/ prefix with the given appId. The feedback list
     * overload below uses appimg/feedback/ with appId 0.
     */
    public void onAvatarImageListUpload(List<String> imgPathList, int appId, final OSSProgressCallback<PutObjectRequest> progressCallback, final UploadImageListListener listener) {
        ImageUploadManager.getInstance().onArticleImageListUpload(imgPathList, appId, "appimg/article/", progressCallback, listener);
    }

    public void onFeedbackImageUpload(final String imgPath, final OSSProgressCallback<PutObjectRequest> progressCallback, final UploadImageListener listener) {
        ImageUploadManager.getInstance().onFeedbackImageUpload(imgPath, progressCallback, listener);
    }

    public void onFeedbackVideoUpload(final String videoPath, final OSSProgressCallback<PutObjectRequest> progressCallback, final UploadImageListener listener) {
        ImageUploadManager.getInstance().onFeedbackVideoUpload(videoPath, progressCallback, listener);
    }

    public void onFeedbackImageUpload(List<String> imgPathList, final OSSProgressCallback<PutObjectRequest> progressCallback, final UploadImageListListener listener) {
        ImageUploadManager.getInstance().onArticleImageListUpload(imgPathList, 0, "appimg/feedback/", progressCallback, listener);
    }

    /**
     * Has no init or login check, and the listener may be null.
     */
    public void getLDQVersionInfo(final LDQInfoListener ldqInfoListener) {
        ApiClient.getInstance(mContext).getLDQVersionInfo(new FinishCallback() {
            @Override
            public void onFinish(String result) {
                LDQInfoResult ldqInfoResult = LDQInfoResult.parse(result);
                if (ldqInfoListener != null) {
                    ldqInfoListener.callback(ldqInfoResult);
                }
            }
        });
    }

    /**
     * Cached messages are reused only when the list is non-empty. An empty list from the server is
     * stored, but the next call fetches again.
     */
    public void getMsgList(final MsgListener msgListener) {
        if ((!isInit() || !isLogin()) && msgListener != null) {
            msgListener.callback(null);
            return;
        }

        if (msgInfos != null && msgInfos.size() > 0 && msgListener != null) {
            msgListener.callback(msgInfos);
            return;
        }

        ApiClient.getInstance(mContext).getMsgList(mLoginSession.sessionId, mLoginSession.loginInfo, new RequestCallback<ApiResponse<List<AccountMsgInfo>>>() {
            @Override
            public void callback(ApiResponse<List<AccountMsgInfo>> apiResponse) {
                if (apiResponse != null && apiResponse.isSuccess()) {
                    msgInfos = apiResponse.data;
                    if (msgListener != null) {
                        msgListener.callback(msgInfos);
                    }
                } else {
                    if (msgListener != null) {
                        msgListener.callback(null);
                    }
                }
            }
        });
    }

    /**
     * Unlike getMsgList, this never caches and does not check init.
     */
    public void getNotifyMsg(final MsgListener msgListener) {

        if (!isLogin()) {
            msgListener.callback(null);
            return;
        }

        ApiClient.getInstance(mContext).getNotifyMsg(mLoginSession.sessionId, mLoginSession.loginInfo, new RequestCallback<ApiResponse<List<AccountMsgInfo>>>() {
            @Override
            public void callback(ApiResponse<List<AccountMsgInfo>> apiResponse) {

                if (apiResponse != null && apiResponse.isSuccess()) {
                    if (msgListener != null) {
                        msgListener.callback(apiResponse.data);
                    }
                } else {
                    if (msgListener != null) {
                        msgListener.callback(null);
                    }
                }
            }
        });
    }

    /**
     * Not cached, unlike getMyCoupon, and mCouponResultInfo is left alone.
     */
    public void getNotifyCoupon(final CouponCallback listener) {
        if (!isLogin()) {
            listener.callback(null);
            return;
        }
        ApiClient.getInstance(mContext).getNotifyCoupon(mLoginSession.sessionId, mLoginSession.loginInfo, new RequestCallback<ApiResponse<CouponResultInfo>>() {
            @Override
            public void callback(ApiResponse<CouponResultInfo> apiResponse) {
                if (apiResponse != null && apiResponse.isSuccess()) {
                    if (listener != null) {
                        listener.callback(apiResponse.data);
                    }
                } else {
                    if (listener != null) {
                        listener.callback(null);
                    }
                }
            }
        });
    }

    /**
     * Needs no login. On success the data is passed on cast to String.
     */
    public void getLoginQRCode(final RequestListener listener) {
        ApiClient.getInstance(mContext).getLoginQRCode(new RequestCallback<ApiResponse>() {
            @Override
            public void callback(ApiResponse apiResponse) {
                if (apiResponse != null && apiResponse.isSuccess()) {
                    listener.callback(ResultCode.Result_Success, (String) apiResponse.data);
                } else {
                    listener.callback(ResultCode.Result_Error, apiResponse == null ? "获取二维码失败" : apiResponse.message);
                }
            }
        });
    }

    /**
     * Here success is code 21, not 200. Any other code, or no response, is reported as an error.
     */
    public void loginQRcodeVerify(String qrCode, final RequestListener listener) {
        if (!isLogin()) {
            listener.callback(ResultCode.Result_Error, "未登录");
            return;
        }
        ApiClient.getInstance(mContext).loginQRcodeVerify(mLoginSession.sessionId, mLoginSession.loginInfo, qrCode, new RequestCallback<ApiResponse>() {
            @Override
            public void callback(ApiResponse apiResponse) {
                if (apiResponse != null && apiResponse.code == 21) {
                    listener.callback(ResultCode.Result_Success, apiResponse.message);
                } else {
                    listener.callback(ResultCode.Result_Error, apiResponse == null ? "网络异常！" : apiResponse.message);
                }
            }
        });
    }

    /**
     * Uses the usual 200 check through checkResult, which reports failures itself.
     */
    public void loginQRcodeRefuse(String qrCode, final RequestListener listener) {
        if (!isLogin()) {
            listener.callback(ResultCode.Result_Error, "未登录");
            return;
        }
        ApiClient.getInstance(mContext).loginQRcodeRefuse(mLoginSession.sessionId, mLoginSession.loginInfo, qrCode, new RequestCallback<ApiResponse>() {
            @Override
            public void callback(ApiResponse apiResponse) {
                if (checkResult(apiResponse, listener)) {
                    listener.callback(ResultCode.Result_Success, apiResponse.message);
                }
            }
        });
    }

    /**
     * Same check as loginQRcodeRefuse: only a 200 response reaches the success callback.
     */
    public void loginQRcodeScan(String qrCode, final RequestListener listener) {
        if (!isLogin()) {
            listener.callback(ResultCode.Result_Error, "未登录");
            return;
        }
        ApiClient.getInstance(mContext).loginQRcodeScan(mLoginSession.sessionId, mLoginSession.loginInfo, qrCode, new RequestCallback<ApiResponse>() {
            @Override
            public void callback(ApiResponse apiResponse) {
                if (checkResult(apiResponse, listener)) {
                    listener.callback(ResultCode.Result_Success, apiResponse.message);
                }
            }
        });
    }

}
