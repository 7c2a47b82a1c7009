/*
 * Caches the icon and name views of one privilege row, looked up by resource name through the
 * dialog's context, so recycled rows skip the lookup.
 */
package com.ld.sdk.account.ui.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ld.sdk.common.util.ResourceUtil;

class PrivilegeViewHolder {
    final PrivilegeAdapter owner;
    ImageView icon;
    TextView nameView;

    PrivilegeViewHolder(PrivilegeAdapter owner, View view) {
        this.owner = owner;
        icon = ResourceUtil.findViewByName(owner.owner.context, "privilege_img", view);
        nameView = ResourceUtil.findViewByName(owner.owner.context, "privilege_name", view);
    }
}
