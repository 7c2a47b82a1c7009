/*
 * Shows a list of coupons in a dialog and, when the dialog closes, reports to the callback whether
 * the user closed it without choosing to view coupons. The constructor inflates the layout, wires
 * the close and view-coupon views to onClick, fills the list through CouponsAdapter and shows the
 * dialog at once. CouponDismissListener reads resultFlag when the dialog closes, so onClick has to
 * change the flag before it dismisses. Touching outside also closes the dialog and leaves the flag
 * true.
 */
package com.ld.sdk.account.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ld.sdk.AccountManager;
import com.ld.sdk.account.adapter.CouponsAdapter;
import com.ld.sdk.account.entry.account.CouponItem;
import com.ld.sdk.common.util.LayoutUtil;
import com.ld.sdk.common.util.ResourceUtil;

import java.util.List;

public class CouponDialog implements View.OnClickListener {
    private Context context;
    private Dialog dialog;
    /**
     * Value handed to the callback on dismissal; it stays true unless the view-coupon button was
     * pressed. Package-private so CouponDismissListener can read it.
     */
    boolean resultFlag = true;

    public CouponDialog(Context context, List<CouponItem> list, final BooleanResultCallback callback) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(ResourceUtil.getResourceId(context, "layout", "ld_dialog_coupon_layout"), null);
        ResourceUtil.findViewByName(context, "dialog_close", view).setOnClickListener(this);
        ResourceUtil.findViewByName(context, "see_coupon", view).setOnClickListener(this);
        LayoutUtil.adjustContentLayout(context, ResourceUtil.findViewByName(context, "dialog_content_layout", view));
        ((ListView) ResourceUtil.findViewByName(context, "couponsView", view)).setAdapter(new CouponsAdapter(context, list));
        this.dialog = new Dialog(context, ResourceUtil.getResourceId(context, "style", "package_code_dialog_shadow"));
        this.dialog.setCanceledOnTouchOutside(true);
        this.dialog.setContentView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Every way of closing reports through this listener: the close button, the view-coupon
        // button, a touch outside, or an external call to dismissDialog.
        this.dialog.setOnDismissListener(new CouponDismissListener(this, callback));
        this.dialog.show();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceUtil.getResourceId(this.context, "id", "dialog_close")) {
            dismissDialog();
        } else if (v.getId() == ResourceUtil.getResourceId(this.context, "id", "see_coupon")) {
            // Cleared before dismissDialog so the dismiss listener reports false for this path.
            this.resultFlag = false;
            AccountManager.getInstance().showUserCenter(7000);
            dismissDialog();
        }
    }

    /**
     * Nulls the dialog after dismissing it, so any later call does nothing.
     */
    public void dismissDialog() {
        if (this.dialog != null) {
            this.dialog.dismiss();
            this.dialog = null;
        }
    }
}
