/*
 * Lists the user's coupons in an Android adapter view. Rows are inflated once and reused through a
 * CouponViewHolder kept as the view's tag. On every bind the raw item is converted by
 * CommonUtil.convertCoupon, and its type picks the unit and condition text, with type 4 showing a
 * struck-out original amount. Expired state picks greyed or normal colours and background, and
 * isDate picks a permanent or dated deadline. updateData swaps the whole list and asks for a
 * redraw.
 */
package com.ld.sdk.account.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ld.sdk.account.entry.account.AccountData;
import com.ld.sdk.account.entry.account.CouponItem;
import com.ld.sdk.common.util.AmountUtil;
import com.ld.sdk.common.util.CommonUtil;
import com.ld.sdk.common.util.ResourceUtil;

import java.util.List;

/**
 * 我的优惠券Adapter
 */
public class CouponsAdapter extends BaseAdapter {

    /**
     * Package-private so CouponViewHolder can use it for resource lookups.
     */
    Context mContext;
    private List<CouponItem> itemList;
    /**
     * Approximate screen dpi, read by CouponViewHolder to choose the name text size.
     */
    int mDpi;

    public CouponsAdapter(Context context, List<CouponItem> itemList) {
        this.mContext = context;
        this.itemList = itemList;
        // density times 160, truncated: density 3.0 gives 480, and 1.33 gives 212.8, which becomes
        // 212.
        mDpi = (int)(mContext.getResources().getDisplayMetrics().density * DisplayMetrics.DENSITY_DEFAULT);
    }

    /**
     * Stores the caller's list reference and redraws; a null list makes getCount return 0.
     */
    public void updateData(List<CouponItem> couponItems) {
        this.itemList = couponItems;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return itemList != null ? itemList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Expects a non-null list and an in-range position, as the adapter view supplies after
        // getCount.
        return itemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        CouponViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(mContext, ResourceUtil.getResourceId(mContext, "layout", "ld_account_coupons_item"), null);
            holder = new CouponViewHolder(this, convertView);
            convertView.setTag(holder);
        } else {
            holder = (CouponViewHolder)convertView.getTag();
        }

        // Only the last row gets 30dp of bottom padding; every other row is reset to 0 because
        // views are recycled.
        convertView.setPadding(0, 0, 0, position == itemList.size() - 1 ? CommonUtil.dip2px(mContext, 30.0f) : 0);

        if (itemList != null && position < itemList.size()) {
            // 每次显示界面数据时重新转化
            try {
                CouponItem item = CommonUtil.convertCoupon(itemList.get(position));

                // Type 1 shows "折" with no threshold; every other type shows "元" and a minimum
                // spend, which type 4 then overwrites.
                if (item.couponType == 1) {
                    holder.typeView.setText("折");
                    holder.conditionView.setText("无门槛（部分游戏不支持使用）");
                } else {
                    holder.typeView.setText("元");
                    holder.conditionView.setText("满 " + item.couponCondition + " 元可用");
                }

                if (item.couponType == 4) {
                    holder.conditionView.setText("立即抵扣");
                    // Compares as text: with couponRight "50" and remainingAmount 30, "30"
                    // differs, so 50 is shown struck through and 30 becomes the name.
                    if (!item.couponRight.equals(item.remainingAmount + "")) {
                        holder.oldAmountView.setVisibility(View.VISIBLE);
                        holder.oldAmountView.setText(AmountUtil.formatOriginalAmount(item.couponRight));
                        holder.nameView.setText(AmountUtil.formatAmount(item.remainingAmount + ""));
                    } else {
                        holder.oldAmountView.setVisibility(View.GONE);
                        holder.nameView.setText(AmountUtil.formatAmount(item.couponRight));
                    }
                } else {
                    holder.oldAmountView.setVisibility(View.GONE);
                    holder.nameView.setText(item.name);
                }

                // Every colour and the background are set in both branches, so a recycled row
                // never keeps the look of a coupon it showed earlier.
                if (item.isexired == 1) {
                    holder.nameView.setTextColor(Color.parseColor("#EEEEEE"));
                    holder.typeView.setTextColor(Color.parseColor("#EEEEEE"));
                    holder.deadlineView.setTextColor(Color.parseColor("#E1E1E1"));
                    holder.descView.setTextColor(Color.parseColor("#E1E1E1"));
                    holder.conditionView.setTextColor(Color.parseColor("#E1E1E1"));
                    holder.oldAmountView.setTextColor(Color.parseColor("#EEEEEE"));

                    holder.backgroundView.setBackgroundResource(ResourceUtil.getResourceId(mContext, "drawable", "ld_coupon_no_discount"));
                } else {
                    holder.nameView.setTextColor(Color.parseColor("#131313"));
                    holder.typeView.setTextColor(Color.parseColor("#131313"));
                    holder.deadlineView.setTextColor(Color.parseColor("#7D6444"));
                    holder.descView.setTextColor(Color.parseColor("#000000"));
                    holder.conditionView.setTextColor(Color.parseColor("#AB8A60"));
                    holder.oldAmountView.setTextColor(Color.parseColor("#131313"));
                    holder.backgroundView.setBackgroundResource(ResourceUtil.getResourceId(mContext, "drawable", "ld_coupon_discount"));
                }
                // 优惠券具体描述
                holder.descView.setText(item.couponDesc);
                // 优惠券有效期
                if (item.isDate == 0) {
                    holder.deadlineView.setText("有效期至：永久有效");
                } else {
                    // Appending "000" multiplies minDate by 1000 as text, e.g. 12 becomes "12000",
                    // before AccountData.stampToDate formats it.
                    holder.deadlineView.setText("有效期至：" + AccountData.stampToDate(item.minDate + "000"));
                }

            } catch (Exception e) {
                // Any failure while binding is only printed; the row is still returned, possibly
                // with some values left from its previous use.
                e.printStackTrace();
            }
        }
        return convertView;
    }
}
