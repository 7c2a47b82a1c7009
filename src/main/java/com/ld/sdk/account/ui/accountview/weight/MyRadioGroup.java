/*
 * Builds the tab row in code from a title array: each title gets a cell holding a RadioButton
 * without its circle and a hidden red dot, and the cells share the width equally. titles, tabs and
 * dots are parallel arrays indexed alike, so setSelect and setHotStatus may only be called after
 * setTitleData and with an index below the title count. Calling setTitleData again removes the old
 * cells and rebuilds everything.
 */
package com.ld.sdk.account.ui.accountview.weight;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * A row of tabs, one per title, each with a red dot for new items. Choosing a tab (tap or
 * setSelect) checks it and tells the listener its title.
 */
public class MyRadioGroup extends LinearLayout {
    private String[] titles;
    private RBOnClickListener listener;
    private RadioButton[] tabs;
    private View[] dots;

    public MyRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setTitleData(String[] titles, RBOnClickListener l) {
        this.titles = titles;
        this.listener = l;
        removeAllViews();
        tabs = new RadioButton[titles.length];
        dots = new View[titles.length];
        // density is truncated to an int, so on a 1.5 density screen dp is 1 and 40 * dp gives 40
        // px, not 60.
        int dp = (int) getResources().getDisplayMetrics().density;
        for (int i = 0; i < titles.length; i++) {
            final int index = i;
            FrameLayout cell = new FrameLayout(getContext());
            RadioButton tab = new RadioButton(getContext());
            // With no radio circle only the text shows, and its color alone marks the checked tab.
            tab.setButtonDrawable(null);
            tab.setGravity(Gravity.CENTER);
            tab.setText(titles[i]);
            // The first matching state set wins: checked tabs get #FFB31A, and the empty set
            // catches every other state with #333333, so it must stay last.
            tab.setTextColor(new ColorStateList(new int[][]{{android.R.attr.state_checked}, {}},
                    new int[]{Color.parseColor("#FFB31A"), Color.parseColor("#333333")}));
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tabs are not inside a RadioGroup, so setSelect unchecks the others by
                    // hand.
                    setSelect(index);
                }
            });
            cell.addView(tab, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 40 * dp));
            GradientDrawable red = new GradientDrawable();
            red.setShape(GradientDrawable.OVAL);
            red.setColor(Color.RED);
            View dot = new View(getContext());
            dot.setBackground(red);
            dot.setVisibility(GONE);
            // The dot is 8 dp square, pinned to the cell's top end corner and pushed 8 dp in from
            // the top and the end.
            FrameLayout.LayoutParams dotParams = new FrameLayout.LayoutParams(8 * dp, 8 * dp, Gravity.TOP | Gravity.END);
            dotParams.setMargins(0, 8 * dp, 8 * dp, 0);
            cell.addView(dot, dotParams);
            // Width 0 with weight 1 gives each cell an equal share of the row.
            addView(cell, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            tabs[i] = tab;
            dots[i] = dot;
        }
        // The first tab is checked directly, not through setSelect, so the listener is not told at
        // setup; an empty array leaves no tab checked.
        if (tabs.length > 0) tabs[0].setChecked(true);
    }

    public void setSelect(int index) {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setChecked(i == index);
        }
        // The listener is told even when the index was already chosen; an index outside titles
        // throws ArrayIndexOutOfBoundsException.
        if (listener != null) listener.listener(titles[index]);
    }

    public void setHotStatus(int index, boolean show) {
        // Only the visibility changes; the dot keeps its place over the tab.
        dots[index].setVisibility(show ? VISIBLE : GONE);
    }
}
