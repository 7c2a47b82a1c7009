/*
 * Holds the six views FunctionAdapter looks up once per inflated row and keeps as that row's tag.
 */
package com.ld.sdk.account.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 具体功能 ViewHolder
 */

class FunctionViewHolder {
    TextView titleView;
    TextView descView;
    ImageView iconView;
    LinearLayout layout;
    View hotView, lineView;
}
