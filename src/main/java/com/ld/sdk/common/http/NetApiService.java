/*
 * Declares the Retrofit calls for the account, message, coupon, gift package and order endpoints,
 * each a relative path resolved against the base URL NetApi gives. Most calls wrap their payload
 * in ApiResponse, while some return their own result type. The three query helpers at the end
 * route GET requests through http_get_data.
 */
package com.ld.sdk.common.http;

import com.brinonex.net.NetGatewayInfo;
import com.google.gson.JsonElement;
import com.ld.sdk.account.api.result.ApiResponse;
import com.ld.sdk.account.api.result.CouponResultInfo;
import com.ld.sdk.account.api.result.DetailsResult;
import com.ld.sdk.account.api.result.InitResult;
import com.ld.sdk.account.api.result.LdBitResultInfo;
import com.ld.sdk.account.api.result.LoginResultInfo;
import com.ld.sdk.account.api.result.PackageResultInfo;
import com.ld.sdk.account.api.result.VerifyCardIdResultInfo;
import com.ld.sdk.account.entry.info.AccountMsgInfo;
import com.ld.sdk.account.entry.info.VipInfo;

import java.util.List;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * The account and pay server's API. POST calls take the signed JSON body of ApiClient.getRequestBody;
 * GET calls take the signed query made by ApiClient.makeUrl. The login path holds "/login", init's doesn't.
 */
public interface NetApiService {

    /**
     * Init data comes typed as InitResult inside the ApiResponse wrapper.
     */
    @POST("init")
    Call<ApiResponse<InitResult>> init(@Body RequestBody body);

    /**
     * Login and registration return LoginResultInfo directly, not wrapped in ApiResponse.
     */
    @POST("login")
    Call<LoginResultInfo> login(@Body RequestBody body);

    @POST("accountReg")
    Call<LoginResultInfo> accountReg(@Body RequestBody body);

    /**
     * With the raw ApiResponse type, Gson has no element type for the data, so any payload is
     * parsed into generic maps and lists.
     */
    @POST("forgetPwd")
    Call<ApiResponse> forgetPwd(@Body RequestBody body);

    @POST("bindPhone")
    Call<ApiResponse> bindPhone(@Body RequestBody body);

    @POST("modifyPhone")
    Call<ApiResponse> modifyPhone(@Body RequestBody body);

    @POST("verifySms")
    Call<ApiResponse> verifySms(@Body RequestBody body);

    @POST("modifyPwd")
    Call<ApiResponse> modifyPwd(@Body RequestBody body);

    @POST("sendSms")
    Call<ApiResponse> sendSms(@Body RequestBody body);

    @POST("getVipInfo")
    Call<ApiResponse<VipInfo>> getVipInfo(@Body RequestBody body);

    @POST("ldbitInfo")
    Call<LdBitResultInfo> ldbitInfo(@Body RequestBody body);

    @POST("ldbill")
    Call<DetailsResult> ldbill(@Body RequestBody body);

    @POST("modifyUser")
    Call<ApiResponse> modifyUser(@Body RequestBody body);

    @POST("selectGameNetGateway")
    Call<ApiResponse<NetGatewayInfo>> selectGameNetGateway(@Body RequestBody body);

    /**
     * Message lists; their AccountMsgInfo ids feed the read sets that CommonUtil keeps.
     */
    @POST("myMsg")
    Call<ApiResponse<List<AccountMsgInfo>>> myMsg(@Body RequestBody body);

    @POST("notifyMsg")
    Call<ApiResponse<List<AccountMsgInfo>>> notifyMsg(@Body RequestBody body);

    /**
     * The four QR login calls share one shape: a signed body goes in and a plain ApiResponse comes
     * out.
     */
    @POST("loginQRcode")
    Call<ApiResponse> loginQRcode(@Body RequestBody body);

    @POST("loginQRcodeVerify")
    Call<ApiResponse> loginQRcodeVerify(@Body RequestBody body);

    @POST("loginQRcodeScan")
    Call<ApiResponse> loginQRcodeScan(@Body RequestBody body);

    @POST("loginQRcodeRefuse")
    Call<ApiResponse> loginQRcodeRefuse(@Body RequestBody body);

    /**
     * Coupon lists arrive as CouponResultInfo, both for the full list and for the notification
     * list.
     */
    @POST("myCoupon")
    Call<ApiResponse<CouponResultInfo>> myCoupon(@Body RequestBody body);

    @POST("notifyCoupon")
    Call<ApiResponse<CouponResultInfo>> notifyCoupon(@Body RequestBody body);

    @POST("verifyIDCard")
    Call<VerifyCardIdResultInfo> verifyIDCard(@Body RequestBody body);

    @POST("myPackage")
    Call<PackageResultInfo> myPackage(@Body RequestBody body);

    /**
     * Receiving a package returns the received entries, of the same bean type that myPackage
     * lists.
     */
    @POST("receivePackage")
    Call<ApiResponse<List<PackageResultInfo.DataBean.ReceivedlistBean>>> receivePackage(@Body RequestBody body);

    @POST("roleinfo")
    Call<ApiResponse> roleinfo(@Body RequestBody body);

    @POST("loginout")
    Call<ApiResponse> loginout(@Body RequestBody body);

    /** Creates the pay order: data is the order (billNo, realamount, totalCoins, isldpay, couponsList). */
    @POST("createOrder")
    Call<ApiResponse<JsonElement>> createOrder(@Body RequestBody body);

    /** Pays an order: data is the QR url, the app-pay parameters or the Alipay order string. */
    @POST("pay")
    Call<ApiResponse<JsonElement>> pay(@Body RequestBody body);

    /**
     * Order status comes back as raw JSON, like createOrder and pay, for the caller to parse.
     */
    @POST("payStatus")
    Call<ApiResponse<JsonElement>> payStatus(@Body RequestBody body);

    @GET
    Call<ResponseBody> http_get_data(@Url String url);

    // The signed query is made whole by ApiClient, so it is appended to the path as it is.
    default Call<ResponseBody> user_data(String query) {
        // The query must already be encoded; it is joined after "?" without escaping.
        return http_get_data("user_data?" + query);
    }

    default Call<ResponseBody> sync_user_info(String query) {
        return http_get_data("sync_user_info?" + query);
    }

    default Call<ResponseBody> funnel(String query) {
        return http_get_data("funnel?" + query);
    }
}
