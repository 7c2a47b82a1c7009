/*
 * Supplies the payment-method grid shown in ChargeView. Each row shows an icon, a label and a
 * selected or unselected mark for one integer pay type taken from the list. The current choice
 * lives in selectedPayType: ChargeItemClickListener writes it, and ChargeView reads it through
 * getSelectedPayType. After a change, rows whose type equals it show the selected icon. The coin
 * totals are kept here only so the click listener can pass them back to ChargeView.updateBitState.
 */
package com.ld.sdk.charge.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ld.sdk.charge.util.ResourceUtils;

import java.util.ArrayList;

public class ChargeListAdapter extends BaseAdapter {

    /**
     * Raw list of Integer pay-type codes. It is the same list object as ChargeInfo.chargeList, so
     * ChargeView's removal of type 5 before construction is visible here.
     */
    ArrayList payTypes;
    int totalCoins; //雷币总数
    int amountCoins; //所需雷币
    int selectedPayType = 0;
    private Context context;
    final ChargeView chargeView;

    public int getSelectedPayType() {
        return selectedPayType;
    }

    public ChargeListAdapter(ChargeView chargeView, Context context, ArrayList payTypes, int totalCoins, int amountCoins) {
        this.chargeView = chargeView;
        this.payTypes = payTypes;
        this.totalCoins = totalCoins;
        this.amountCoins = amountCoins;
        this.context = context;
        if (payTypes != null) {
            // Keeps the method ChargeView picked when this list offers it, and otherwise falls
            // back to the first listed type. A non-null but empty list makes get(0) throw.
            if (payTypes.contains(chargeView.selectedPayType)) {
                //缓存好的
                this.selectedPayType = chargeView.selectedPayType;
            } else {
                this.selectedPayType = (int) payTypes.get(0);
            }
        }
    }

    @Override
    public int getCount() {
        if (payTypes != null) {
            return payTypes.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (payTypes != null) {
            // The entry is unboxed and then boxed again, so callers get an Integer. With no list,
            // the position itself is returned.
            return (int) payTypes.get(position);
        }
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChargeItemHolder holder;
        View view;
        //复用已有的view
        if (convertView == null) {
            // A row is inflated only when no recycled view is offered. The layout id is looked up
            // by name in the host package, and inflating with a null parent drops the root's XML
            // layout params.
            view = LayoutInflater.from(chargeView.getContext()).inflate(chargeView.getResources().getIdentifier("ld_charge_list_item", "layout", context.getPackageName()), null);
            holder = new ChargeItemHolder(this, view, context);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ChargeItemHolder) view.getTag();
        }
        // A position past the end of the list returns the row without binding it.
        if (payTypes == null || position >= payTypes.size()) {
            return view;
        }
        try {
            final int payType = (int) payTypes.get(position);
            // A new listener is made on every bind, so a recycled row always carries its current
            // position and type.
            view.setOnClickListener(new ChargeItemClickListener(this, position, payType));

            if (selectedPayType == payType) {
                holder.selectIconView.setImageResource(ResourceUtils.getId(context, "drawable", "ld_charge_selected"));
            } else {
                holder.selectIconView.setImageResource(ResourceUtils.getId(context, "drawable", "ld_charge_select_default"));
            }

            // The row is enabled and shown again on every bind, because a recycled row may have
            // been hidden by the coin case below.
            holder.itemLayout.setEnabled(true);
            holder.itemLayout.setVisibility(View.VISIBLE);

            switch (payType) {
                case 1://微信
                    holder.nameText.setText("微信");
                    holder.iconView.setImageResource(ResourceUtils.getId(context, "drawable", "ld_charge_wechat_icon"));
                    break;

                case 3://支付宝
                    holder.nameText.setText("支付宝");
                    holder.iconView.setImageResource(ResourceUtils.getId(context, "drawable", "ld_charge_aliplay_icon"));
                    break;

                case 5://雷币
                    // Coin payment is hidden when the game id is "10086" or the product
                    // description mentions 雷币. The row still counts in getCount but collapses with
                    // GONE, and the early return skips setting the label and icon.
                    if (chargeView.gameId.equals("10086") || chargeView.productDesc.contains("雷币")) {
                        //不展示雷币支付方式
                        holder.itemLayout.setVisibility(View.GONE);
                        return view;
                    }
                    holder.nameText.setText("雷币支付");
                    holder.iconView.setImageResource(ResourceUtils.getId(context, "drawable", "ld_charge_ldbit_icon"));
                    break;

                case 7:
                    holder.nameText.setText("扫码支付");
                    holder.iconView.setImageResource(ResourceUtils.getId(context, "drawable", "ld_charge_qrcode_icon"));
                    break;

                default:
                    break;
            }
        } catch (Exception e) {
            // A failure while binding, such as a list element that is not an Integer, leaves the
            // row partly bound instead of crashing the grid.
            e.printStackTrace();
        }
        return view;
    }
}
