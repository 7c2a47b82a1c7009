package com.ld.sdk.account.entry.account;

/**
 * A coupon. couponType 1 = discount, 4 = instant deduction; isDate 0 = never expires; minDate in seconds.
 */
public class CouponItem {
    public String num;
    public int couponType;
    public String couponCondition;
    public String couponRight;
    public String remainingAmount;
    public String name;
    public int isexired;
    public String couponDesc;
    public int isDate;
    /**
     * Seconds, not milliseconds, so multiply by 1000 before passing it to AccountData.stampToDate.
     */
    public long minDate;
}
