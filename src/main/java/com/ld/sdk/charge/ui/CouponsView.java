/*
 * Shows an order's coupons in two lists by splitting ChargeInfo.order.couponsList on isAvailable;
 * the unavailable list and its title appear only when such coupons exist. Both lists use
 * ChargeCouponsAdapter with the same ChargeViewListener, and the adapters call back here for
 * dpToPx, formatDate and the portrait flag. Only the available list's adapter is kept, so
 * refreshList redraws that list alone.
 */
package com.ld.sdk.charge.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ld.sdk.charge.listener.ChargeViewListener;
import com.ld.sdk.charge.entry.ChargeInfo;
import com.ld.sdk.charge.util.ResourceUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class CouponsView extends ChargeBaseView {
    boolean portrait;
    private List availableCoupons;
    private ChargeCouponsAdapter adapter;
    private List unavailableCoupons;


    public CouponsView(Context context, ChargeInfo chargeInfo, ChargeViewListener callback, int ww, int wh) {
        super(context);

        // Must exist before initView fills it; unavailableCoupons is created only when an
        // unavailable coupon is found and otherwise stays null.
        availableCoupons = new ArrayList();

        initView(context, chargeInfo, callback, ww, wh);
    }

    @Override
    public String getTitle(){
        return "";
    }


    /**
     * Rounds to the nearest pixel by adding 0.5 before truncation, e.g. 25 dp at density 1.5 gives
     * 37.5 + 0.5 = 38.
     */
    final int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int)(dp * density + 0.5F);
    }


    /*
    * 日期: yyyy-MM-dd
    * 功能: 格式化日期
    * */
    final String formatDate(String date) {
        // date must be a decimal count of epoch milliseconds, or the Long constructor throws
        // NumberFormatException; the result uses the default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Long temptime = new Long(date);
        return sdf.format(new Date(temptime));
    }

    public void initView(Context context, ChargeInfo chargeInfo, ChargeViewListener callback, int ww, int wh) {
        // Inflating with this as root attaches the layout and returns this view, whose
        // LinearLayout params were set by ChargeBaseView, so the cast below holds.
        View view = LayoutInflater.from(context).inflate(this.getResources().getIdentifier("ld_account_coupons","layout",context.getPackageName()), this);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)view.getLayoutParams();
        portrait = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        // Portrait fills the width and wraps the height; landscape uses the caller's ww and wh
        // pixel sizes.
        if (portrait) {
            params.width = LayoutParams.FILL_PARENT;
            params.height = LayoutParams.WRAP_CONTENT;
        } else {
            params.width = ww;
            params.height = wh;
        }
        view.setLayoutParams(params);

        ListView listView = (ListView) ResourceUtils.findView(context, "listView", view);
        // chargeInfo.order must not be null; a null or empty couponsList leaves both lists empty.
        if (chargeInfo.order.couponsList != null && chargeInfo.order.couponsList.size() > 0) {
            List dataList = chargeInfo.order.couponsList;
            Iterator iter = dataList.iterator();

            while(iter.hasNext()) {
                ChargeInfo.Coupons bean = (ChargeInfo.Coupons)iter.next();
                if (bean.isAvailable) {
                    availableCoupons.add(bean);
                } else {
                    if (unavailableCoupons == null) {
                        unavailableCoupons = new ArrayList();
                    }

                    unavailableCoupons.add(bean);
                }
            }

            if (unavailableCoupons != null && unavailableCoupons.size() > 0) {
                View couponsTitleLayout = ResourceUtils.findView(context, "notavailable_title_layout", view);
                ListView unavailableListView = (ListView)ResourceUtils.findView(context, "notavailable_listView", view);
                couponsTitleLayout.setVisibility(View.VISIBLE);
                unavailableListView.setVisibility(View.VISIBLE);
                unavailableListView.setAdapter(new ChargeCouponsAdapter(this, context,unavailableCoupons, callback));
            }
        }

        adapter = new ChargeCouponsAdapter(this, context,availableCoupons, callback);
        listView.setAdapter(adapter);
        // The empty-state image appears only when the order has no coupons; if every coupon is
        // unavailable it stays hidden and the main list is empty.
        if ((chargeInfo.order.couponsList == null || chargeInfo.order.couponsList.size() == 0) && (unavailableCoupons == null || unavailableCoupons.size() == 0)) {
            ImageView bkEmptyView = view.findViewById(this.getResources().getIdentifier("bkEmptyView", "id", context.getPackageName()));
            bkEmptyView.setVisibility(View.VISIBLE);
        }

    }

    public void refreshList(){
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
