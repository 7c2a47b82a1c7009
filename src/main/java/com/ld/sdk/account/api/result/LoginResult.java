/*
 * Turns a login response into a LoginResult, using status and msg fields that the class does not
 * declare itself. The server may answer with an "error" object, a "login" object, or a flat object
 * carrying "code". Account and profile fields are read only when status ends up 200.
 * getVipNoticeInfo separately builds a UserNoticeInfo from the notice keys of a response object.
 */
package com.ld.sdk.account.api.result;

import android.text.TextUtils;

import com.ld.sdk.account.entry.info.UserNoticeInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录结果数据
 */
public class LoginResult extends BaseResult {
	
	public static final int SER_FORCE_VERIFY_CARD_ID = 1;           //强制验证
	public static final int SER_NEED_VERIFY_CARD_ID = 2;            //登录验证
	public static final String SER_NEED_VERIFY_PHONE = "1";
	public static final String SER_NEED_QUICK_BIND_PHONE = "2";
	public static final int FORCE = 3;		//实名强制认证
    public static final int ORDINARY = 4;	//一般实名认证
    public static final int VERIFY_PHONE = 5; //验证手机
    public static final int IMAGE_VERIFY = 6; //图片验证
    public static final int BING_PHONE = 7;	//绑定手机
    /**
     * The value 2 is shared with SER_NEED_VERIFY_CARD_ID, so the two can't be told apart by value
     * alone.
     */
    public static final int VERIFY_FAIL = 2; //验证失败
	
	/** 登录返回用户名 */
	public String username;
	/** 登录返回密码 */
	public String password;
	/** 登录返回时间戳 */
	public String timestamp;
	/** 登录返回ticket */
	public String token;
	/** 登录返回用户id */
	public String uid;
	/** 登录用户是否绑定手机 */
	public boolean hasPhone;
	public String phone;
	//实名认証需要参数
	/** 真实姓名 */
	public String realName;
	/** 身份证号码 */
	public String cardId;
	/** 昵称 */
	public String nickName;
	/** 头像URL */
	public String avatarUrl;
	public int verifyID;
	
	public String vipLevel;
    public String chargeTotalAmount;
    public String gameId;
    public boolean isadult;
    //快速注册的账号
    public String quickReg;
    /** 当前游戏登录的logflag */
    public String loginflag;
    /** 当前游戏登录的loginkey */
    public String loginkey;
    /** 是否是新帐号 */
    public boolean isRegister;
    public String verifyPhone;
    public int is_reg_phone;
    
    public int vipup;
    public String score;
    public String ldbit;
    
    /**
     * optString gives "" for missing keys, so the text fields are never null. A non-numeric "ispn"
     * makes Integer.valueOf throw, and the method returns null. hasVipNotice is true only when
     * ispn parses to 1.
     */
    public static UserNoticeInfo getVipNoticeInfo(JSONObject json) {
    	try {
    		UserNoticeInfo noticeInfo = new UserNoticeInfo();
    		
    		String tempSpn = json.optString("ispn");
    		if (null != tempSpn && !tempSpn.equals("")) {
    			noticeInfo.hasVipNotice = Integer.valueOf(tempSpn) == 1;
    		}
    		
    		noticeInfo.title = json.optString("pntitle");
    		noticeInfo.content = json.optString("pncontent");
    		noticeInfo.link = json.optString("pnlink");
    		noticeInfo.qq = json.optString("pnqq");
    		noticeInfo.weChat = json.optString("pnwx");
    		
    		return noticeInfo;
    	} catch (Exception e) {
    		e.printStackTrace();
    		return null;
    	}
	}

	/**
	 * status 1002 means no response, 0 a server "error" object, -1 unparseable JSON or a
	 * non-numeric "type" or "code". Profile fields are read only when status is 200.
	 */
	public static LoginResult parseJson(String jsonStr) {
		LoginResult result = new LoginResult();

        if (TextUtils.isEmpty(jsonStr)) {
            result.status = 1002;
            result.msg = "网络异常！";
            return result;
        }

        try {
            JSONObject json = new JSONObject(jsonStr);

            // isNull is true both for an absent key and for JSON null. "error" takes precedence
            // over "login".
            if (!json.isNull("error")) { // 接口返回异常处理
                json = json.optJSONObject("error");
                result.status = 0;
                result.msg = json.optString("info");
            } else if (!json.isNull("login")) { // 登录服务处理异常
                json = json.optJSONObject("login");
                result.msg = json.optString("info");
                result.status = Integer.parseInt(json.optString("type"));
            } else {
                result.status = Integer.parseInt(json.getString("code"));

                // A flat code of 0 is remapped to 1, so a flat response reaches the profile branch
                // only when its code is literally 200.
                if (result.status == 0) {
                    result.status = 1;
                    result.msg = "登录成功";
                } else {
                    result.msg = json.getString("msg");
                }
            }

            // The getString reads (uid, token or sign, vipLevel, charge_total_amount) are
            // required. A missing one throws, and status becomes -1, but fields assigned before it
            // keep their values.
            if (result.status == 200) {
                result.gameId = json.optString("gameid");
                result.uid = json.getString("uid");
                // "sign" stands in for the token when "token" is absent or null.
                if(json.isNull("token")){
                	result.token = json.getString("sign");
                }else{
                	result.token = json.getString("token");
                }

                // A missing or non-numeric hasPhone counts as no bound phone.
                result.hasPhone = json.optInt("hasPhone") == 1;
                result.phone = json.optString("phone");
                
                result.vipLevel = json.getString("vipLevel");
                result.chargeTotalAmount = json.getString("charge_total_amount");

                result.timestamp = json.optString("timestamp");
                result.vipup = json.optInt("vipup");

                // Any value other than 1, including a missing key, gives false.
                result.isadult = json.optInt("isadult")==1;
                result.quickReg = json.optString("quickReg");
                result.verifyPhone = json.optString("verifyPhone");
                result.is_reg_phone = json.optInt("is_reg_phone");
                result.realName = json.optString("realname");
                result.cardId = json.optString("cardID");
                result.nickName = json.optString("nickname");
                result.avatarUrl = json.optString("portraiturl");
                result.verifyID = json.optInt("verifyID");
                result.loginflag = json.optString("loginflag");
                result.loginkey = json.optString("loginkey");
                
                result.isRegister = (json.optInt("isregister")==1);
                

            }
        } catch (JSONException | NumberFormatException e) {
            result.msg = "登录返回数据解析异常";
            result.status = -1;
            e.printStackTrace();
        }
		
		return result;
	}
}
