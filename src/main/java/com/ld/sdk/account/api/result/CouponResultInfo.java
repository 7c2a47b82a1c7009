/*
 * Coupon lists, split into the ones usable now and the ones that are not.
 */
package com.ld.sdk.account.api.result;

import com.ld.sdk.account.entry.account.CouponItem;

import java.util.List;

public class CouponResultInfo {

    public List<CouponItem> availablelist;
    public List<CouponItem> unavailablelist;
}
