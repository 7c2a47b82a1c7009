/*
 * Shows a VIP upgrade notice with the new title, a remote header image and a grid of privilege
 * icons chosen by VIP level, then reports through a callback when the dialog closes. The
 * autoDismissed flag is shared with the dismiss listener. It stays true for the close button and
 * becomes false when the user opens the privileges page. With a null upgrade bean nothing is
 * built, close does nothing and the callback is never called.
 */
package com.ld.sdk.account.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ld.sdk.AccountManager;
import com.ld.sdk.account.entry.info.VipInfo;
import com.ld.sdk.common.util.CommonUtil;
import com.ld.sdk.common.util.LayoutUtil;
import com.ld.sdk.common.util.ResourceUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class VipNoticeDialog implements View.OnClickListener {
    Context context;
    private Dialog dialog;
    /**
     * Read by the dismiss listener; only the privilege button clears it.
     */
    boolean autoDismissed = true;

    public VipNoticeDialog(Context context, VipInfo.VipupBean vipupBean, BooleanResultCallback callback) {
        this.context = context;
        if (vipupBean != null) {
            View contentView = LayoutInflater.from(context).inflate(
                    ResourceUtil.getResId(context, "layout", "ld_dialog_sdk_vipnotice_layout"), null);
            ResourceUtil.findViewByName(context, "dialog_close", contentView).setOnClickListener(this);
            ResourceUtil.findViewByName(context, "see_privilege", contentView).setOnClickListener(this);
            LayoutUtil.adaptLayout(context, ResourceUtil.findViewByName(context, "dialog_content_layout", contentView));
            ((TextView) ResourceUtil.findViewByName(context, "vip_desc", contentView)).setText("恭喜您升级为" + vipupBean.vipTitle);
            ImageLoader.getInstance().displayImage(vipupBean.vipImgUrl, (ImageView) ResourceUtil.findViewByName(context, "top_img", contentView));
            GridView gridView = ResourceUtil.findViewByName(context, "privilege_grid", contentView);
            List<Integer> icons = buildPrivilegeIcons(vipupBean.vipLevel);
            // Layout depends on the icon count. Three or more use three stretched columns, and
            // three or fewer get extra top and bottom margins, so exactly three gets both.
            if (icons.size() > 2) {
                gridView.setNumColumns(3);
                gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
            }
            if (icons.size() <= 3) {
                // The cast assumes the grid sits in a LinearLayout.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) gridView.getLayoutParams();
                layoutParams.topMargin = CommonUtil.dip2px(this.context, 25.0f);
                layoutParams.bottomMargin = CommonUtil.dip2px(this.context, 10.0f);
                gridView.setLayoutParams(layoutParams);
            }
            gridView.setAdapter(new PrivilegeAdapter(this, icons));
            this.dialog = new Dialog(context, ResourceUtil.getResId(context, "style", "package_code_dialog_shadow"));
            this.dialog.setContentView(contentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            this.dialog.setOnDismissListener(new VipDismissListener(this, callback));
            this.dialog.show();
        }
    }

    /**
     * Icon counts build up by threshold: level 0 or below gives none, 1 to 3 gives two, 4 to 6
     * three, 7 to 9 six, 10 to 12 seven, and 13 or more all eight, matching the adapter's eight
     * titles.
     */
    private List<Integer> buildPrivilegeIcons(int vipLevel) {
        List<Integer> icons = new ArrayList<>();
        if (vipLevel >= 1) {
            icons.add(ResourceUtil.getResId(this.context, "drawable", "ld_vip_img_1"));
            icons.add(ResourceUtil.getResId(this.context, "drawable", "ld_vip_img_2"));
        }
        if (vipLevel >= 4) {
            icons.add(ResourceUtil.getResId(this.context, "drawable", "ld_vip_img_3"));
        }
        if (vipLevel >= 7) {
            icons.add(ResourceUtil.getResId(this.context, "drawable", "ld_vip_img_4"));
            icons.add(ResourceUtil.getResId(this.context, "drawable", "ld_vip_img_5"));
            icons.add(ResourceUtil.getResId(this.context, "drawable", "ld_vip_img_6"));
        }
        if (vipLevel >= 10) {
            icons.add(ResourceUtil.getResId(this.context, "drawable", "ld_vip_img_7"));
        }
        if (vipLevel >= 13) {
            icons.add(ResourceUtil.getResId(this.context, "drawable", "ld_vip_img_8"));
        }
        return icons;
    }

    @Override
    public void onClick(View view) {
        // Ids are resolved by name on each click and compared with the tapped view's id; other
        // views do nothing.
        if (view.getId() == ResourceUtil.getResId(this.context, "id", "dialog_close")) {
            close();
        } else if (view.getId() == ResourceUtil.getResId(this.context, "id", "see_privilege")) {
            // Cleared before close, so the dismiss listener reports false.
            this.autoDismissed = false;
            AccountManager.getInstance().showUserCenter(19000);
            close();
        }
    }

    public void close() {
        // The dialog is null when the bean was null, so closing then has no effect.
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
    }
}
