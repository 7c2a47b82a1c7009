/*
 * Parses registration responses, always from the root's "register" object, with status 200 meaning
 * success. For an empty response, parseJson_fast returns status 0, but the username and phone
 * variants return null, so their callers must check for null. A JSONException gives status -1 with
 * an empty message.
 */
package com.ld.sdk.account.api.result;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class RegResult extends BaseResult {
	/** 注册返回用户名 */
	public String username;
	/** 注册返回密码 */
	public String password;
	/** 注册手机号码 */
	public String phone;
	/** 注册返回用户id */
	public String uid;
	/** 保存提交到服务器的地址 */
	public String postUrl;
	public String sign;
	public String userid;

	/**
	 * 快速注册返回数据
	 */
	public static RegResult parseJson_fast(String jsonStr) {
		RegResult result = new RegResult();
		if (TextUtils.isEmpty(jsonStr)) {
			result.status = 0;
			result.msg = "网络错误";
			return result;
		}
		try {
			JSONObject rootJson = new JSONObject(jsonStr);
			JSONObject json2 = rootJson.getJSONObject("register");
			result.msg = json2.optString("info");
			result.status = Integer.parseInt(json2.optString("type"));
			// All three fields are required on success. A missing one gives status -1, and the
			// fields assigned before it stay set.
			if (result.status == 200) {
				result.username = json2.getString("username");
				result.password = json2.getString("pwd");
				result.uid = json2.getString("uid");
			}
		} catch (JSONException e) {
			result.msg = "";
			result.status = -1;
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * On success, username and password are the caller's own arguments; only uid comes from the
	 * server.
	 */
	public static RegResult parseJson_username(String jsonStr, String userName, String password) {
		if (TextUtils.isEmpty(jsonStr)) {
			return null;
		}
		RegResult result = new RegResult();
		try {
			JSONObject rootJson = new JSONObject(jsonStr);
			JSONObject json2 = rootJson.getJSONObject("register");

			result.msg = json2.optString("info");
			result.status = Integer.parseInt(json2.optString("type"));
			if (result.status == 200) {
				result.uid = json2.getString("uid");
				result.username = userName;
				result.password = password;
			}

		} catch (JSONException e) {
			result.msg = "";
			result.status = -1;
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 手机号注册返回数据
	 */
	public static RegResult parseJson_phone(String jsonStr, String phone, String passwordStr) {
		if (TextUtils.isEmpty(jsonStr)) {
			return null;
		}
		RegResult result = new RegResult();
		try {
			JSONObject rootJson = new JSONObject(jsonStr);
			JSONObject json2 = rootJson.getJSONObject("register");

			result.msg = json2.optString("info");
			result.status = Integer.parseInt(json2.optString("type"));
			if (result.status == 200) {
				result.uid = json2.getString("uid");
				// The phone number becomes the username, and passwordStr is stored as given.
				result.username = phone;
				result.password = passwordStr;
			}

		} catch (JSONException e) {
			result.msg = "";
			result.status = -1;
			e.printStackTrace();
		}
		return result;
	}
}
