/*
 * Declares every operation that the account facade forwards: session queries, registration, phone
 * and password management, messages, coupons, gifts, uploads, update checks and QR-code login.
 * Most operations return void and deliver their outcome through a listener or callback argument.
 * Status queries such as isLogin, getRegType or getUpdateDownloadUrl instead return their value
 * directly, so an implementation must answer them from state it already holds. AccountApiImpl
 * stores a single implementation of this interface and calls it once per facade method, so any
 * change to a signature here must also be made there.
 */
package com.ld.sdk.account;

import android.content.Context;

import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.brinonex.net.service.event.OnlineEventListener;
import com.brinonex.net.service.event.PushMsgEventListener;
import com.ld.sdk.account.api.result.InitResult;
import com.ld.sdk.account.entry.VerifyCodeType;
import com.ld.sdk.account.entry.info.AccountInfo;
import com.ld.sdk.account.entry.info.GameInfo;
import com.ld.sdk.account.entry.info.InitInfo;
import com.ld.sdk.account.entry.info.LoginInfo;
import com.ld.sdk.account.entry.info.Session;
import com.ld.sdk.account.listener.CouponCallback;
import com.ld.sdk.account.listener.GameInfoListener;
import com.ld.sdk.account.listener.LDQInfoListener;
import com.ld.sdk.account.listener.LdBitDetailsListener;
import com.ld.sdk.account.listener.LdBitListener;
import com.ld.sdk.account.listener.LoginListener;
import com.ld.sdk.account.listener.MsgListener;
import com.ld.sdk.account.listener.PackageCallback;
import com.ld.sdk.account.listener.ReceiveGiftCallback;
import com.ld.sdk.account.listener.RequestListener;
import com.ld.sdk.account.listener.UploadImageListListener;
import com.ld.sdk.account.listener.UploadImageListener;
import com.ld.sdk.account.listener.VerifyCodeCallback;
import com.ld.sdk.account.listener.VipInfoListener;

import java.util.List;

/**
 * Contract implemented by AccountMgrApi and mirrored one to one by AccountApiImpl; a method
 * added here must also be added to the facade to be reachable through it.
 */
public interface IAccountApi {

    /**
     * These three queries and the other non-void getters below take no listener, so the
     * implementation must answer them synchronously on the calling thread.
     */
    boolean isLogin();

    boolean isInit();

    Session getCurSession();

    void init(Context context, InitInfo initInfo, RequestListener requestListener);

    void login(LoginInfo loginInfo, LoginListener requestListener);

    void qrCodeLoginQRCode(LoginInfo loginInfo, LoginListener requestListener);

    void logoutPage(int quitType);

    void accountReg(AccountInfo accountInfo, RequestListener requestListener);

    void findPassword(AccountInfo accountInfo, RequestListener requestListener);

    void bindPhone(AccountInfo accountInfo, RequestListener requestListener);

    void unBindPhone(AccountInfo accountInfo, RequestListener requestListener);

    void modifyPhone(AccountInfo accountInfo, RequestListener requestListener);

    void waitCode(String phone, VerifyCodeType verifyCodeType, RequestListener requestListener);

    /**
     * Same name and first two parameters as the overload above. Implementations must provide both,
     * and callers choose one through the declared type of the listener they pass.
     */
    void waitCode(String phone, VerifyCodeType verifyCodeType, VerifyCodeCallback codeCallback);

    void updateNickName(AccountInfo accountInfo, RequestListener requestListener);

    void verifyIdCard(AccountInfo accountInfo, RequestListener requestListener);

    void modifyPwdByOldPwd(AccountInfo accountInfo, RequestListener requestListener);

    void getMsgList(MsgListener requestListener);

    void getNotifyMsg(MsgListener requestListener);

    void getMyCoupon(CouponCallback callback);

    void getNotifyCoupon(CouponCallback callback);

    void getVipInfo(VipInfoListener requestListener);

    /**
     * The game id is an int here, while onBespeak and getGameId use Strings for game ids.
     */
    boolean isBespeak(int gameId);

    void getLdBitNum(LdBitListener listener);

    /**
     * The package id is an int here and in addReceivePackage, but a String in querGiftCode and
     * receiveGift.
     */
    boolean isReceivePackage(int packageId);

    void addReceivePackage(int packageId, String gameName, String packageCode, String packageDesc);


    String querGiftCode(String packageId);

    void getActiveDetails(final LdBitDetailsListener requestListener);

    //^ 用户预约游戏
    void onBespeak(String gameId , RequestListener requestListener);

    //^ 论坛图片上传
    void onArticleImageUpload(String filepath, int appId, OSSProgressCallback<PutObjectRequest> callback, UploadImageListener listener);
    /**
     * Multi-file form of the article upload. It takes a list of paths, with the same appId and
     * progress callback, and reports through UploadImageListListener.
     */
    void onArticleImageUpload(List<String> filepath, int appId, OSSProgressCallback<PutObjectRequest> callback, UploadImageListListener listener);

    /**
     * Avatar upload has only a single-file form and no appId parameter, unlike the article
     * uploads.
     */
    void onAvatarImageUpload(String filepath,OSSProgressCallback<PutObjectRequest> callback, UploadImageListener listener);
    void onFeedbackImageUpload(List<String> filepath, OSSProgressCallback<PutObjectRequest> callback, UploadImageListListener listener);
    void onFeedbackImageUpload(String filepath, OSSProgressCallback<PutObjectRequest> callback, UploadImageListener listener);
    /**
     * Video feedback reuses the image listener type to report its result.
     */
    void onFeedbackVideoUpload(String filepath, OSSProgressCallback<PutObjectRequest> callback, UploadImageListener listener);


    InitResult getInitResult();

    // 游戏详情进入
    void entry_game(GameInfo gameInfo, RequestListener requestListener);

    void getGiftData(GameInfoListener requestListener);

    void getGameInfo(int gameId, GameInfoListener requestListener);

    String getGameId();

    String getChannelId();

    String getSunChannelId();

    /**
     * Takes a raw result string plus a LoginListener, so its outcome is reported through the same
     * listener type as login.
     */
    void setLoginResult(String result,LoginListener requestListener);

    void getLDQVersionInfo(LDQInfoListener listener);

    void onFunnel(String key, String value, RequestListener requestListener);

    int getRegType();

    boolean isCloseBaidu();

    void receiveGift(String packageId, String gameId, String verifyCode, ReceiveGiftCallback callback);

    boolean isPayVerifyCard();

    void getPackageData(PackageCallback callback);


    void getMyPackage(PackageCallback callback);


    void getBespeakData(UploadImageListListener requestListener);


    void cancelLogin();

    /**
     * Reports its result through a boolean return value rather than through a listener.
     */
    boolean autoLogin(Session session);

    /**
     * The two listeners come from the net service event package, not from this SDK's listener
     * package.
     */
    void startKeepAlive(PushMsgEventListener pushMsgEventListener, OnlineEventListener onlineEventListener);

    boolean isUpdate();

    int getUpdateVersionCode();

    String getUpdateDownloadUrl();


    int getRealAuth();

    /**
     * Takes only a listener, while the verify, refuse and scan methods below each take the QR code
     * string to act on.
     */
    void getLoginQRCode( RequestListener requestListener);

    void loginQRcodeVerify(String code, RequestListener requestListener);

    void loginQRcodeRefuse(String code, RequestListener requestListener);

    void loginQRcodeScan(String code, RequestListener requestListener);

}
