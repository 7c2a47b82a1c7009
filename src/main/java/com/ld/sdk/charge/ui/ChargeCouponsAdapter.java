/*
 * Binds a list of coupon objects to recycled list rows. CouponViewHolder finds each row's views
 * once and is stored as the row's tag, then each getView call rewrites text, colors, icons and the
 * click listener from the coupon at that position. The owning CouponsView supplies resources, date
 * formatting and measurements, and CouponClickListener changes selection flags in this same list,
 * reports the choice to the ChargeViewListener and asks this adapter to redraw.
 */
package com.ld.sdk.charge.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ld.sdk.charge.listener.ChargeViewListener;
import com.ld.sdk.charge.entry.ChargeInfo;
import com.ld.sdk.charge.util.AmountUtils;

import java.util.List;

public class ChargeCouponsAdapter extends BaseAdapter {
    /**
     * Holds ChargeInfo.Coupons objects; CouponClickListener clears isSelect across this list
     * alone, so selection is exclusive only within one adapter.
     */
    List coupons;
    ChargeViewListener callback;
    Context context;
    final CouponsView owner;

    public ChargeCouponsAdapter(CouponsView owner,Context context,List data, ChargeViewListener callback) {
        this.owner=owner;
        this.coupons = data;
        this.callback = callback;
        this.context=context;
    }

    @Override
    public int getCount() {
        return coupons != null ? coupons.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // With no list, the position itself is returned as the item.
        return coupons == null ? position : coupons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CouponViewHolder viewHolder;
        // The row layout is looked up by resource name; a recycled row reuses the holder from its
        // tag instead of searching its views again.
        if (convertView == null) {
            convertView = LayoutInflater.from(owner.getContext()).inflate(this.owner.getResources().getIdentifier("ld_account_coupons_item","layout",context.getPackageName()), null);
            viewHolder = new CouponViewHolder(this,convertView,context);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CouponViewHolder)convertView.getTag();
        }

        // Every visual property is set on each path below, so a recycled row never keeps the
        // previous coupon's text, colors, visibility or selection icon.
        if (coupons != null && position < coupons.size()) {
            try {
                final ChargeInfo.Coupons coupon = (ChargeInfo.Coupons)coupons.get(position);
                // Type 1 gets the discount label and a fixed no-threshold note; other types get
                // the currency label and a minimum-spend note built from coupon.condition.
                if (coupon.type == 1) {
                    viewHolder.typeView.setText("折");
                    viewHolder.conditionView.setText("无门槛（部分游戏不支持使用）");
                } else {
                    viewHolder.typeView.setText("元");
                    viewHolder.conditionView.setText("满 " + coupon.condition + " 元可用");
                }

                // Type 4 then replaces the condition text and shows an amount: if couponRight
                // differs from remainingAmount as text, e.g. "10" against 6, the old amount view
                // shows 10, struck through by the holder, and the name shows 6; when they match,
                // only couponRight is shown.
                if (coupon.type == 4) {
                    viewHolder.conditionView.setText("立即抵扣");
                    if (!coupon.couponRight.equals(coupon.remainingAmount + "")) {
                        viewHolder.oldAmountView.setVisibility(View.VISIBLE);
                        viewHolder.oldAmountView.setText(AmountUtils.formatOriginalAmount(coupon.couponRight));
                        viewHolder.nameView.setText(AmountUtils.formatAmount(coupon.remainingAmount + ""));
                    } else {
                        viewHolder.oldAmountView.setVisibility(View.GONE);
                        viewHolder.nameView.setText(AmountUtils.formatAmount(coupon.couponRight));
                    }
                } else {
                    viewHolder.oldAmountView.setVisibility(View.GONE);
                    viewHolder.nameView.setText(coupon.name);
                }

                viewHolder.descView.setText(coupon.desc);
                // deadline is handed to CouponsView.formatDate as a millisecond string and shown
                // as yyyy-MM-dd.
                if (!coupon.hasDeadline) {
                    viewHolder.deadlineView.setText("有效期至：永久有效");
                } else {
                    viewHolder.deadlineView.setText("有效期至：" + this.owner.formatDate(coupon.deadline + ""));
                }

                // Unavailable coupons are drawn in light grey on a separate background with the
                // row layout disabled; available ones restore the dark palette and enable the row.
                if (!coupon.isAvailable) {
                    viewHolder.nameView.setTextColor(Color.parseColor("#EEEEEE"));
                    viewHolder.typeView.setTextColor(Color.parseColor("#EEEEEE"));
                    viewHolder.deadlineView.setTextColor(Color.parseColor("#E1E1E1"));
                    viewHolder.descView.setTextColor(Color.parseColor("#E1E1E1"));
                    viewHolder.conditionView.setTextColor(Color.parseColor("#E1E1E1"));
                    viewHolder.oldAmountView.setTextColor(Color.parseColor("#EEEEEE"));
                    viewHolder.itemLayout.setEnabled(false);
                    viewHolder.backgroundView.setBackgroundResource(this.owner.getResources().getIdentifier("ld_coupon_no_discount","drawable",this.owner.getContext().getPackageName()));
                } else {
                    viewHolder.nameView.setTextColor(Color.parseColor("#131313"));
                    viewHolder.typeView.setTextColor(Color.parseColor("#131313"));
                    viewHolder.deadlineView.setTextColor(Color.parseColor("#7D6444"));
                    viewHolder.descView.setTextColor(Color.parseColor("#000000"));
                    viewHolder.conditionView.setTextColor(Color.parseColor("#AB8A60"));
                    viewHolder.oldAmountView.setTextColor(Color.parseColor("#131313"));
                    viewHolder.itemLayout.setEnabled(true);
                    viewHolder.backgroundView.setBackgroundResource(this.owner.getResources().getIdentifier("ld_coupon_discount","drawable",this.owner.getContext().getPackageName()));
                }

                if (coupon.isSelect) {
                    viewHolder.selectView.setImageResource(this.owner.getResources().getIdentifier("ld_charge_selected","drawable",this.owner.getContext().getPackageName()));
                } else {
                    viewHolder.selectView.setImageResource(this.owner.getResources().getIdentifier("ld_charge_select_default","drawable",this.owner.getContext().getPackageName()));
                }

                viewHolder.selectView.setVisibility(View.VISIBLE);
                // A new listener bound to this coupon replaces whichever one a recycled row
                // carried.
                viewHolder.itemLayout.setOnClickListener(new CouponClickListener(this,coupon));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return convertView;
    }


}
