/*
 * Parses a version-update response into version_code, download_url and isUpdate. code is 1 when
 * all three are read and 0 when parsing fails.
 */
package com.ld.sdk.account.api.result;

import org.json.JSONObject;

public class LDQInfoResult {

	public int code;
	public String info;
	public int version_code;
	public String download_url;
	public int isUpdate;
	
	public static LDQInfoResult parse(String jsonStr) {
		LDQInfoResult result = new LDQInfoResult();
		
		// There is no early return here. For "", the JSONObject constructor then throws, so the
		// catch overwrites this message and sets code to 0.
		if (jsonStr == null || jsonStr.equals("")) {
			result.info = "连接服务器超时！";
		}
		
		result.code = 1;

		try {
			JSONObject json = new JSONObject(jsonStr);
			result.version_code = json.getInt("version_code");
			result.download_url = json.getString("download_url");
			result.isUpdate = json.getInt("isUpdate");
		} catch (Exception e) {
			result.info = "服务器数据异常！";
			result.code = 0;
		}
		return result;
	}
}
