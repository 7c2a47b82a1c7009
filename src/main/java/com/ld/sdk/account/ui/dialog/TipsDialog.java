/*
 * Both buttons share this dialog as their click listener; a click dismisses the dialog first and
 * then runs the exit or continue callback, chosen by view id. Either listener may be left null or
 * set at any time before the click, and the constructor does not show the dialog.
 */
package com.ld.sdk.account.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;

import com.ld.sdk.common.util.ResourceUtil;

/**
 * 退出游戏确认框：退出游戏 / 继续游戏，没有关闭按钮
 */
public class TipsDialog extends Dialog implements View.OnClickListener {
    private final Activity activity;
    private ExitListener exitListener;
    private ContinueListener continueListener;

    public TipsDialog(Activity activity) {
        super(activity, ResourceUtil.getResourceId(activity, "style", "kkk_gift_dialog"));
        this.activity = activity;
        View view = LayoutInflater.from(activity).inflate(ResourceUtil.getResourceId(activity, "layout", "ld_dialog_tips"), null);
        ResourceUtil.findViewByName(activity, "tips_exit", view).setOnClickListener(this);
        ResourceUtil.findViewByName(activity, "tips_continue", view).setOnClickListener(this);
        setContentView(view);
        // Back presses and outside taps cannot close it, so the user must pick one of the two
        // buttons.
        setCancelable(false);
    }

    public void setExitListener(ExitListener listener) {
        this.exitListener = listener;
    }

    public void setContinueListener(ContinueListener listener) {
        this.continueListener = listener;
    }

    @Override
    public void onClick(View v) {
        dismiss();
        // The id is looked up by name and compared; any other view, here the continue button,
        // takes the continue branch.
        if (v.getId() == ResourceUtil.getResourceId(activity, "id", "tips_exit")) {
            if (exitListener != null) {
                exitListener.onExit();
            }
        } else if (continueListener != null) {
            continueListener.onContinue();
        }
    }
}
