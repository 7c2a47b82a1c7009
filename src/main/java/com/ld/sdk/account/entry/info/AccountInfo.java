package com.ld.sdk.account.entry.info;

/**
 * Form values of the account pages (register, passwords, phone, real name).
 */
public class AccountInfo {
    /**
     * Plain holder: every field starts null and nothing here checks it.
     */
    public String userName;
    public String password;
    public String confirmNewPwd;
    public String oldPassword;
    public String phone;
    public String newPhone;
    public String verifyCode;
    public String card;
    public String realName;
    public String nickName;
}
