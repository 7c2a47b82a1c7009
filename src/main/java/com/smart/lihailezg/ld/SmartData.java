/*
 * Holds the settings and session data that SmartActivity reads and writes, all as static fields.
 * init builds the game URL and reads the SDK ids from manifest meta-data, and it must run before
 * the SDK starts. initRoleInfo and initPayInfo turn JSON from the page into SDK objects, filling
 * placeholders for missing keys. Payment takes its server id from the stored role, so a role must
 * be submitted before paying.
 */
package com.smart.lihailezg.ld;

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
    static String cdnUrl = "https://cdn.game.example";
    static String gamePath = "sanguo_yinghe";
    static String gameFile = "index_yh2.html";
    /**
     * Empty until init builds it from cdnUrl, gamePath and gameFile.
     */
    static String gameUrl = "";
    static String gameId = "";
    static String signKey = "";
    static String packageId = "";
    static String platform = "";
    static String channel = "";
    /**
     * Set on login or account switch and read by showBonus; it stays null until the first login.
     */
    static SuperLogin loginInfo;
    static PayInfo payInfo;
    static CollectInfo roleInfo;

    public static void init(Activity context) {
        platform = "1";
        gameUrl = cdnUrl + "/" + gamePath + "/" + gameFile;
        gameId = AppUtil.getMetaData(context, "EWAN_APP_ID");
        signKey = AppUtil.getMetaData(context, "EWAN_SIGN_KEY");
        packageId = AppUtil.getMetaData(context, "EWAN_PACKET_ID");
    }

    static void initRoleInfo(String jsonData) {
        try {
            JSONObject jsonRoleInfo = new JSONObject(jsonData);
            // The new object replaces the old one before any field is read, so a type error
            // partway through leaves a partly filled role.
            roleInfo = new CollectInfo();
            roleInfo.setDataType(jsonRoleInfo.has("type") ? jsonRoleInfo.getInt("type") : 0);
            roleInfo.setRoleId(jsonRoleInfo.has("roleId") ? jsonRoleInfo.getString("roleId") : "1");
            roleInfo.setRoleName(jsonRoleInfo.has("roleName") ? jsonRoleInfo.getString("roleName") : "1");
            roleInfo.setRoleLevel(jsonRoleInfo.has("roleLv") ? jsonRoleInfo.getInt("roleLv") : 1);
            roleInfo.setServerId(jsonRoleInfo.has("serverId") ? jsonRoleInfo.getString("serverId") : "1");
            roleInfo.setServerName(jsonRoleInfo.has("serverName") ? jsonRoleInfo.getString("serverName") : "1服");
            roleInfo.setExtend(jsonRoleInfo.has("extend") ? jsonRoleInfo.getString("extend") : "");
            // The optional "time" value is passed as extra parameter "lvuptime"; without it the
            // extra parameters are cleared.
            if (jsonRoleInfo.has("time")) {
                Map<String, String> extraParams = new HashMap<>();
                extraParams.put("lvuptime", jsonRoleInfo.getString("time"));
                roleInfo.setExtraParams(extraParams);
            } else {
                roleInfo.setExtraParams(null);
            }
        } catch (JSONException e) {
        }
    }

    static void initPayInfo(String jsonData) {
        try {
            JSONObject jsonPayInfo = new JSONObject(jsonData);
            payInfo = new PayInfo();
            // Price is read as a string and parsed, so 6 or "6" both give 6.0f; a non-numeric
            // price is caught below.
            payInfo.setPrice(jsonPayInfo.has("price") ? Float.parseFloat(jsonPayInfo.getString("price")) : 1.0f);
            // Reads the server id from the role stored by an earlier "submit" call.
            payInfo.setServerId(roleInfo.getServerId());
            payInfo.setProductNumber(jsonPayInfo.has("count") ? jsonPayInfo.getLong("count") : 1);
            payInfo.setProductId(jsonPayInfo.has("productId") ? jsonPayInfo.getString("productId") : "1");
            payInfo.setProductName(jsonPayInfo.has("productName") ? jsonPayInfo.getString("productName") : "游戏币");
            // The page's orderId is carried in the SDK's custom info field.
            payInfo.setCutsomInfo(jsonPayInfo.has("orderId") ? jsonPayInfo.getString("orderId") : "");
        } catch (JSONException | NumberFormatException e) {
            payInfo = null;
        }
    }
}
