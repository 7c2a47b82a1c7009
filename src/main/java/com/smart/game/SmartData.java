/*
 * Holds process-wide static state shared with SmartActivity: manifest configuration, the game URL,
 * and the latest login, role and pay objects from the SDK or the page. init must run before the
 * ids or gameUrl are read. initRoleInfo and initPayInfo turn JSON strings from the page into SDK
 * objects and put defaults in place of missing keys.
 */
package com.smart.game;

import android.app.Activity;

import cn.ewan.supersdk.open.CollectInfo;
import cn.ewan.supersdk.open.PayInfo;
import cn.ewan.supersdk.open.SuperLogin;

import com.smart.utils.AppUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SmartData {
    //SDK回调数据
    static SuperLogin loginInfo;          // 超级SDK登录回调数据
    /**
     * Replaced on each submit from the page; initPayInfo and showBonus read it.
     */
    static CollectInfo roleInfo;     //角色信息
    /**
     * Null after a failed parse, which callJavaFunc checks before paying.
     */
    static PayInfo payInfo;               // 超级SDK支付参数

    static String cdnUrl = "https://cdn.game.example";
    static String gamePath = "sanguo_yinghe";
    static String gameFile = "index_yh2.html";
    /**
     * Empty until init builds it.
     */
    static String gameUrl = "";

    /*游戏信息*/
    static String gameId = ""; //游戏id
    static String signKey = ""; //签名密钥
    static String packageId = "";
    static String platform = "";
    static String channel = "";

    /**
     * 初始化信息
     */
    public static void init(Activity activity) {
        platform = "1";
        // Gives <cdnUrl>/sanguo_yinghe/index_yh2.html. checkLocalWebResourceResponse strips the
        // same gamePath segment to find assets.
        gameUrl = cdnUrl + "/" + gamePath + "/" + gameFile;

        // Read from the manifest meta-data under these keys.
        gameId = AppUtil.getMetaData(activity, "EWAN_APP_ID");
        signKey = AppUtil.getMetaData(activity, "EWAN_SIGN_KEY");
        packageId = AppUtil.getMetaData(activity, "EWAN_PACKET_ID");
    }

    /**
     * 获取角色信息
     *
     * @param data json角色数据
     */
    static void initRoleInfo(String data) {
        try {
            // Malformed JSON throws here; the exception is swallowed and roleInfo is not replaced.
            JSONObject roleJson = new JSONObject(data);

            SmartData.roleInfo = new CollectInfo();

            // Missing keys get defaults: type 0, level 1, ids and name "1", server name "1服".
            SmartData.roleInfo.setDataType(roleJson.has("type") ? roleJson.getInt("type") : 0);
            SmartData.roleInfo.setRoleId(roleJson.has("roleId") ? roleJson.getString("roleId") : "1");
            SmartData.roleInfo.setRoleName(roleJson.has("roleName") ? roleJson.getString("roleName") : "1");
            SmartData.roleInfo.setRoleLevel(roleJson.has("roleLv") ? roleJson.getInt("roleLv") : 1);
            SmartData.roleInfo.setServerId(roleJson.has("serverId") ? roleJson.getString("serverId") : "1");
            SmartData.roleInfo.setServerName(roleJson.has("serverName") ? roleJson.getString("serverName") : "1服");
            SmartData.roleInfo.setExtend(roleJson.has("extend") ? roleJson.getString("extend") : "");

            // A "time" key becomes the "lvuptime" extra parameter. Without it, the extra
            // parameters are set to null.
            if (roleJson.has("time")) {
                Map<String, String> extraParams = new HashMap<>();
                extraParams.put("lvuptime", roleJson.getString("time"));
                SmartData.roleInfo.setExtraParams(extraParams);
            } else {
                SmartData.roleInfo.setExtraParams(null);
            }

        } catch (JSONException e) {

        }
    }

    /**
     * 获取支付信息
     *
     * @param data json支付数据
     */
    static void initPayInfo(String data) {
        try {
            JSONObject payJson = new JSONObject(data);

            SmartData.payInfo = new PayInfo();
            // getString also accepts a numeric JSON value, so 6 or "6" both give 6.0f. Text such
            // as "abc" throws NumberFormatException and payInfo ends up null.
            SmartData.payInfo.setPrice(payJson.has("price") ? Float.parseFloat(payJson.getString("price")) : 1f);
            // The server id comes from the role most recently submitted by the page.
            SmartData.payInfo.setServerId(roleInfo.getServerId());
            SmartData.payInfo.setProductNumber(payJson.has("count") ? payJson.getLong("count") : 1l);
            SmartData.payInfo.setProductId(payJson.has("productId") ? payJson.getString("productId") : "1");
            SmartData.payInfo.setProductName(payJson.has("productName") ? payJson.getString("productName") : "游戏币");
            // The page's orderId is passed as the SDK's custom info, or empty when absent.
            SmartData.payInfo.setCutsomInfo(payJson.has("orderId") ? payJson.getString("orderId") : "");

        } catch (JSONException | NumberFormatException e) {
            SmartData.payInfo = null;
        }
    }

}
