/*
 * Collects the numeric status codes and matching user-facing messages that account operations
 * report. General results use the 1000s, initialisation the 2000s and login the 3000s. A separate
 * set of small numbers covers callback reasons and QR-code login.
 */
package com.ld.sdk.account;

public interface ResultCode {

    int UNKNOW = -1;       //未知异常

    //成功
    int Result_Success = 1000;       //成功

    //异常
    int Result_Error = 1001;    	//错误
    int Result_Error_Network = 1002;    	//网络异常

    int Result_Error_Exception = 1003;    	//服务器数据错误

    int Result_Error_Param = 1004;  //参数错误

    int RESULT_SYNC_USER_INFO_FAIL = 1005;

    //Desc
    String Result_Desc_Network = "网络异常！";
    /**
     * The description strings pair with the general codes by name: Result_Desc_Network with 1002,
     * Result_Desc_Exception with 1003 and Result_Desc_Param with 1004.
     */
    String Result_Desc_Exception = "服务器数据错误，请联系客服！";
    String Result_Desc_Param = "参数错误！";

    //初始化相关
    int Result_Error_Init_Channel = 2000;   	//游戏 appkey或渠道id配置错误
    int Result_Error_Init_Exception = 2001;
    int Result_Error_Init_Unknown = 2002;   	//用户未初始化

    //登录相关
    int Result_Error_Login_Unknown = 3000;    	//用户未登录
    int Result_Error_Login_Verify = 3001;       //验证码错误
    int Result_Error_Login_Toast_CardId = 3002; //请使用本人实名手机号
    int Result_Error_Login_Verify_CardId = 3003; //验证身份证失败
    int Result_Error_Login_Verify_Phone = 3004; //发送短信失败
    int Result_Error_Login_Band_Phone = 3005; //绑定手机失败
    int Result_Error_Login_Verify_Img = 3006;     //绑图形验证码失败

    //Desc
    String Result_Desc_Init_Success = "初始化成功！";
    String Result_Desc_Init_Error = "初始化失败！";
    String Result_Desc_Init_Channel = "游戏渠道配置错误！";
    String Result_Desc_Init_Exception = "游戏渠道配置异常！";
    String Result_Desc_Init_Unknown = "用户未初始化！";

    String Result_Desc_Login_Unknown = "用户未登录！";

    /***** Callback 回调错误码 *****/
    int PHONE_CODE_FAIL = 1;
    /**
     * The callback codes are not unique: PWD_FAIL and QUIT_LOGIN are both 2. One switch therefore
     * cannot list both as case labels, and a receiver must tell them apart from context.
     */
    int PWD_FAIL = 2;
    int QUIT_LOGIN = 2;
    int QUIT_GAME = 3;
    int TOKEN_FAILED = 8;
    int NOT_EXIST_GAME = 9;
    int IP_LIMIT_LOGIN = 10;
    int GAME_LIMIT_LOGIN = 11;//未成年游戏时间限制
    int GAME_PHONE_VER = 12;
    /**微信未安装*/
    int WECHAT_VER = 13;
    /**未安装QQ*/
    int QQ_VER = 14;
    /**要求认证手机号*/
    int AUTO_VER = 15;
    /**登录显示手机登录页面*/
    int PHONE_FAIL = 16;

    /*****************************二维码扫登 start***********************************/
    int QRCODE_LOGIN_SUCCESS = 21;
    int QRCODE_LOGIN_VERIFY = 22;
    int QRCODE_LOGIN_REFUSE = 23;
    int QRCODE_LOGIN_SCAN = 24;
    /**
     * The timeout value is 20, just below the four QR-code results, which run from 21 to 24.
     */
    int QRCODE_TIME_OUT = 20;
    /*****************************二维码扫登 end***********************************/

}
