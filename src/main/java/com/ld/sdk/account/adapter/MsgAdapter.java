/*
 * Fills a list view with message entries, binding title, content and time by view name into a
 * recycled row layout. Data comes in through setData, which swaps the list without redrawing, or
 * through updateData, which also redraws. A null list shows no rows. The item listener is read
 * only when a row is tapped, so it may be set after rows exist.
 */
package com.ld.sdk.account.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ld.sdk.AccountManager;
import com.ld.sdk.account.entry.info.AccountMsgInfo;
import com.ld.sdk.common.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Message rows (title, content, time). With an item listener (the post-login message dialog) a
 * row tap tells it and opens the user centre's messages.
 */
public class MsgAdapter extends BaseAdapter {
    private final Context context;
    private List<AccountMsgInfo> list = new ArrayList<>();
    private MsgItemListener itemListener;

    public MsgAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<AccountMsgInfo> list) {
        this.list = list;
    }

    public void updateData(List<AccountMsgInfo> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void setItemListener(MsgItemListener itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The click handler is attached once, when a row is first inflated, and recycled rows keep
        // it; because it reads the field at click time, it always sees the current listener.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(ResourceUtil.getResId(context, "layout", "ld_msg_item_layout"), parent, false);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a listener a tap does nothing, so the user centre opens only from an
                    // adapter that was given a listener.
                    if (itemListener != null) {
                        itemListener.onItemClick();
                        AccountManager.getInstance().showUserCenter(10000);
                    }
                }
            });
        }
        AccountMsgInfo info = list.get(position);
        ((TextView) ResourceUtil.findViewByName(context, "msg_title", convertView)).setText(info.title);
        ((TextView) ResourceUtil.findViewByName(context, "msg_content", convertView)).setText(info.content);
        ((TextView) ResourceUtil.findViewByName(context, "msg_time", convertView)).setText(info.time);
        return convertView;
    }
}
