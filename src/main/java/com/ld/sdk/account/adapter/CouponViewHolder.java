/*
 * Looks up the views of one coupon row once, by resource name through ResourceUtil.findView, so
 * CouponsAdapter can keep this holder as the row's tag and rebind without searching again.
 */
package com.ld.sdk.account.adapter;

import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ld.sdk.common.util.ResourceUtil;

/**
 * 优惠券viewHolder，避免反复find界面元素
 */
class CouponViewHolder {
    final CouponsAdapter adapter;
    public View backgroundView;       /*** 背景 ***/
    public TextView nameView;         /*** 优惠券name 例：50 or 50%***/
    public TextView typeView;         /*** 优惠券类型, 例： 元 or 折 ***/
    public TextView deadlineView;     /*** 优惠券有效期 ***/
    public TextView descView;         /*** 优惠券描述 ***/
    public TextView conditionView;    /*** 优惠券使用条件 ***/
    public TextView oldAmountView;    /*** 优惠券原金额 ***/
    public RelativeLayout layoutView; /*** 优惠券背景框 ***/

    /**
     * Besides the lookups, the constructor strikes through the old amount and sizes the name from
     * adapter.mDpi: at density 2.0 mDpi is 320, so the name gets 20sp, while at 1.5 (240) it gets
     * 30sp.
     */
    public CouponViewHolder(CouponsAdapter adapter, View view) {
        this.adapter = adapter;
        backgroundView = ResourceUtil.findView(adapter.mContext, "backgroundView", view);
        nameView = (TextView) ResourceUtil.findView(adapter.mContext, "nameView", view);
        typeView = (TextView) ResourceUtil.findView(adapter.mContext, "typeView", view);
        deadlineView = (TextView) ResourceUtil.findView(adapter.mContext, "deadlineView", view);
        descView = (TextView) ResourceUtil.findView(adapter.mContext, "descView", view);
        conditionView = (TextView) ResourceUtil.findView(adapter.mContext, "conditionView", view);
        // The layout id is old_amount, not oldAmountView; the layout must contain it and nameView,
        // because both are used right after lookup.
        oldAmountView = (TextView) ResourceUtil.findView(adapter.mContext, "old_amount", view);
        // The casts assume these ids are a TextView and a RelativeLayout in the layout; any other
        // view type throws ClassCastException here.
        layoutView = (RelativeLayout) ResourceUtil.findView(adapter.mContext, "account_coupons_layout", view);

        // 中划线
        oldAmountView.setPaintFlags(oldAmountView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // 密度不低于320dpi时用20sp字体展示
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, adapter.mDpi >= DisplayMetrics.DENSITY_XHIGH ? 20 : 30);
    }
}
