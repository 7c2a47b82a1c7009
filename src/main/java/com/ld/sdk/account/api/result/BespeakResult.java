/*
 * Turns a reservation reply string into a result object; parse never throws, and it reports every
 * failure as code -1 with a text.
 */
package com.ld.sdk.account.api.result;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of the bespeak (game reservation) calls: {"code":0,"info":"","list":["gameid",..]}; code 0 is success.
 */
public class BespeakResult {

    public int code;
    public String info;
    public List<String> list;

    public static BespeakResult parse(String jsonStr) {
        BespeakResult result = new BespeakResult();
        // Null or empty input means no reply arrived, so it is reported as a network error.
        if (TextUtils.isEmpty(jsonStr)) {
            result.code = -1;
            result.info = "网络错误";
            return result;
        }
        try {
            JSONObject json = new JSONObject(jsonStr);
            // A missing or non-integer code throws here and falls into the data-error branch,
            // whereas info and list are optional.
            result.code = json.getInt("code");
            result.info = json.optString("info");
            JSONArray array = json.optJSONArray("list");
            if (array != null) {
                result.list = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    result.list.add(array.getString(i));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            result.code = -1;
            result.info = "服务器数据错误，请联系客服！";
        }
        return result;
    }
}
