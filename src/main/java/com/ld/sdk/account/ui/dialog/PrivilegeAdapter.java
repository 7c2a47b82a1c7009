/*
 * Feeds a grid of VIP privileges, pairing the icon id at each position with the title at the same
 * index in a fixed eight-entry array.
 */
package com.ld.sdk.account.ui.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ld.sdk.common.util.ResourceUtil;

import java.util.List;

class PrivilegeAdapter extends BaseAdapter {
    /**
     * Order matters: titles line up by index with the icons buildPrivilegeIcons adds, which number
     * at most eight.
     */
    private String titles[] = new String[]{"生日福利", "优惠礼包", "活动特权",
            "专属客服", "会员活动", "雷币充值返", "节日福利", "超V福利包"};
    private List<Integer> iconIds;
    final VipNoticeDialog owner;

    PrivilegeAdapter(VipNoticeDialog owner, List list) {
        this.owner = owner;
        iconIds = list;
    }

    @Override
    public int getCount() {
        return this.iconIds.size();
    }

    @Override
    public Object getItem(int i) {
        return this.iconIds.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        PrivilegeViewHolder viewHolder;
        // Standard view recycling: a new row is inflated once and stores its holder as the tag,
        // and a reused row gets the holder back from that tag.
        if (view == null) {
            view = View.inflate(owner.context, ResourceUtil.getResId(owner.context, "layout", "ld_privilege_item_layout"), null);
            viewHolder = new PrivilegeViewHolder(this, view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (PrivilegeViewHolder) view.getTag();
        }
        viewHolder.icon.setImageResource(this.iconIds.get(i));
        viewHolder.nameView.setText(this.titles[i]);
        return view;
    }
}
