/*
 * Caches the views of one coupon row, found by id name in the host package, and applies layout
 * changes that hold for the row's lifetime. Width and margins depend on the display shape and on
 * the owning CouponsView's orientation flag, and the strike-through on the old amount is set once
 * here, so getView only changes its text and visibility.
 */
package com.ld.sdk.charge.ui;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class CouponViewHolder {
    final ChargeCouponsAdapter adapter;
    public View backgroundView;
    public LinearLayout itemLayout;
    public TextView nameView;
    public TextView typeView;
    public TextView deadlineView;
    public TextView descView;
    public TextView conditionView;
    public TextView oldAmountView;
    public RelativeLayout couponLayout;
    public ImageView selectView;

    public CouponViewHolder(ChargeCouponsAdapter adapter, View view, Context context) {
        this.adapter = adapter;
        itemLayout = (LinearLayout) view
                .findViewById(this.adapter.owner.getResources().getIdentifier("coupons_item_layout","id", context.getPackageName()));
        backgroundView = view
                .findViewById(this.adapter.owner.getResources().getIdentifier("backgroundView","id", context.getPackageName()));
        nameView = (TextView) view
                .findViewById(this.adapter.owner.getResources().getIdentifier("nameView","id", context.getPackageName()));
        typeView = (TextView) view
                .findViewById(this.adapter.owner.getResources().getIdentifier("typeView","id", context.getPackageName()));
        deadlineView = (TextView) view
                .findViewById(this.adapter.owner.getResources().getIdentifier("deadlineView","id", context.getPackageName()));
        descView = (TextView) view
                .findViewById(this.adapter.owner.getResources().getIdentifier("descView","id", context.getPackageName()));
        conditionView = (TextView) view
                .findViewById(this.adapter.owner.getResources().getIdentifier("conditionView","id", context.getPackageName()));
        oldAmountView = (TextView) view
                .findViewById(this.adapter.owner.getResources().getIdentifier("old_amount","id", context.getPackageName()));
        selectView = (ImageView) view
                .findViewById(this.adapter.owner.getResources().getIdentifier("selectView","id", context.getPackageName()));
        couponLayout = (RelativeLayout) view
                .findViewById(this.adapter.owner.getResources().getIdentifier("account_coupons_layout","id", context.getPackageName()));
        // When the display is wider than tall, the background is narrowed to two fifths of the
        // display width and centered, e.g. 1920 by 1080 gives 768 px.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            int width = wm.getDefaultDisplay().getWidth();
            int height = wm.getDefaultDisplay().getHeight();
            if (width > height) {
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(this.backgroundView.getLayoutParams());
                lp.width = width * 2 / 5;
                lp.addRule(RelativeLayout.CENTER_IN_PARENT);
                this.backgroundView.setLayoutParams(lp);
            }
        }

        // The cast requires selectView's parent in the row layout to be a LinearLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) selectView.getLayoutParams();
        // This uses the owner's configuration-based flag, not the width and height compared above.
        // Portrait gives the icon a 28 dp left margin; otherwise the row gets 25 dp left padding
        // and the icon 50 dp, e.g. 28 dp at density 2.0 gives 56 px.
        if (adapter.owner.portrait) {
            params.leftMargin = adapter.owner.dpToPx(adapter.context, 28.0F);
        } else {
            view.setPadding(adapter.owner.dpToPx(adapter.context, 25.0F), 0, 0, 0);
            params.leftMargin = adapter.owner.dpToPx(adapter.context, 50.0F);
        }

        selectView.setLayoutParams(params);
        // OR keeps the existing paint flags while adding the strike-through.
        oldAmountView.setPaintFlags(oldAmountView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }
}
