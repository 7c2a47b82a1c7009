/*
 * Makes one coupon the single selection in its adapter's list, or clears it, reports the coupon or
 * null to the adapter's callback, and redraws the rows.
 */
package com.ld.sdk.charge.ui;

import android.view.View;

import com.ld.sdk.charge.entry.ChargeInfo;

class CouponClickListener implements View.OnClickListener {
    final ChargeCouponsAdapter adapter;
    final ChargeInfo.Coupons coupon;

    CouponClickListener(ChargeCouponsAdapter adapter, ChargeInfo.Coupons coupon) {
        this.adapter = adapter;
        this.coupon = coupon;
    }

    @Override
    public void onClick(View v) {
        // Read before clearing, so clicking an already selected coupon deselects it; otherwise it
        // becomes the only selected one.
        boolean selecting = !coupon.isSelect;
        for(int i = 0; i < adapter.coupons.size(); ++i) {
            ((ChargeInfo.Coupons)adapter.coupons.get(i)).isSelect = false;
        }
        if (selecting) {
            coupon.isSelect = true;
            adapter.callback.onCouponsChange(coupon);
        } else {
            coupon.isSelect = false;
            adapter.callback.onCouponsChange(null);
        }

        adapter.notifyDataSetChanged();
    }
}
