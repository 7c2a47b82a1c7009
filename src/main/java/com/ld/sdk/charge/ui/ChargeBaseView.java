/*
 * Vertical LinearLayout base for charge screens: the constructor sizes the view to fill its parent
 * before subclass content is built, and each subclass supplies a title.
 */
package com.ld.sdk.charge.ui;

import android.content.Context;
import android.widget.LinearLayout;

public abstract class ChargeBaseView extends LinearLayout {
    public ChargeBaseView(Context context){
        super(context);

        initLayout();
    }

    public abstract String getTitle();

    private void initLayout(){
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        setLayoutParams(lp);
        setOrientation(VERTICAL);
    }
}
