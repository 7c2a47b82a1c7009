/*
 * Implements the SDK's public API by delegating to the account, payment, dialog and statistics
 * singletons and by wrapping game callbacks in small handler classes. init stores the game id,
 * channel, sunChannel and secret in fields that payment and the login re-init read later, so it
 * must run first. After each login, saveLoginInfo and runPostLoginChecks walk a chain of one-time
 * steps: real-name dialog, notices, VIP info, then coupons. The checked flags hold that progress,
 * and a new session key or resetState clears them. Payments enter through showChargeView, which
 * may put ID-card verification before startPay.
 */
package com.ld.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.brinonex.net.service.event.OnlineEventListener;
import com.brinonex.net.service.event.PushMsgEventListener;
import com.ld.sdk.account.AccountApiImpl;
import com.ld.sdk.account.api.AccountFileSystem;
import com.ld.sdk.account.api.EntryCallback;
import com.ld.sdk.account.api.ExitCallBack;
import com.ld.sdk.account.api.InitCallBack;
import com.ld.sdk.account.api.LoginCallBack;
import com.ld.sdk.account.api.PayCallback;
import com.ld.sdk.account.api.VerifyIdCardListener;
import com.ld.sdk.account.entry.info.GameInfo;
import com.ld.sdk.account.entry.info.InitInfo;
import com.ld.sdk.account.entry.info.LoginInfo;
import com.ld.sdk.account.entry.info.Session;
import com.ld.sdk.account.ui.dialog.AppUpdateItem;
import com.ld.sdk.account.ui.dialog.BooleanResultCallback;
import com.ld.sdk.account.ui.dialog.IdCardDialog;
import com.ld.sdk.account.ui.dialog.IdCardVerifyDialog;
import com.ld.sdk.account.ui.dialog.LoadingDialog;
import com.ld.sdk.account.ui.dialog.MessageDialog;
import com.ld.sdk.account.ui.dialog.TipsDialog;
import com.ld.sdk.account.ui.floatview.FlyingBall;
import com.ld.sdk.account.utils.Logger;
import com.ld.sdk.charge.PayApiImpl;
import com.ld.sdk.charge.entry.ChargeInfo;
import com.ld.sdk.charge.util.ScreenFitUtils;
import com.ld.sdk.common.util.CommonUtil;
import com.ld.sdk.common.util.LdDialogHelper;
import com.ld.sdk.common.util.LdToastUitl;
import com.ld.sdk.stat.StatManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class SdkImpl implements ISdkApi {
    String gameId;
    Activity activity;
    /**
     * Session key of the last login that ran the post-login chain; a different key restarts the
     * chain.
     */
    private String lastKey;
    private LoadingDialog loadingDialog;
    String channel;
    String sunChannel;
    /**
     * runPostLoginChecks starts the first step whose flag is still false.
     */
    boolean notifyChecked;
    /**
     * A new session key in saveLoginInfo leaves this flag as it is; only resetState clears it.
     */
    boolean couponChecked;
    boolean vipChecked;
    private boolean realNameChecked;
    String appSecret;
    /**
     * Last real-name dialog opened by the post-login chain; closeDialog and a verification with
     * closePrevious close it.
     */
    private IdCardDialog realNameDialog;
    private TipsDialog tipsDialog;
    PushMsgEventListener pushListener = new PushMsgHandler(this);
    OnlineEventListener onlineListener = new OnlineStatusHandler(this);
    /**
     * Shared callback given to every real-name dialog that the post-login chain opens.
     */
    final BooleanResultCallback realNameCallback = new LogoutConfirmHandler(this);

    @Override 
    public void DoRelease(Context context) {
        // Dismisses any visible loading dialog, hides the floating ball by passing false, then
        // destroys it.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            this.loadingDialog.dismiss();
        }
        showFloatWindow(AccountManager.getInstance().getActivity(), false);
        FlyingBall.getInstance().destroy();
    }

    @Override 
    public void closeDialog() {
        if (realNameDialog != null) {
            realNameDialog.close();
        }
    }

    public void exitGame(Context context, LdGameInfo ldGameInfo) {
    }

    @Override 
    public String getAppSecret() {
        return this.appSecret;
    }

    /**
     * Registers the login handler before starting LoginActivity so that screen's results reach
     * callBack; a failed start is only printed.
     */
    void openUserLogin(Activity activity, boolean showDefaultAction, LoginCallBack callBack) {
        LoginSessionHandler loginHandler = new LoginSessionHandler(this, callBack, activity);
        AccountManager.getInstance().setLoginListener(loginHandler);
        try {
            activity.startActivity(new Intent(activity, LoginActivity.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fields are set before the async account init because later calls read them; the statistics
     * request opened here is closed by InitRequestListener.
     */
    @Override 
    public void init(Activity activity, LdInfo ldInfo, InitCallBack callBack) {
        AccountManager.getInstance().setActivity(activity);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(activity));
        FlyingBall.getInstance().init(activity);
        this.gameId = ldInfo.gameId;
        this.channel = ldInfo.channel;
        this.sunChannel = ldInfo.sunChannel;
        this.appSecret = ldInfo.appSecret;
        InitInfo initInfo = new InitInfo();
        initInfo.appSecret = this.appSecret;
        int reqId = StatManager.getInstance().beginRequest("init", "初始化");
        AccountApiImpl.getInstance().init(activity, initInfo,
                new InitRequestListener(this, callBack, activity, reqId));
        // Reporting uses a different InitInfo type and is given only the channel.
        com.ld.sdk.account.report.InitInfo reportInfo = new com.ld.sdk.account.report.InitInfo();
        reportInfo.channel = this.channel;
        ReportManager.getInstance().initReport(activity, reportInfo);
    }

    @Override 
    public boolean isInit() {
        return AccountApiImpl.getInstance().isInit();
    }

    @Override 
    public boolean isLogin() {
        return AccountApiImpl.getInstance().isLogin();
    }

    @Override 
    public LdUserInfo getUserInfo () {
        // Returns null unless a session exists and the account API reports a login; fields the
        // session lacks become empty strings.
        Session session = AccountManager.getInstance().getCurSession();
        if (session != null && AccountApiImpl.getInstance().isLogin()) {
            try {
                LdUserInfo ldUserInfo = new LdUserInfo();
                ldUserInfo.username = session.userName;
                ldUserInfo.uid = session.sessionId;
                ldUserInfo.phoneNumber = session.mobile;
                ldUserInfo.avatar = session.avatarUrl;
                ldUserInfo.password = "";
                ldUserInfo.email = "";
                ldUserInfo.nickName = "";
                ldUserInfo.realName = "";
                ldUserInfo.birthday = "";
                // True when cardId is neither null nor empty: a null id gives true ^ true = false,
                // a non-empty one true ^ false = true. Real name, birthday and the adult flag are
                // filled only then.
                ldUserInfo.isAuthenticated = true ^ (session.cardId == null || session.cardId.equals(""));
                if (ldUserInfo.isAuthenticated) {
                    ldUserInfo.realName = session.realName;
                    ldUserInfo.birthday = CommonUtil.getBirthday(session.cardId);
                    ldUserInfo.isAdult = session.isAdult;
                }
                return ldUserInfo;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
         } else {
            return null;
        }
    }

    @Override 
    public void enterGame(Context context, LdGameInfo ldGameInfo, EntryCallback entryCallback) {
        // A missing info object or an empty uid fails with code 1 and a parameter-error message;
        // with a null callback it just returns.
        if (ldGameInfo == null || ldGameInfo.uid == null || ldGameInfo.uid.equals("")) {
            if (entryCallback != null) {
                Logger.d("ldsdk", "enterGame, 参数错误！！");
                entryCallback.callback(1, "参数错误！！");
                return;
            }
            return;
        }
        Session session = AccountManager.getInstance().getCurSession();
        // Needs a live login whose session has an id; otherwise the callback gets code 1 with a
        // please-log-in message.
        if (session == null || !AccountApiImpl.getInstance().isLogin() || session.sessionId == null) {
            if (entryCallback != null) {
                Logger.d("ldsdk", "enterGame, 请先登录游戏！！");
                entryCallback.callback(1, "请先登录游戏！！");
                return;
            }
            return;
        }
        // Copies the role fields into the account layer's GameInfo; the result reaches the game
        // through EntryCallbackRelay.
        GameInfo gameInfo = new GameInfo();
        gameInfo.uid = ldGameInfo.uid;
        gameInfo.serverId = ldGameInfo.serverId;
        gameInfo.serverName = ldGameInfo.serverName;
        gameInfo.roleId = ldGameInfo.roleId;
        gameInfo.level = ldGameInfo.level;
        gameInfo.roleName = ldGameInfo.roleName;
        gameInfo.roleType = ldGameInfo.roleType;
        gameInfo.money = ldGameInfo.money;
        gameInfo.partyName = ldGameInfo.partyName;
        AccountApiImpl.getInstance().entry_game(gameInfo, new EntryCallbackRelay(this, entryCallback));
    }

    @Override 
    public void loginSilence(Activity activity, LoginCallBack callBack) {
        // The handler is registered even when no stored session can auto-login; then no login
        // request is sent and the callback hears 1001 at once.
        SilentLoginHandler silentHandler = new SilentLoginHandler(this, callBack, activity);
        AccountManager.getInstance().setLoginListener(silentHandler);
        Session session = AccountFileSystem.getInstance().autoLoadUser(activity);
        // Only a stored session whose autoLogin is 1 is sent, as mode "auto" with its sessionId
        // and stored login info.
        if (session != null && session.autoLogin == 1) {
            LoginInfo loginInfo = new LoginInfo();
            loginInfo.loginmode = "auto";
            loginInfo.uid = session.sessionId;
            loginInfo.auth = session.loginInfo;
            AccountManager.getInstance().login(activity, loginInfo, silentHandler);
        } else {
            silentHandler.callback(1001, "没有可自动登录的账号", null);
        }
    }

    @Override 
    public void showBindPhone() {
        try {
            Intent intent = new Intent(AccountManager.getInstance().getActivity(), LoginActivity.class);
            // Opens LoginActivity with pageId 42 through the activity held by AccountManager;
            // start failures are only printed.
            intent.putExtra("pageId", 42);
            AccountManager.getInstance().getActivity().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override 
    public void showChargeView(Activity activity, LdPayInfo ldPayInfo, PayCallback payCallback) {
        // Checks run in order: login, then payment info, then the ID-card rule. The first failure
        // shows a payment-failed dialog or the verify dialog, and startPay runs only when all of
        // them pass.
        Session session = AccountManager.getInstance().getCurSession();
        if (session != null && AccountApiImpl.getInstance().isLogin()) {
            if (ldPayInfo == null || ldPayInfo.checkError()) {
                showMessageDialog(activity, "支付参数错误！", payCallback);
                return;
            } else if (AccountApiImpl.getInstance().isPayVerifyCard() && (session.cardId == null || session.cardId.equals(""))) {
                showVerifyDialog(new IdCardVerifyHandler(this, activity, session, ldPayInfo, payCallback));
                return;
            } else {
                startPay(activity, this.gameId, this.channel, this.sunChannel, this.appSecret, session.userName, session.sessionId, ldPayInfo, payCallback);
                return;
            }
        }
        showMessageDialog(activity, "请先登录", payCallback);
    }

    private static void showMessageDialog(Activity activity, String msg, PayCallback callback) {
        // Payment-failed dialog whose cancel action receives the game callback and the same
        // message.
        MessageDialog.createPaymentFailedDialog(activity, msg, new PayCancelAction(callback, msg)).show();
    }

    /**
     * Being static, it is also called by VerifyCallbackImpl with the values kept in
     * PayCallbackWrapper.
     */
    public static void startPay(Activity activity, String gameId, String channel, String sunChannel, String appSecret, String username, String uid, LdPayInfo ldPayInfo, PayCallback payCallback) {
        ChargeInfo chargeInfo = new ChargeInfo();
        chargeInfo.username = username;
        chargeInfo.uid = uid;
        chargeInfo.gameId = gameId;
        chargeInfo.channel = channel;
        chargeInfo.sunChannel = sunChannel;
        chargeInfo.appSecret = appSecret;
        chargeInfo.orderId = ldPayInfo.orderId;
        chargeInfo.amount = ldPayInfo.amount;
        chargeInfo.productId = ldPayInfo.productId;
        chargeInfo.productDesc = ldPayInfo.productDesc;
        chargeInfo.productName = ldPayInfo.productName;
        chargeInfo.roleId = ldPayInfo.roleId;
        chargeInfo.roleName = ldPayInfo.roleName;
        chargeInfo.serverId = ldPayInfo.serverId;
        chargeInfo.serverName = ldPayInfo.serverName;
        // Both branches test the same condition. With DefaultChargeList [3, 1, 7], 5 is inserted
        // at index 0, giving [5, 3, 1, 7]; with QrFirstChargeList, 5 goes in at index 1.
        if (ScreenFitUtils.isFileExists()) {
            chargeInfo.chargeList = new QrFirstChargeList();
        } else {
            chargeInfo.chargeList = new DefaultChargeList();
        }
        if (ScreenFitUtils.isFileExists()) {
            chargeInfo.chargeList.add(1, 5);
        } else {
            chargeInfo.chargeList.add(0, 5);
        }
        // The reserved map's LdCoinRecharge entry is copied only when it is present.
        if (ldPayInfo.reserved != null && ldPayInfo.reserved.containsKey("LdCoinRecharge")) {
            chargeInfo.isLdCoinRecharge = ldPayInfo.reserved.get("LdCoinRecharge");
        }
        // PayCallbackWrapper ends the pay statistics request opened here once the pay UI reports
        // back.
        int reqId = StatManager.getInstance().beginRequest("pay", "支付");
        new PayApiImpl().showPay(activity, chargeInfo, new PayCallbackWrapper(activity, gameId, channel, sunChannel, appSecret, username, uid, ldPayInfo, payCallback, reqId));
    }

    @Override 
    public void setDebuggable(boolean debuggable) {
        if (debuggable) {
            Logger.DEBUG = true;
        } else {
            Logger.DEBUG = false;
        }
    }

    @Override 
    public void showExitView(Activity activity, final ExitCallBack exitCallBack) {
        // Posts to AccountManager's handler when one exists. Without it, the dialog is shown
        // directly only on the main thread; on other threads the callback gets 0 and an exit
        // message at once, with no dialog.
        Handler handler = AccountManager.getInstance().getHandler();
        if (handler != null) {
            handler.post(new ExitRunnable(this, activity, exitCallBack));
        } else if (Looper.getMainLooper() == Looper.myLooper()) {
            showExitDialog(activity, exitCallBack);
        } else {
            exitCallBack.onFinish(0, "退出游戏");
        }
    }

    final void showExitDialog(Activity activity, ExitCallBack exitCallBack) {
        // No new dialog is made while one is still showing, so repeated exit requests don't stack
        // dialogs.
        if (tipsDialog == null || !tipsDialog.isShowing()) {
            this.tipsDialog = LdDialogHelper.showTipsOnlyNoClose(activity);
            this.tipsDialog.setExitListener(new ExitGameAction(this, exitCallBack));
            this.tipsDialog.setContinueListener(new ContinueGameAction(this, exitCallBack));
        }
    }

    @Override 
    public void showFloatWindow(Activity activity, boolean show) {
        // The ball is shown only when asked for and logged in with a session; every other case
        // hides it.
        if (show && AccountApiImpl.getInstance().isLogin() && AccountManager.getInstance().getCurSession() != null) {
            FlyingBall.getInstance().displayFull(activity);
        } else {
            FlyingBall.getInstance().disappear();
        }
    }

    @Override 
    public void showReLoginView(Activity activity, LoginCallBack callBack) {
    }

    @Override 
    public void showLoginView(Activity activity, boolean showDefaultAction, LoginCallBack callBack) {
        // An update with a higher version code than the installed package and a non-null download
        // url takes the place of login: the update dialog is shown instead.
        if (AccountApiImpl.getInstance().isUpdate() && AccountApiImpl.getInstance().getUpdateVersionCode() > CommonUtil.getVersionCode(activity, activity.getPackageName()) && AccountApiImpl.getInstance().getUpdateDownloadUrl() != null) {
            new AppUpdateItem(activity).show(AccountApiImpl.getInstance().getUpdateDownloadUrl());
        } else if (AccountApiImpl.getInstance().isInit()) {
            openUserLogin(activity, showDefaultAction, callBack);
        } else {
            // If init has not completed, init runs again with the stored secret behind a progress
            // dialog, and InitLoginHandler gets that dialog and the login arguments.
            Dialog showProgress = LdDialogHelper.showProgress(activity, "正在初始化...", false);
            InitInfo initInfo = new InitInfo();
            initInfo.appSecret = this.appSecret;
            // Init runs on AccountManager's stored activity, while InitLoginHandler is given the
            // activity passed in.
            AccountApiImpl.getInstance().init(AccountManager.getInstance().getActivity(), initInfo,
                    new InitLoginHandler(this, showProgress, activity, showDefaultAction, callBack));
        }
    }

    final void showLoadingDialog() {
        // Returns early when there is no activity, the activity is finishing, or a loading dialog
        // is already showing.
        if (this.activity == null || this.activity.isFinishing() || loadingDialog != null && loadingDialog.isShowing()) {
            return;
        }
        this.loadingDialog = new LoadingDialog(this.activity);
    }

    @Override 
    public void showVerifyDialog(VerifyIdCardListener verifyIdCardListener) {
        verifyIdCardInternal(verifyIdCardListener, false, AccountManager.getInstance().getActivity());
    }

    @Override 
    public void showVerifyDialog(VerifyIdCardListener verifyIdCardListener, boolean closePrevious) {
        verifyIdCardInternal(verifyIdCardListener, closePrevious, AccountManager.getInstance().getActivity());
    }

    @Override 
    public void showVerifyDialog(Activity activity, boolean closePrevious, VerifyIdCardListener verifyIdCardListener) {
        verifyIdCardInternal(verifyIdCardListener, closePrevious, activity);
    }

    /**
     * Logged in but not authenticated: it optionally closes the real-name dialog, then opens an
     * IdCardVerifyDialog. Already authenticated: the listener gets code 1, birthday and adult flag
     * at once. Not logged in: only a toast, and the listener is not called.
     */
    private void verifyIdCardInternal(VerifyIdCardListener verifyIdCardListener, boolean closePrevious, Activity activity) {
        if (AccountApiImpl.getInstance().isLogin()) {
            LdUserInfo userInfo = getUserInfo();
            if (userInfo == null || !userInfo.isAuthenticated) {
                if (closePrevious) {
                    if (realNameDialog != null) {
                        realNameDialog.close();
                    }
                }
                new IdCardVerifyDialog(activity, verifyIdCardListener, closePrevious);
                return;
            }
            verifyIdCardListener.callback(1, userInfo.birthday, userInfo.isAdult);
        } else if (activity != null && !activity.isFinishing()) {
            LdToastUitl.ToastMessage(activity, "未登录");
        }
    }

    /**
     * A null game id, "58" and "8888" skip the post-login chain entirely.
     */
    void saveLoginInfo(Activity activity, int loginCode, String sessionKey) {
        String gameId = AccountApiImpl.getInstance().getGameId();
        if (gameId != null && !gameId.equals("58") && !gameId.equals("8888")) {
            this.activity = activity;
            // A new or changed session key resets the real-name, VIP and notice flags and records
            // the key; the same key keeps them, so the chain resumes where it stopped.
            if (this.lastKey == null || this.lastKey.equals("") || !this.lastKey.equals(sessionKey)) {
                this.realNameChecked = false;
                this.vipChecked = false;
                this.notifyChecked = false;
                this.lastKey = sessionKey;
            }
            runPostLoginChecks();
        }
    }

    /**
     * Forgets the session and the post-login checks, e.g. after being kicked offline.
     */
    final void resetState() {
        this.lastKey = null;
        this.realNameChecked = false;
        this.vipChecked = false;
        this.notifyChecked = false;
        this.couponChecked = false;
        // Also closes any open real-name dialog.
        closeDialog();
    }

    // Runs the next pending step: real-name check, notices, VIP info, then coupons.
    final void runPostLoginChecks() {
        int realAuth = AccountApiImpl.getInstance().getRealAuth();
        // A realAuth of 0 turns the real-name step off. realNameChecked is set before the session
        // check, so the step runs at most once until the flags are reset.
        boolean needRealName = !this.realNameChecked && realAuth != 0;
        if (needRealName) {
            this.realNameChecked = true;
            Session curSession = AccountApiImpl.getInstance().getCurSession();
            if (curSession != null && (curSession.realName == null || curSession.realName.equals(""))) {
                // realAuth 2 maps to dialog type 1, and any other non-zero value maps to 2.
                int authType = realAuth == 2 ? 1 : 2;
                this.realNameDialog = new IdCardDialog(this.activity, 0, authType, null, this.realNameCallback);
                // Returning here leaves the remaining steps for a later call.
                return;
            }
        }
        // One step starts per call; a later call starts the next step whose flag is still false.
        if (!this.notifyChecked) {
            loadNotifyMsg();
        } else if (!this.vipChecked) {
            AccountApiImpl.getInstance().getVipInfo(new VipInfoHandler(this));
        } else if (!this.couponChecked) {
            loadNotifyCoupon();
        }
    }

    private void loadNotifyMsg() {
        AccountApiImpl.getInstance().getNotifyMsg(new AccountMsgHandler(this));
    }

    private void loadNotifyCoupon() {
        AccountApiImpl.getInstance().getNotifyCoupon(new CouponHandler(this));
    }
}
