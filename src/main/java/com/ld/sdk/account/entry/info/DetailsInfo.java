package com.ld.sdk.account.entry.info;

/**
 * One bill line. chargetype: 0 none, 1 WeChat, 2 Alipay, 3 WeChat QR, 4 Alipay QR, 5 LD coin, 6 cash coupon.
 */
public class DetailsInfo {
    public String amount;
    public String desc;
    public String createtime;
    /**
     * Codes outside 0 to 6 have no meaning listed above.
     */
    public int chargetype;
}
