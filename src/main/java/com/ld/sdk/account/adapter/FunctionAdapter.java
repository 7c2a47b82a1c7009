/*
 * Drives the five fixed entries of the user-center function grid from parallel arrays of titles,
 * icon names and default descriptions, indexed by position. Selection is held in selectedPosition.
 * It gives the selected row a background in portrait, and in landscape it hides the divider of the
 * selected row and the one before it. refreshGrid and refreshGridState start the package and
 * coupon requests, whose callbacks write counts into cells 0 and 1 through the package-private
 * context and descriptions.
 */
package com.ld.sdk.account.adapter;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ld.sdk.account.AccountApiImpl;
import com.ld.sdk.account.entry.info.Session;
import com.ld.sdk.common.util.CommonUtil;
import com.ld.sdk.common.util.ResourceUtil;

/**
 * 具体功能 Adapter
 */

public class FunctionAdapter extends BaseAdapter {
    /**
     * titles, iconNames and descriptions are read at the same index, so all three must keep the
     * same length and order.
     */
    private String[] titles = new String[]{"礼包", "优惠券", "雷币钱包", "畅心会员", "设置",};
    private String[] iconNames = new String[]{
            "ld_user_center_gift_log", "ld_user_center_coupon_log",
            "ld_user_center_ldbit_log", "ld_user_center_ldvip_log",
            "ld_user_center_setting_log",
    };

    /**
     * Also the fallback texts the count callbacks restore, index 0 for gifts and 1 for coupons.
     */
    String[] descriptions = new String[]{
            "有0个可领", "有0个可用", "查看我的余额", "会员尊享特权", "账户安全管理"
    };

    /**
     * -1 means no row is selected, so no row matches in getView.
     */
    private int selectedPosition = -1;

    Context context;
    private boolean landscape;

    public FunctionAdapter(Context context) {
        this.context = context;
        // 横竖屏
        // Orientation is read once here; a later rotation is not reflected unless a new adapter is
        // made.
        landscape = context.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Redraws every row, since both the selected row and its neighbour's divider depend on this
     * value.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    public void setSelectedItem(int position) {
        setSelectedPosition(position);
    }

    public int getSelectedPosition(){
        return selectedPosition;
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public Object getItem(int position) {
        return titles[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        FunctionViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    ResourceUtil.getResourceId(context, "layout", "ld_function_item_layout"), null);
            holder = new FunctionViewHolder();

            holder.titleView = (TextView) ResourceUtil.findView(context, "function_title", convertView);
            holder.descView = (TextView) ResourceUtil.findView(context, "function_desc", convertView);
            holder.iconView = (ImageView) ResourceUtil.findView(context, "function_icon", convertView);
            holder.hotView = ResourceUtil.findView(context, "function_hot", convertView);
            holder.layout = (LinearLayout) ResourceUtil.findView(context, "function_layout", convertView);
            holder.lineView = ResourceUtil.findView(context, "function_line", convertView);

            convertView.setTag(holder);
        } else {
            holder = (FunctionViewHolder) convertView.getTag();
        }

        holder.titleView.setText(titles[position]);
        // The default is written only into an empty description, so a count written by a callback
        // is not overwritten when the row is bound again.
        if (holder.descView.getText().equals("")) {
            holder.descView.setText(descriptions[position]);
        }
        // For the settings row, the badge shows only when there is a session whose cardId is null
        // or empty; with no session it is hidden.
        if (position == 4) {
            final Session session = AccountApiImpl.getInstance().getCurSession();
            holder.hotView.setVisibility((session != null && (session.cardId == null || session.cardId.equals(""))) ? View.VISIBLE : View.GONE);
        }
        holder.iconView.setImageResource(ResourceUtil.getResourceId(
                context, "drawable", iconNames[position]));

        if (selectedPosition == position && CommonUtil.isPortrait(context)) {
            holder.layout.setBackgroundResource(ResourceUtil.getResourceId(context, "drawable",
                    "ld_port_function_item_bg"));
        } else {
            holder.layout.setBackgroundColor(Color.TRANSPARENT);
        }

        // With selectedPosition 2, rows 1 and 2 hide their divider, because 1 + 1 == 2 and 2 == 2.
        if (landscape && (selectedPosition == position + 1 || selectedPosition == position)) {
            holder.lineView.setVisibility(View.INVISIBLE);
        } else {
            holder.lineView.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    public void refreshGrid(GridView gridView) {
        // The PackageCountCallback later updates cell 0 of this grid with the claimable count.
        AccountApiImpl.getInstance().getPackageData(new PackageCountCallback(this, gridView));
    }

    public void refreshGridState(GridView gridView) {
        // The CouponCountCallback later updates cell 1 of this grid with the usable coupon count.
        AccountApiImpl.getInstance().getMyCoupon(new CouponCountCallback(this, gridView));
    }
}
