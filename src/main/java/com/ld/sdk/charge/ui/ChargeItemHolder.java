/*
 * Caches the four child views of one inflated payment-list row, so ChargeListAdapter.getView can
 * rebind a recycled row without finding them again. The holder is stored as the row's tag, and
 * each view is found by resource name through ResourceUtils.
 */
package com.ld.sdk.charge.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ld.sdk.charge.util.ResourceUtils;

public class ChargeItemHolder {
    final ChargeListAdapter adapter;

    View itemLayout;
    TextView nameText;
    ImageView iconView;
    ImageView selectIconView;

    public ChargeItemHolder(ChargeListAdapter adapter, View view, Context context) {
        this.adapter = adapter;
        itemLayout = ResourceUtils.findView(context, "payItemLayout", view);
        nameText = (TextView) ResourceUtils.findView(context, "payNameView", view);
        iconView = (ImageView) ResourceUtils.findView(context, "play_icon", view);
        selectIconView = (ImageView) ResourceUtils.findView(context, "play_select_status_icon", view);
    }
}
