package com.ld.sdk.account.api.result;

import org.json.JSONObject;

/**
 * Reply of the user-info sync: {"code":..,"info":..}; code -1 when there is no readable reply.
 */
public class SyncUserInfoResult {

    public int code;
    public String info;

    public static SyncUserInfoResult parseJson(String jsonStr) {
        SyncUserInfoResult result = new SyncUserInfoResult();
        try {
            JSONObject json = new JSONObject(jsonStr);
            result.code = json.optInt("code");
            result.info = json.optString("info");
        } catch (Exception e) {
            // -1 marks an unreadable reply. A readable reply without "code" gives 0, since optInt
            // defaults to 0.
            result.code = -1;
        }
        return result;
    }
}
