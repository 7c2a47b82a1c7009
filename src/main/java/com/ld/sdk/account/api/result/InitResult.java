package com.ld.sdk.account.api.result;

/**
 * Data of the init reply. isrealauth: 0 none, 2 real name on pay, else on login; verifyimgUrl set
 * means an image captcha comes before a login.
 */
public class InitResult {

    public int ispaylimit;
    public int isupdate;
    public int appcode;
    public String appdownloadurl;
    /**
     * Any value other than 0 and 2 means the check comes at login.
     */
    public int isrealauth;
    public int quickReg;
    public int isonlinenet;
    public int ldstoregameid;
    public int isqrcode;
    public String qq;
    public String verifyimgUrl;
}
