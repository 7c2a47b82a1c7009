/*
 * Checks user-entered phone, code, account, password, nickname and real-name/ID-card input before
 * it is used further. The String validators return the message constant for the first rule that
 * fails, or an empty string when the input passes. The boolean validators show that message in a
 * short Toast instead, and checkLogin reports it to a LoginListener with
 * ResultCode.Result_Error_Param. Checks for phone format, password format and ID-card numbers are
 * handed to Utils, so those exact rules live there. Each method tests its rules in a fixed order,
 * and only the first failure is reported.
 */
package com.ld.sdk.account.api;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.ld.sdk.account.ResultCode;
import com.ld.sdk.account.entry.info.LoginInfo;
import com.ld.sdk.account.listener.LoginListener;
import com.ld.sdk.account.utils.Utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VerifyDesc {

	/**
	 * Each constant is a user-facing message that the validators below return, toast or pass to a
	 * listener.
	 */
	public static final String ACCOUNT_NUMBER_AND_PASSWORD_NULL = "账号或密码不能为空";
	public static final String PHONE_NUMBER_NULL = "手机号不能为空";
	public static final String PHONE_NUMBER_FORMAT_ERROR = "手机号格式错误";
	public static final String VERIFY_CODE_NULL = "验证码不能为空";
	public static final String ACCOUNT_IS_NUMERIC = "账号不能为纯数字";
	public static final String LOGIN_PASSWORD_FORMAT_ERROR = "密码需为6-20位";
	public static final String TWICE_INPUT_PASSWORD_ATYPISM = "两次输入密码不一致";
	public static final String LOGIN_SUCCESS = "登录成功";
	public static final String INIT_SUCCESS = "初始化成功";
	public static final String INIT_FAILURE = "初始化失败";
	public static final String INIT_PARAMETER_ERROR = "参数错误";
	
	public static final String NICK_NAME_NULL = "昵称不能为空";
    public static final String NICK_NAME_FORMAT_ERROR = "昵称不符合规范";

    public static final String CARD_ID_NULL = "身份证号码不能为空";
    public static final String REAL_NAME = "姓名不能为空";
    public static final String REAL_NAME_FORMAT_ERROR = "姓名格式错误";
    
    //限制登录，用户没有绑定手机
    public static final String LIMIT_LOGIN_USER_NO_BIND_PHONE = "限制登录，用户没有绑定手机";
    /**
     * The empty check comes first, so a null or "" number yields PHONE_NUMBER_NULL without
     * reaching Utils.phoneValidation.
     */
    public static String phoneValidation(String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber)) {
            return PHONE_NUMBER_NULL;
        } else if (!Utils.phoneValidation(phoneNumber)) {
            return PHONE_NUMBER_FORMAT_ERROR;
        } else {
            return "";
        }
    }

    /**
     * The order decides which message wins: empty phone, empty code, phone format, then password
     * format. For example, an empty code with a malformed phone reports VERIFY_CODE_NULL. The
     * password has no separate empty check, so Utils.passwordValidation alone decides it.
     */
    public static String phoneAndCodePasswordValidation(String phoneNumber, String password, String code) {
        if (TextUtils.isEmpty(phoneNumber)) {
            return PHONE_NUMBER_NULL;
        } else if (TextUtils.isEmpty(code)) {
            return VERIFY_CODE_NULL;
        } else if (!Utils.phoneValidation(phoneNumber)) {
            return PHONE_NUMBER_FORMAT_ERROR;
        } else if (!Utils.passwordValidation(password)) {
            return LOGIN_PASSWORD_FORMAT_ERROR;
        }
        return "";
    }

    /**
     * Same order as the method above, without the password step.
     */
    public static String phoneAndCodeValidation(String phoneNumber, String code) {
        if (TextUtils.isEmpty(phoneNumber)) {
            return PHONE_NUMBER_NULL;
        } else if (TextUtils.isEmpty(code)) {
            return VERIFY_CODE_NULL;
        } else if (!Utils.phoneValidation(phoneNumber)) {
            return PHONE_NUMBER_FORMAT_ERROR;
        } else {
            return "";
        }
    }

    /**
     * Only the password format is checked past emptiness; the account's content is accepted as is.
     */
    public static String AccountAndPasswordValidation(String account, String password) {
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            return ACCOUNT_NUMBER_AND_PASSWORD_NULL;
        } else if (!Utils.passwordValidation(password)) {
            return LOGIN_PASSWORD_FORMAT_ERROR;
        }
        return "";
    }

    /**
     * The password mismatch is tested last. For example, account "123456" stops at
     * ACCOUNT_IS_NUMERIC, and a too-short password reports the format error even when the two
     * entries differ.
     */
    public static String accountRegister(String accountNumber, String accountPassword,
                                  String passwordTwice) {
        if (TextUtils.isEmpty(accountNumber) || TextUtils.isEmpty(accountPassword) || TextUtils.isEmpty(passwordTwice)) {
            return ACCOUNT_NUMBER_AND_PASSWORD_NULL;
        } else if (VerifyDesc.isNumeric(accountNumber)) {
            return ACCOUNT_IS_NUMERIC;
        } else if (!Utils.passwordValidation(accountPassword)) {
            return LOGIN_PASSWORD_FORMAT_ERROR;
        } else if (!accountPassword.equals(passwordTwice)) {
            return TWICE_INPUT_PASSWORD_ATYPISM;
        } else {
            return "";
        }
    }

    /**
     * Only the two password entries are compared; accountNumber is not read. accountPassword must
     * be non-null because equals is called on it.
     */
    public static boolean passwordValidation(Context context, String accountNumber, String accountPassword,
                                             String passwordTwice) {
        if (!accountPassword.equals(passwordTwice)) {
            Toast.makeText(context, TWICE_INPUT_PASSWORD_ATYPISM, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }
    
    /**
     * nickName must be non-null. An empty name and a malformed name each toast their own message
     * and return false.
     */
    public static boolean nickNameValidation(Context context, String nickName) {
    	if (nickName.equals("")) {
	        Toast.makeText(context, NICK_NAME_NULL, Toast.LENGTH_SHORT).show();
	        return false;
	    } else if (nickName.contains(" ") || nickName.matches(".*[/\\\\:*?\"<>|\t].*") || nickName.matches(".*\\p{So}.*")) {
	        Toast.makeText(context, NICK_NAME_FORMAT_ERROR, Toast.LENGTH_SHORT).show();
	        return false;
	    }
	    return true;
    }
    
    /**
     * Both arguments must be non-null, and the name is checked before the card. A name with · or •
     * must be CJK characters, one separator, then CJK characters. Any other name must be all CJK
     * and at least two characters long, so "张" fails and "张三" passes.
     */
    public static String verifyIdCard(String cardId, String realName){
    	String result = "";
    	if (realName.equals("")) {
            return REAL_NAME;
        } else if (realName.contains("·") || realName.contains("•")) {
            if (!realName.matches("^[\\u4e00-\\u9fa5]+[·•][\\u4e00-\\u9fa5]+$")) {
                return REAL_NAME_FORMAT_ERROR;
            }
        } else if (!realName.matches("^[\\u4e00-\\u9fa5]+$") || realName.length() <= 1) {
            return REAL_NAME_FORMAT_ERROR;
        }

        if (cardId.equals("")) {
            return CARD_ID_NULL;
        } else {
            // A Utils result equal to the card number counts as valid. Any other value is the
            // error message returned to the caller.
            String regResult = Utils.IDCardValidate(cardId);
            if (!regResult.equals(cardId)) {
           	 // This is a fallback to the second validator. If its third element equals cardId, the
           	 // result is cleared to "". If results or that element is null, the first validator's
           	 // message stands.
           	 String[] results = Utils.validateIdCard10(cardId);
                if (results != null && results[2] != null) {
               	 regResult = results[2];
               	 if(regResult.equals(cardId)){
               		regResult = "";
               	 }
                }
               result = regResult;
            }
        }
    	
    	return result;
    }

    /**
     * matches() needs the whole string to be digits. Because of the * quantifier, "" also counts
     * as numeric and returns true.
     */
    public static boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        if (!isNum.matches()) {
            return false;
        }
        return true;
    }
    
    /**
	 * 判断登录逻辑是否合法
	 */
	public static boolean checkLogin(LoginInfo info , LoginListener listener) {
        // loginmode must be non-null. Phone mode only checks that phone and auth are present. Any
        // mode other than "phone" or "username" passes with no checks. Every failure calls the
        // listener before returning false.
        if (info.loginmode.equals("phone")) {
            if (TextUtils.isEmpty(info.phone)) {
                listener.callback(ResultCode.Result_Error_Param,VerifyDesc.PHONE_NUMBER_NULL,null);
                return false;
            } else if (TextUtils.isEmpty(info.auth)) {
            	listener.callback(ResultCode.Result_Error_Param,VerifyDesc.VERIFY_CODE_NULL,null);
                return false;
            }
        } else if (info.loginmode.equals("username")) {
            if (TextUtils.isEmpty(info.username) || TextUtils.isEmpty(info.password)) {
            	listener.callback(ResultCode.Result_Error_Param,VerifyDesc.ACCOUNT_NUMBER_AND_PASSWORD_NULL,null);
                return false;
            } else if (!Utils.passwordValidation(info.username)) { // 6-20位
            	listener.callback(ResultCode.Result_Error_Param,"账号需为6-20位字符",null);
                return false;
            } else if (info.isAccountReg && VerifyDesc.isNumeric(info.username)) {
            	listener.callback(ResultCode.Result_Error_Param,VerifyDesc.ACCOUNT_IS_NUMERIC,null);
                return false;
            } else if (!Utils.passwordValidation(info.password)) { // 6-20位
            	listener.callback(ResultCode.Result_Error_Param,VerifyDesc.LOGIN_PASSWORD_FORMAT_ERROR,null);
                return false;
            }
        }
        return true;
	}
}
