/*
 * Handles a tap on one payment-method cell. It stores that cell's type as the adapter's selection
 * and redraws the grid. It then has the owning ChargeView update its coin-balance area and coupon
 * state. Type 5 turns on the coin balance check, and any other type resets it.
 */
package com.ld.sdk.charge.ui;

import android.view.View;

class ChargeItemClickListener implements View.OnClickListener {
    final ChargeListAdapter adapter;
    final int position;
    final int payType;

    ChargeItemClickListener(ChargeListAdapter adapter, int position, int payType) {
        this.adapter = adapter;
        this.position = position;
        this.payType = payType;
    }

    @Override
    public void onClick(View v) {
        adapter.selectedPayType = (int) adapter.payTypes.get(position);
        adapter.notifyDataSetChanged();

        if (payType == 5) {
            adapter.chargeView.updateBitState(true, adapter.totalCoins, adapter.amountCoins);
        } else {
            //恢复默认状态
            adapter.chargeView.updateBitState(false, 0, 0);
        }

        adapter.chargeView.refreshPayState(adapter.selectedPayType, false);
    }
}
