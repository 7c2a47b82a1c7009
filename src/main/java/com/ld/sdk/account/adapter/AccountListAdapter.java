/*
 * Backs a list of saved accounts by showing each PublicUserInfo's username in a single TextView
 * row. The list is held by reference, and the adapter itself never calls notifyDataSetChanged, so
 * changes show only after an outside redraw. Row ids are simply the positions.
 */
package com.ld.sdk.account.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ld.sdk.account.entry.info.PublicUserInfo;
import com.ld.sdk.common.util.ResourceUtil;

import java.util.List;

/**
 * Rows of the saved-account picker: one line with the user name each.
 */
public class AccountListAdapter extends BaseAdapter {
    private final Activity activity;
    private final List<PublicUserInfo> users;

    public AccountListAdapter(Activity activity, List<PublicUserInfo> users) {
        this.activity = activity;
        this.users = users;
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public Object getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The row layout's root must be a TextView; recycled rows are reused as they are, and only
        // their text is reset.
        TextView row = (TextView) convertView;
        if (row == null) {
            row = (TextView) LayoutInflater.from(activity).inflate(ResourceUtil.getResourceId(activity, "layout", "ld_account_list_item"), parent, false);
        }
        row.setText(users.get(position).username);
        return row;
    }
}
