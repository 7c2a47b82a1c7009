/*
 * Fills in the gift cell of the function grid once the package list arrives. It counts entries
 * whose id AccountApiImpl does not report as received. It then finds the first grid cell, writes
 * "有N个可领" or the default description, and shows the hot badge when CommonUtil reports new items
 * under the "giftSet" key. FunctionAdapter.refreshGrid creates it with the adapter and grid it
 * updates.
 */
package com.ld.sdk.account.adapter;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.ld.sdk.account.AccountApiImpl;
import com.ld.sdk.account.api.result.PackageResultInfo;
import com.ld.sdk.account.listener.PackageCallback;
import com.ld.sdk.common.util.CommonUtil;
import com.ld.sdk.common.util.ResourceUtil;

import java.util.List;

class PackageCountCallback implements PackageCallback {
    final FunctionAdapter adapter;
    final GridView gridView;

    PackageCountCallback(FunctionAdapter adapter, GridView gridView) {
        this.adapter = adapter;
        this.gridView = gridView;
    }

    @Override
    public void callback(List<PackageResultInfo.DataBean.ReceivedlistBean> receiveList) {
        // A null or empty list returns before touching the view, leaving the cell's earlier text
        // in place.
        if (receiveList == null || receiveList.size() <= 0) {
            return;
        }

        int count = 0;
        for (PackageResultInfo.DataBean.ReceivedlistBean pBean: receiveList) {
            // Counts packages not yet received: for three ids of which one is received, count
            // becomes 2.
            if (!AccountApiImpl.getInstance().isReceivePackage(pBean.id)) {
                count ++;
            }
        }

        // Row 0 may not be laid out yet or scrolled out of view; then nothing is updated.
        View view = gridView.getChildAt(0 - gridView.getFirstVisiblePosition());
        if (view == null) {
            return;
        }

        TextView descView = (TextView) ResourceUtil.findView(adapter.context, "function_desc", view);
        if (descView != null) {
            if (count > 0) {
                descView.setText("有" + count + "个可领");
            } else {
                // With nothing left to claim, the adapter's default text at index 0 is restored.
                descView.setText(adapter.descriptions[0]);
            }
        }

        // Counts new items against the "giftSet" key; any positive count shows the badge, and zero
        // hides it with GONE.
        int size = CommonUtil.getNewItemCount(adapter.context, receiveList, "giftSet");
        View hot = ResourceUtil.findView(adapter.context, "function_hot", view);
        if (hot != null) {
            hot.setVisibility(size > 0 ? View.VISIBLE : View.GONE);
        }
    }
}
