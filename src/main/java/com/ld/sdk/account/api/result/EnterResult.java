/*
 * Parses the enter-game response's "roleinfo" object into a status and message. Empty input or any
 * parse failure gives status 0 with a fixed message, so the result is never null.
 */
package com.ld.sdk.account.api.result;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * 进入游戏返回数据实体类
 */
public class EnterResult {

	public int status;
	public String msg;
	
	public static EnterResult parseJson(String jsonStr) {
		EnterResult result = new EnterResult();
		
		if (TextUtils.isEmpty(jsonStr)) {
			result.msg = "网络错误";
			result.status = 0;
			return result;
		}
		
		try {
			JSONObject rootJson = new JSONObject(jsonStr);
			JSONObject json = rootJson.getJSONObject("roleinfo");
			// getString also returns a numeric JSON value as text, so the code may arrive as 1 or
			// "1". A non-integer value lands in the catch.
			result.status = Integer.parseInt(json.getString("code"));
			result.msg = json.getString("info");
		} catch (Exception e) {
			e.printStackTrace();
			result.msg = "服务器数据错误，请联系客服！";
			result.status = 0;
		}
		
		return result;
	}
}
