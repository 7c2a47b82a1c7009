/*
 * Exposes the account SDK's operations behind IAccountApi by forwarding each call, with its
 * arguments unchanged, to the object returned by AccountMgr.getInstance(). The class keeps no
 * fields, so every answer and every side effect comes from AccountMgr. The void methods return
 * nothing, and any outcome arrives through the listener or callback the caller supplies. The
 * boolean, int and String methods return whatever AccountMgr reports at that moment. A few methods
 * rename their target or fix an argument, such as accountReg, receiveGift, getBespeakData and
 * getGiftData, so the interface name is not always the AccountMgr name.
 */
package com.ld.sdk.account;

import android.content.Context;

import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.brinonex.net.service.event.OnlineEventListener;
import com.brinonex.net.service.event.PushMsgEventListener;
import com.ld.sdk.account.api.AccountMgr;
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
 * Holds no state: each method looks up AccountMgr.getInstance() at call time instead of caching
 * it, so creating several AccountMgrApi objects adds no state of their own.
 */
public class AccountMgrApi implements IAccountApi {

    /**
     * 是否登陆
     */
    @Override
    public boolean isLogin() {
        // Reads the login state fresh on each call; nothing here caches it, so the answer can
        // change between two calls without this class taking part.
        return AccountMgr.getInstance().isLogin();
    }

    /**
     * 是否初始化
     */
    @Override
    public boolean isInit() {
        return AccountMgr.getInstance().isInit();
    }

    /**
     * 获取当前登录的session
     */
    @Override
    public Session getCurSession() {
        return AccountMgr.getInstance().getCurSession();
    }

    /**
     * sdk初始化
     */
    @Override
    public void init(Context context, InitInfo initInfo, RequestListener listener) {
        // Context and InitInfo pass through untouched; success or failure can reach the caller
        // only via the listener, since this method returns nothing.
        AccountMgr.getInstance().init(context, initInfo, listener);
    }

    /**
     * 登陆
     */
    @Override
    public void login(LoginInfo loginInfo, LoginListener listener) {
        AccountMgr.getInstance().login(loginInfo, listener);
    }

    /**
     * qrCode登陆
     *
     * @param loginInfo 登录信息
     * @param listener  登陆监听器
     */
    @Override
    public void qrCodeLoginQRCode(LoginInfo loginInfo, LoginListener listener) {
        // Routes to AccountMgr.qrCodeLogin, not to login, although both take the same LoginInfo
        // and LoginListener types.
        AccountMgr.getInstance().qrCodeLogin(loginInfo, listener);
    }

    /**
     * Forwards the quit type unchanged; its meaning is defined by AccountMgr.logoutPage.
     */
    @Override
    public void logoutPage(int quitType) {
        AccountMgr.getInstance().logoutPage(quitType);
    }

    /**
     * 注册
     */
    @Override
    public void accountReg(AccountInfo info, RequestListener listener) {
        // The interface name accountReg maps to AccountMgr.registerAccount; the AccountInfo is
        // passed as given, so which fields must be filled is decided by registerAccount.
        AccountMgr.getInstance().registerAccount(info, listener);
    }

    /**
     * 找回密码
     */
    @Override
    public void findPassword(AccountInfo info, RequestListener listener) {
        AccountMgr.getInstance().findPassword(info, listener);
    }

    /**
     * 绑定手机号
     */
    @Override
    public void bindPhone(AccountInfo info, RequestListener listener) {
        AccountMgr.getInstance().bindPhone(info, listener);
    }

    /**
     * 解绑手机号
     */
    @Override
    public void unBindPhone(AccountInfo info, RequestListener listener) {
        AccountMgr.getInstance().unBindPhone(info, listener);
    }

    /**
     * 修改手机号
     */
    @Override
    public void modifyPhone(AccountInfo info, RequestListener listener) {
        AccountMgr.getInstance().modifyPhone(info, listener);
    }

    /**
     * 获取验证码-倒计时
     */
    @Override
    public void waitCode(String phone, VerifyCodeType type, RequestListener listener) {
        // One of two waitCode overloads; the static type of the third argument picks which
        // AccountMgr.waitCode overload runs, here the RequestListener one.
        AccountMgr.getInstance().waitCode(phone, type, listener);
    }

    /**
     * 获取验证码 - 倒计时
     *
     * @param phone 手机号
     * @param type 模块类型
     * @param callback 回调
     */
    @Override
    public void waitCode(String phone, VerifyCodeType type, VerifyCodeCallback callback) {
        // Same phone and type as the RequestListener overload, but the outcome is delivered
        // through a VerifyCodeCallback instead.
        AccountMgr.getInstance().waitCode(phone, type, callback);
    }

    /**
     * 修改昵称
     */
    @Override
    public void updateNickName(AccountInfo info, RequestListener listener) {
        AccountMgr.getInstance().updateNickName(info, listener);
    }

    /**
     * 身份证实名认证
     */
    @Override
    public void verifyIdCard(AccountInfo info, RequestListener listener) {
        AccountMgr.getInstance().verifyIdCard(info, listener);
    }

    /**
     * 修改密码
     */
    @Override
    public void modifyPwdByOldPwd(AccountInfo info, RequestListener listener) {
        AccountMgr.getInstance().modifyPwdByOldPwd(info, listener);
    }

    /**
     * 获取消息
     */
    @Override
    public void getMsgList(MsgListener listener) {
        AccountMgr.getInstance().getMsgList(listener);
    }

    /**
     * 获取通知消息
     */
    @Override
    public void getNotifyMsg(MsgListener listener) {
        AccountMgr.getInstance().getNotifyMsg(listener);
    }

    /**
     * 获取我的优惠券
     */
    @Override
    public void getMyCoupon(CouponCallback callback) {
        AccountMgr.getInstance().getMyCoupon(callback);
    }

    /**
     * 获取通知优惠券
     */
    @Override
    public void getNotifyCoupon(CouponCallback callback) {
        AccountMgr.getInstance().getNotifyCoupon(callback);
    }

    /**
     * 获取VIP相关信息
     */
    @Override
    public void getVipInfo(VipInfoListener listener) {
        AccountMgr.getInstance().getVipInfo(listener);
    }

    /**
     * 是否已经预约
     */
    @Override
    public boolean isBespeak(int gameId) {
        // Takes the game id as an int, while onBespeak takes it as a String, so a caller holding
        // one form has to convert before making the other call.
        return AccountMgr.getInstance().isBespeak(gameId);
    }

    /**
     * 获取雷币
     */
    @Override
    public void getLdBitNum(LdBitListener listener) {
        AccountMgr.getInstance().getLdBitNum(listener);
    }

    /**
     * 是否已领取礼包
     */
    @Override
    public boolean isReceivePackage(int packageId) {
        // Package ids are ints here and in addReceivePackage, but querGiftCode takes the id as a
        // String.
        return AccountMgr.getInstance().isReceivePackage(packageId);
    }

    /**
     * 添加已领取礼包
     */
    @Override
    public void addReceivePackage(int packageId, String gameName, String packageCode, String packageDesc) {
        AccountMgr.getInstance().addReceivePackage(packageId, gameName, packageCode, packageDesc);
    }

    /**
     * 查询已领取礼包的礼码
     */
    @Override
    public String querGiftCode(String packageId) {
        // Returns the String AccountMgr gives back for this package id; this layer adds no
        // fallback value of its own.
        return AccountMgr.getInstance().querGiftCode(packageId);
    }

    /**
     * 获取活动详情
     */
    @Override
    public void getActiveDetails(LdBitDetailsListener detailsListener) {
        AccountMgr.getInstance().getActiveDetails(detailsListener);
    }

    /**
     * 预约
     */
    @Override
    public void onBespeak(String gameId, RequestListener listener) {
        AccountMgr.getInstance().onBespeak(gameId, listener);
    }

    /**
     * 上传图片
     *
     * @param imagePath 本地图片存放地址
     * @param listener  回调信息
     */
    @Override
    public void onArticleImageUpload(String imagePath, int appId, OSSProgressCallback<PutObjectRequest> progressCallback, UploadImageListener listener) {
        // The single-path article upload keeps appId and hands the Alibaba OSS progress callback
        // straight through, so progress events are typed on PutObjectRequest.
        AccountMgr.getInstance().onArticleImageUpload(imagePath, appId, progressCallback, listener);
    }

    /**
     * 上传图片
     *
     * @param imagePathList 本地图片存放地址
     * @param listener  回调信息
     */
    @Override
    public void onArticleImageUpload(List<String> imagePathList, int appId, OSSProgressCallback<PutObjectRequest> progressCallback, UploadImageListListener listener) {
        // Despite the article name, the list overload forwards to onAvatarImageListUpload with the
        // caller's appId, unlike the single-path overload.
        AccountMgr.getInstance().onAvatarImageListUpload(imagePathList, appId, progressCallback, listener);
    }

    /**
     * 上传头像图片
     *
     * @param imagePath 本地图片存放地址
     * @param listener  回调信息
     */
    @Override
    public void onAvatarImageUpload(String imagePath, OSSProgressCallback<PutObjectRequest> progressCallback, UploadImageListener listener) {
        // Avatar upload takes no appId parameter, unlike both article upload overloads.
        AccountMgr.getInstance().onAvatarImageUpload(imagePath, progressCallback, listener);
    }

    /**
     * 上传反馈图片
     *
     * @param imagePathList 待上传的图片集合
     * @param listener  返回监听
     */
    @Override
    public void onFeedbackImageUpload(List<String> imagePathList, OSSProgressCallback<PutObjectRequest> progressCallback, UploadImageListListener listener) {
        // The list overload reports through UploadImageListListener, while the single-path
        // overload below uses UploadImageListener.
        AccountMgr.getInstance().onFeedbackImageUpload(imagePathList, progressCallback, listener);
    }

    /**
     * 上传反馈图片
     *
     * @param imagePath 图片路径
     */
    @Override
    public void onFeedbackImageUpload(String imagePath, OSSProgressCallback<PutObjectRequest> progressCallback, UploadImageListener listener) {
        AccountMgr.getInstance().onFeedbackImageUpload(imagePath, progressCallback, listener);
    }

    /**
     * 上传反馈视频
     *
     * @param videoPath 视频路径
     * @param listener 回调
     */
    @Override
    public void onFeedbackVideoUpload(String videoPath, OSSProgressCallback<PutObjectRequest> progressCallback, UploadImageListener listener) {
        // Video upload reuses UploadImageListener, the same listener type as the single image
        // uploads.
        AccountMgr.getInstance().onFeedbackVideoUpload(videoPath, progressCallback, listener);
    }

    @Override
    public InitResult getInitResult() {
        // Returns whatever InitResult AccountMgr hands back; this layer makes no copy of its own.
        return AccountMgr.getInstance().getInitResult();
    }

    @Override
    public void entry_game(GameInfo gameInfo, RequestListener requestListener) {
        // Keeps AccountMgr's entry_game name; GameInfo and listener pass through unchanged.
        AccountMgr.getInstance().entry_game(gameInfo, requestListener);
    }

    @Override
    public String getGameId() {
        // getGameId, getChannelId and getSunChannelId each read a String from AccountMgr on every
        // call, with no caching in this layer.
        return AccountMgr.getInstance().getGameId();
    }

    @Override
    public String getChannelId() {
        return AccountMgr.getInstance().getChannelId();
    }

    @Override
    public String getSunChannelId() {
        return AccountMgr.getInstance().getSunChannelId();
    }

    /**
     * 设置登录结果
     *
     * @param result 登录返回的JSON
     */
    @Override
    public void setLoginResult(String result, LoginListener listener) {
        // Hands the raw login JSON string to AccountMgr without parsing it here; the listener
        // receives the outcome.
        AccountMgr.getInstance().setLoginResult(result, listener);
    }

    /**
     * 获取LDQ升级版本信息
     */
    @Override
    public void getLDQVersionInfo(LDQInfoListener listener) {
        AccountMgr.getInstance().getLDQVersionInfo(listener);
    }

    /**
     * 漏斗统计
     */
    @Override
    public void onFunnel(String key, String value, RequestListener listener) {
        // Key and value are forwarded as plain strings with no checks in this layer.
        AccountMgr.getInstance().onFunnel(key, value, listener);
    }

    @Override
    public int getRegType() {
        // Returns AccountMgr's int registration type as is; this layer gives its values no
        // meaning.
        return AccountMgr.getInstance().getRegType();
    }

    /**
     * 判断百度是否关闭了
     */
    @Override
    public boolean isCloseBaidu() {
        return AccountMgr.getInstance().isCloseBaidu();
    }

    /**
     * 领取礼包码
     *
     * @param verifyCode 验证码
     */
    @Override
    public void receiveGift(String packageId, String gameId, String verifyCode, ReceiveGiftCallback callback) {
        // Calls AccountMgr.receivePackageCode with the arguments in the same order: package id,
        // game id, verify code, callback.
        AccountMgr.getInstance().receivePackageCode(packageId, gameId, verifyCode, callback);
    }

    /**
     * 支付是否需要实名认证
     */
    @Override
    public boolean isPayVerifyCard() {
        return AccountMgr.getInstance().isPayVerifyCard();
    }

    /**
     * 获取可领礼包
     */
    @Override
    public void getGiftData(GameInfoListener listener) {
        // Same call as getGameInfo with gameId fixed at 0.
        AccountMgr.getInstance().getGiftData(0, listener);
    }

    /**
     * Shares AccountMgr.getGiftData with getGiftData; only the game id differs.
     */
    @Override
    public void getGameInfo(int gameId, GameInfoListener listener) {
        AccountMgr.getInstance().getGiftData(gameId, listener);
    }

    @Override
    public void getBespeakData(UploadImageListListener listener) {
        // Delegates to AccountMgr.getUserBespeakInfo, and the result comes through an
        // UploadImageListListener, the same listener type used for image list uploads.
        AccountMgr.getInstance().getUserBespeakInfo(listener);
    }

    /**
     * 取消登陆
     */
    @Override
    public void cancelLogin() {
        AccountMgr.getInstance().cancelLogin();
    }

    /**
     * 自动登陆
     */
    @Override
    public boolean autoLogin(Session preSession) {
        // Unlike login, this returns a boolean directly and takes the previous Session instead of
        // LoginInfo; the boolean is whatever AccountMgr.autoLogin returns.
        return AccountMgr.getInstance().autoLogin(preSession);
    }

    /**
     * 获取礼包列表
     */
    @Override
    public void getPackageData(final PackageCallback callback) {
        // The final modifier on the parameter changes nothing here; the PackageCallback goes to
        // AccountMgr as given.
        AccountMgr.getInstance().getPackageData(callback);
    }

    /**
     * 获取我的礼包列表
     */
    @Override
    public void getMyPackage(PackageCallback callback) {
        AccountMgr.getInstance().getMyPackage(callback);
    }

    /**
     * 开启心跳
     * @param pushMsgEventListener 推送消息处理器
     * @param onlineEventListener 在线时间 回调
     */
    @Override
    public void startKeepAlive(PushMsgEventListener pushMsgEventListener, OnlineEventListener onlineEventListener) {
        // Both listeners come from the com.brinonex event package and are handed over together in
        // one call to AccountMgr.startKeepAlive.
        AccountMgr.getInstance().startKeepAlive(pushMsgEventListener, onlineEventListener);
    }

    /**
     * 是否需要升级
     */
    @Override
    public boolean isUpdate() {
        // isUpdate, getUpdateVersionCode and getUpdateDownloadUrl each query AccountMgr
        // separately, so reading all three reads its state at three separate moments.
        return AccountMgr.getInstance().isUpdate();
    }

    /**
     * 获取版本code
     */
    @Override
    public int getUpdateVersionCode() {
        return AccountMgr.getInstance().getUpdateVersionCode();
    }

    /**
     * 获取下载地址
     */
    @Override
    public String getUpdateDownloadUrl() {
        return AccountMgr.getInstance().getUpdateDownloadUrl();
    }

    /**
     * 实名认证状态
     */
    @Override
    public int getRealAuth() {
        // Returns AccountMgr's int real-name status unchanged.
        return AccountMgr.getInstance().getRealAuth();
    }

    /**
     * 获取登录二维码
     */
    @Override
    public void getLoginQRCode(RequestListener requestListener) {
        // Requests a login QR code; unlike the three QR methods below, it takes no token.
        AccountMgr.getInstance().getLoginQRCode(requestListener);
    }

    /**
     * 确认扫码登录
     */
    @Override
    public void loginQRcodeVerify(String qrCodeToken, RequestListener requestListener) {
        // Verify, refuse and scan each pass the caller's qrCodeToken string through unchanged to
        // the matching AccountMgr method.
        AccountMgr.getInstance().loginQRcodeVerify(qrCodeToken, requestListener);
    }

    /**
     * 拒绝扫码登录
     */
    @Override
    public void loginQRcodeRefuse(String qrCodeToken, RequestListener requestListener) {
        AccountMgr.getInstance().loginQRcodeRefuse(qrCodeToken, requestListener);
    }

    /**
     * 扫描登录二维码
     */
    @Override
    public void loginQRcodeScan(String qrCodeToken, RequestListener requestListener) {
        AccountMgr.getInstance().loginQRcodeScan(qrCodeToken, requestListener);
    }
}
