package com.ld.sdk.account.api.result;

import org.json.JSONObject;

/**
 * Game info of the app store. code 1 when the reply is a JSON object (kept in json), else 0.
 */
public class GameInfoResult {

    public int code;
    public JSONObject json;

    /**
     * Any reply that is not a JSON object, including null or an array, gives code 0 and a null
     * json.
     */
    public static GameInfoResult parseJson(String jsonStr) {
        GameInfoResult result = new GameInfoResult();
        try {
            result.json = new JSONObject(jsonStr);
            result.code = 1;
        } catch (Exception e) {
            result.code = 0;
        }
        return result;
    }
}
