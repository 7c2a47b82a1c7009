/*
 * Gives the rest of the SDK one shared entry point for account, login, messaging, coupon, gift,
 * upload, update and QR-code login calls. A lazily created singleton holds an IAccountApi, built
 * as an AccountMgrApi, in a static field. Every public method passes its arguments to that
 * delegate unchanged and returns whatever it returns. This layer keeps no state of its own, checks
 * no arguments and enforces no call order, so the handling of nulls, of calls made before init and
 * of failures is decided entirely by the delegate.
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

public class AccountApiImpl {
    private static AccountApiImpl instance;
    /**
     * Static, so all instances share one delegate. Each run of the constructor builds a fresh
     * AccountMgrApi and overwrites this field, and from then on every instance, old or new,
     * forwards to the new delegate.
     */
    private static IAccountApi iAccountApi;

    /**
     * Public, so instances can also be created without getInstance; each such call still replaces
     * the shared delegate described above.
     */
    public AccountApiImpl() {
        iAccountApi = new AccountMgrApi();
    }

    /**
     * Synchronized on the class, so two threads making the first call cannot both see null and
     * each build an instance. Later calls take the same lock even though the instance already
     * exists, and the instance is never reset once assigned.
     */
    public synchronized static AccountApiImpl getInstance() {
        if (instance == null) {
            instance = new AccountApiImpl();
        }
        return instance;
    }

    /**
     * These status queries ask the delegate on every call and cache nothing here, so two calls can
     * return different answers if the delegate's state has changed in between.
     */
    public boolean isLogin() {
        return iAccountApi.isLogin();
    }

    public boolean isInit() {
        return iAccountApi.isInit();
    }

    /**
     * Returns the delegate's Session as it is; whether it can be null, for example before login,
     * depends on the delegate.
     */
    public Session getCurSession() {
        return iAccountApi.getCurSession();
    }


    /**
     * The return type is void, so the caller learns the outcome of init only through
     * requestListener.
     */
    public void init(Context context, InitInfo initInfo, RequestListener requestListener) {
        iAccountApi.init(context, initInfo, requestListener);
    }

    public void login(LoginInfo loginInfo, LoginListener requestListener) {
        iAccountApi.login(loginInfo, requestListener);
    }

    public void qrCodeLoginQRCode(LoginInfo loginInfo, LoginListener requestListener) {
        iAccountApi.qrCodeLoginQRCode(loginInfo, requestListener);
    }

    public void logoutPage(int quitType) {
        iAccountApi.logoutPage(quitType);
    }

    public void accountReg(AccountInfo accountInfo, RequestListener requestListener) {
        iAccountApi.accountReg(accountInfo, requestListener);
    }

    public void findPassword(AccountInfo accountInfo, RequestListener requestListener) {
        iAccountApi.findPassword(accountInfo, requestListener);
    }

    public void bindPhone(AccountInfo accountInfo, RequestListener requestListener) {
        iAccountApi.bindPhone(accountInfo, requestListener);
    }

    public void unBindPhone(AccountInfo accountInfo, RequestListener requestListener) {
        iAccountApi.unBindPhone(accountInfo, requestListener);
    }

    public void modifyPhone(AccountInfo accountInfo, RequestListener requestListener) {
        iAccountApi.modifyPhone(accountInfo, requestListener);
    }

    /**
     * The two waitCode overloads differ only in the type of the third parameter. Java binds each
     * call at compile time to one of them, based on the declared type of the listener argument.
     */
    public void waitCode(String phone, VerifyCodeType verifyCodeType, RequestListener requestListener) {
        iAccountApi.waitCode(phone, verifyCodeType, requestListener);
    }

    public void waitCode(String phone, VerifyCodeType verifyCodeType, VerifyCodeCallback codeCallback) {
        iAccountApi.waitCode(phone, verifyCodeType, codeCallback);
    }

    public void updateNickName(AccountInfo accountInfo, RequestListener requestListener) {
        iAccountApi.updateNickName(accountInfo, requestListener);
    }

    public void verifyIdCard(AccountInfo accountInfo, RequestListener requestListener) {
        iAccountApi.verifyIdCard(accountInfo, requestListener);
    }

    public void modifyPwdByOldPwd(AccountInfo accountInfo, RequestListener requestListener) {
        iAccountApi.modifyPwdByOldPwd(accountInfo, requestListener);
    }

    public void getMsgList(MsgListener requestListener) {
        iAccountApi.getMsgList(requestListener);
    }

    public void getNotifyMsg(MsgListener requestListener) {
        iAccountApi.getNotifyMsg(requestListener);
    }

    public void getMyCoupon(CouponCallback callback) {
        iAccountApi.getMyCoupon(callback);
    }

    public void getNotifyCoupon(CouponCallback callback) {
        iAccountApi.getNotifyCoupon(callback);
    }

    public void getVipInfo(VipInfoListener requestListener) {
        iAccountApi.getVipInfo(requestListener);
    }

    /**
     * The game id is an int here, but a String in onBespeak below, so a caller holding one form
     * must convert it to use the other.
     */
    public boolean isBespeak(int gameId) {
        return iAccountApi.isBespeak(gameId);
    }

    public void getLdBitNum(LdBitListener listener) {
        iAccountApi.getLdBitNum(listener);
    }

    public boolean isReceivePackage(int packageId) {
        return iAccountApi.isReceivePackage(packageId);
    }

    /**
     * The package id is an int here and in isReceivePackage, but a String in querGiftCode and
     * receiveGift.
     */
    public void addReceivePackage(int packageId, String gameName, String packageCode, String packageDesc) {
        iAccountApi.addReceivePackage(packageId, gameName, packageCode, packageDesc);
    }

    public String querGiftCode(String packageId) {
        return iAccountApi.querGiftCode(packageId);
    }


    /**
     * The final modifier only prevents reassignment of the parameter inside this method and
     * changes nothing for callers.
     */
    public void getActiveDetails(final LdBitDetailsListener requestListener) {
        iAccountApi.getActiveDetails(requestListener);
    }


    //^ 用户预约游戏
    public void onBespeak(String gameId, RequestListener requestListener) {
        iAccountApi.onBespeak(gameId, requestListener);
    }

    //^ 论坛图片上传
    public void onArticleImageUpload(String filepath, int appId, OSSProgressCallback<PutObjectRequest> callback, UploadImageListener listener) {
        iAccountApi.onArticleImageUpload(filepath, appId, callback, listener);
    }

    /**
     * The list overload reports through UploadImageListListener instead of UploadImageListener. In
     * every upload method the OSS progress callback is handed over untouched, so the OSS SDK's
     * per-request progress reporting reaches the caller as the delegate wires it.
     */
    public void onArticleImageUpload(List<String> filepath, int appId, OSSProgressCallback<PutObjectRequest> callback, UploadImageListListener listener) {
        iAccountApi.onArticleImageUpload(filepath, appId, callback, listener);
    }

    public void onAvatarImageUpload(String filepath, OSSProgressCallback<PutObjectRequest> callback, UploadImageListener listener) {
        iAccountApi.onAvatarImageUpload(filepath, callback, listener);
    }

    public void onFeedbackImageUpload(List<String> filepath, OSSProgressCallback<PutObjectRequest> callback, UploadImageListListener listener) {
        iAccountApi.onFeedbackImageUpload(filepath, callback, listener);
    }

    public void onFeedbackImageUpload(String filepath, OSSProgressCallback<PutObjectRequest> callback, UploadImageListener listener) {
        iAccountApi.onFeedbackImageUpload(filepath, callback, listener);
    }

    /**
     * Video feedback reuses UploadImageListener to report its result.
     */
    public void onFeedbackVideoUpload(String filepath, OSSProgressCallback<PutObjectRequest> callback, UploadImageListener listener) {
        iAccountApi.onFeedbackVideoUpload(filepath, callback, listener);
    }

    public InitResult getInitResult() {
        return iAccountApi.getInitResult();
    }

    // 游戏详情进入
    public void entry_game(GameInfo gameInfo, RequestListener requestListener) {
        iAccountApi.entry_game(gameInfo, requestListener);
    }

    public void getGiftData(GameInfoListener requestListener) {
        iAccountApi.getGiftData(requestListener);
    }

    public void getGameInfo(int gameId, GameInfoListener requestListener) {
        iAccountApi.getGameInfo(gameId, requestListener);
    }

    public String getGameId() {
        return iAccountApi.getGameId();
    }

    public String getChannelId() {
        return iAccountApi.getChannelId();
    }

    public String getSunChannelId() {
        return iAccountApi.getSunChannelId();
    }

    /**
     * Passes a result string supplied by the caller to the delegate, with a LoginListener. The
     * outcome is reported through the same listener type that login uses.
     */
    public void setLoginResult(String result, LoginListener requestListener) {
        iAccountApi.setLoginResult(result, requestListener);
    }

    public void getLDQVersionInfo(LDQInfoListener requestListener) {
        iAccountApi.getLDQVersionInfo(requestListener);
    }

    public void onFunnel(String key, String value, RequestListener requestListener) {
        iAccountApi.onFunnel(key, value, requestListener);
    }

    public int getRegType() {
        return iAccountApi.getRegType();
    }

    public boolean isCloseBaidu() {
        return iAccountApi.isCloseBaidu();
    }

    public void receiveGift(String packageId, String gameId, String verifyCode, ReceiveGiftCallback callback) {
        iAccountApi.receiveGift(packageId, gameId, verifyCode, callback);
    }

    public boolean isPayVerifyCard() {
        return iAccountApi.isPayVerifyCard();
    }

    public void getPackageData(PackageCallback callback) {
        iAccountApi.getPackageData(callback);

    }


    public void getMyPackage(PackageCallback callback) {
        iAccountApi.getMyPackage(callback);

    }


    /**
     * Uses UploadImageListListener, the listener type of the multi-file uploads, to report this
     * data.
     */
    public void getBespeakData(UploadImageListListener requestListener) {
        iAccountApi.getBespeakData(requestListener);

    }


    public void cancelLogin() {
        iAccountApi.cancelLogin();
    }


    /**
     * Unlike login, this reports success through its boolean return value instead of a listener.
     */
    public boolean autoLogin(Session session) {
        return iAccountApi.autoLogin(session);

    }

    /**
     * Both event listeners are handed over without wrapping. When, and on which thread, they fire
     * is decided by the delegate.
     */
    public void startKeepAlive(PushMsgEventListener pushMsgEventListener, OnlineEventListener onlineEventListener) {
        iAccountApi.startKeepAlive(pushMsgEventListener, onlineEventListener);
    }


    public boolean isUpdate() {
        return iAccountApi.isUpdate();
    }


    public int getUpdateVersionCode() {
        return iAccountApi.getUpdateVersionCode();
    }


    public String getUpdateDownloadUrl() {
        return iAccountApi.getUpdateDownloadUrl();
    }

    public int getRealAuth() {
        return iAccountApi.getRealAuth();
    }


    /**
     * The QR-code methods take the code as a plain String. No checking is done here, so an empty
     * or null code reaches the delegate exactly as given.
     */
    public void getLoginQRCode(RequestListener requestListener) {
        iAccountApi.getLoginQRCode(requestListener);
    }

    public void loginQRcodeVerify(String code, RequestListener requestListener) {
        iAccountApi.loginQRcodeVerify(code, requestListener);

    }

    public void loginQRcodeRefuse(String code, RequestListener requestListener) {
        iAccountApi.loginQRcodeRefuse(code, requestListener);
    }

    public void loginQRcodeScan(String code, RequestListener requestListener) {
        iAccountApi.loginQRcodeScan(code, requestListener);

    }
}
