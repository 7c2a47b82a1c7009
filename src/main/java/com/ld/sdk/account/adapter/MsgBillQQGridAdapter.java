/*
 * Drives a fixed three-cell grid whose titles come from the titles array, with each position
 * matching its index. Callers mark the selected cell through setSelectedPosition or
 * setSelectedItem, and both redraw. refreshGrid asks for the message list and redraws once the
 * unread flag is known. Each getView call resets the dot and the background, so recycled cells
 * never keep a stale state.
 */
package com.ld.sdk.account.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.ld.sdk.account.AccountApiImpl;
import com.ld.sdk.account.entry.info.AccountMsgInfo;
import com.ld.sdk.account.listener.MsgListener;
import com.ld.sdk.common.util.CommonUtil;
import com.ld.sdk.common.util.ResourceUtil;

import java.util.List;

/**
 * The user centre's second grid: 0 messages (red dot while some are unseen), 1 bills, 2 customer
 * service. The selected cell gets the same background as in the function grid.
 */
public class MsgBillQQGridAdapter extends BaseAdapter {
    private final String[] titles = {"消息", "充值记录", "客服"};
    private final Activity context;
    /**
     * The value -1 selects no cell, so no cell is highlighted until a position is set.
     */
    private int selectedPosition = -1;
    /**
     * False until the first message list comes back, so the dot stays hidden before then.
     */
    private boolean msgHot;

    public MsgBillQQGridAdapter(Activity context) {
        this.context = context;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedItem(int position) {
        setSelectedPosition(position);
    }

    /**
     * Fetches the messages and shows the dot on cell 0 while any is not yet stored as seen.
     */
    public void refreshGrid(GridView gridView) {
        AccountApiImpl.getInstance().getMsgList(new MsgListener() {
            @Override
            public void callback(List<AccountMsgInfo> list) {
                // A positive count of unseen messages turns the dot on, and a zero count turns it
                // off again at the next redraw.
                msgHot = CommonUtil.getNewCount(context, list, "msgSet") > 0;
                notifyDataSetChanged();
            }
        });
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
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(ResourceUtil.getResId(context, "layout", "ld_msg_bill_qq_item_layout"), parent, false);
        }
        ((TextView) ResourceUtil.findViewByName(context, "msg_grid_title", convertView)).setText(titles[position]);
        ResourceUtil.findViewByName(context, "msg_grid_hot", convertView).setVisibility(position == 0 && msgHot ? View.VISIBLE : View.GONE);
        // The highlight needs both the selected position and a portrait screen; in landscape every
        // cell stays transparent, the selected one included.
        if (position == selectedPosition && CommonUtil.isPortrait(context)) {
            convertView.setBackgroundResource(ResourceUtil.getResId(context, "drawable", "ld_port_function_item_bg"));
        } else {
            convertView.setBackgroundColor(Color.TRANSPARENT);
        }
        return convertView;
    }
}
