/*
 * Parses the "vip" object of a response into a status and a description. Empty input or any parse
 * failure gives status 0 with a fixed message.
 */
package com.ld.sdk.account.api.result;

import android.text.TextUtils;

import org.json.JSONObject;

public class VipInfoResult {

	public int status;
	public String desc; //表示vip说明
	
	public static VipInfoResult parseJson(String jsonStr) {
		VipInfoResult result = new VipInfoResult();
		
		if (TextUtils.isEmpty(jsonStr)) {
			result.desc = "网络错误";
			result.status = 0;
			return result;
		}
		
		try {
			JSONObject rootJson = new JSONObject(jsonStr);
			JSONObject json = rootJson.getJSONObject("vip");
			result.status = Integer.parseInt(json.getString("type"));
			// desc is read only for type 1. For any other type it stays null.
			if (result.status == 1) {
				result.desc = json.getString("info");
			}
		} catch (Exception e) {
			e.printStackTrace();
			result.desc = "无法获取VIP信息";
			result.status = 0;
		}
		return result;
	}
}
