/*
 * Callbacks from the charge screen for item taps, pay-type choice, 雷币 payment and coupon changes.
 */
package com.ld.sdk.charge.listener;

import com.ld.sdk.charge.entry.ChargeInfo;

public interface ChargeViewListener {
    void onItemClick(int code);

    void onPayClick(int payType);

    void onPayLdBit(int coins);

    void onCouponsChange(ChargeInfo.Coupons coupon);
}
