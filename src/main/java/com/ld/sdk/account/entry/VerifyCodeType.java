package com.ld.sdk.account.entry;

/**
 * Kind of SMS code asked for; the value is the "smstype" the server expects.
 */
public enum VerifyCodeType {
    TYPE_FIND_PASSWORD_CODE("pwd"),
    TYPE_BANG_PHONE_CODE("bindphone"),
    TYPE_UNBIND_PHONE_CODE("modifyphone"),
    /**
     * Both login kinds send the same "login" smsType, so the server cannot tell them apart.
     */
    TYPE_USER_GET_VERIFY_SMS_PHONE("login"),
    TYPE_USER_GET_PHONE_LOGIN_VERIFY_SMS("login"),
    TYPE_RECEIVE_PACKAGE("package");

    public final String smsType;

    VerifyCodeType(String smsType) {
        this.smsType = smsType;
    }
}
