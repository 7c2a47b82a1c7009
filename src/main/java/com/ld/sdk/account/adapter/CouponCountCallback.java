/*
 * Fills in the coupon cell of the function grid once the coupon request answers. It counts coupons
 * whose isexired is not 1. It then finds the second grid cell, writes "有N张可用" or the default
 * description, and shows the hot badge when CommonUtil reports new coupons under the "couponSet"
 * key. FunctionAdapter.refreshGridState creates it with the adapter and grid it updates.
 */
package com.ld.sdk.account.adapter;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.ld.sdk.account.api.result.CouponResultInfo;
import com.ld.sdk.account.entry.account.CouponItem;
import com.ld.sdk.account.listener.CouponCallback;
import com.ld.sdk.common.util.CommonUtil;
import com.ld.sdk.common.util.ResourceUtil;

import java.util.List;

class CouponCountCallback implements CouponCallback {
    final FunctionAdapter adapter;
    final GridView gridView;

    CouponCountCallback(FunctionAdapter adapter, GridView gridView) {
        this.adapter = adapter;
        this.gridView = gridView;
    }

    @Override
    public void callback(CouponResultInfo result) {
        // A null result or an empty list returns before touching the view, so whatever text the
        // cell showed before stays as it was.
        if (result == null || result.availablelist == null ||
                result.availablelist.size() <= 0) {
            return;
        }

        final List<CouponItem> items = result.availablelist;
        int count = 0;
        for (CouponItem item : items) {
            // Anything other than 1 counts as usable; for isexired values 0, 1 and 2 the count is
            // 2.
            if (item.isexired != 1) {// 可用
                count ++;
            }
        }

        // Row 1 may not be laid out yet or scrolled out of view; then nothing is updated.
        View view = gridView.getChildAt(1 - gridView.getFirstVisiblePosition());
        if (view == null) {
            return;
        }

        TextView descView = (TextView) ResourceUtil.findView(adapter.context, "function_desc", view);
        if (descView != null) {
            if (count > 0) {
                descView.setText("有" + count + "张可用");
            } else {
                // With no usable coupons, the adapter's default text at index 1 is restored.
                descView.setText(adapter.descriptions[1]);
            }
        }

        // Counts new items against the "couponSet" key; any positive count shows the badge, and
        // zero hides it with GONE.
        int size = CommonUtil.getNewItemCount(adapter.context, items, "couponSet");
        View hot = ResourceUtil.findView(adapter.context, "function_hot", view);
        if (hot != null) {
            hot.setVisibility(size > 0 ? View.VISIBLE : View.GONE);
        }
    }
}
