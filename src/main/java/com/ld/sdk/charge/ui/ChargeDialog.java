/*
 * Builds a single-button dialog from a layout and style looked up by name, with static factories
 * that fill title, content and button text and wrap the caller's ActionCallback in a
 * DismissClickListener. The constructor binds the views in initViews before any setter can run.
 * Outside touches are ignored and BackKeyListener consumes the back key, so for factory-made
 * dialogs the button's listener is what closes them. Separate left and right views can take their
 * own text and listeners.
 */
package com.ld.sdk.charge.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ChargeDialog extends Dialog {
   public TextView titleView;
   public TextView contentView;
   public TextView actionView;

   public TextView leftView;
   public TextView rightView;
   private LinearLayout actionLayout;

   public ChargeDialog(Context context) {
      super(context, context.getResources().getIdentifier("kkk_gift_dialog","style", context.getPackageName()));
      this.initViews(context);
   }

   public static ChargeDialog buildCancelDialog(Activity activity, String message, ActionCallback listener) {
      // A null or empty message falls back to a fixed cancellation text; the title is blank and
      // the button gets a fixed confirm label.
      return buildDialog(activity, "", TextUtils.isEmpty(message)? "本次支付已取消，即将返回上一个页面":message, "确定", listener);
   }

   public static final void showMessage(Activity activity, String message) {
      // Passes no callback, so the button only dismisses the dialog.
      buildCancelDialog(activity, message, null).show();
   }

   /**
    * Gives the same dialog as buildCancelDialog for the same arguments.
    */
   public static ChargeDialog buildCancelNoticeDialog(Activity activity, String message, ActionCallback listener) {
      return buildDialog(activity, "", TextUtils.isEmpty(message)? "本次支付已取消，即将返回上一个页面":message, "确定", listener);
   }

   public static ChargeDialog buildDialog(Activity activity, String title, String content, String actionText, ActionCallback listener) {
      ChargeDialog dialog = new ChargeDialog(activity);
      dialog.setTitle(title);
      dialog.setContent(content);
      dialog.setActionText(actionText);
      // The listener dismisses first, then calls listener only when it is not null.
      dialog.setActionListener(new DismissClickListener(dialog, listener));
      return dialog;
   }

   public static ChargeDialog buildSuccessDialog(Activity activity, String message, ActionCallback listener) {
      return buildDialog(activity, "", TextUtils.isEmpty(message)? "本次订单已支付成功":message, "确定", listener);
   }

   public void hideAction() {
      this.actionView.setVisibility(View.GONE);
      this.actionLayout.setVisibility(View.VISIBLE);
   }

   public void initViews(Context context) {
      setContentView(context.getResources().getIdentifier("ld_charge_base_dialog","layout", context.getPackageName()));
      this.titleView = this.findViewById(context.getResources().getIdentifier("tv_title", "id", this.getContext().getPackageName()));
      this.contentView = this.findViewById(context.getResources().getIdentifier("tv_content", "id", this.getContext().getPackageName()));
      this.actionView = this.findViewById(context.getResources().getIdentifier("tv_action", "id", this.getContext().getPackageName()));
      this.actionLayout = this.findViewById(context.getResources().getIdentifier("ll_action", "id", this.getContext().getPackageName()));
      this.leftView = this.findViewById(context.getResources().getIdentifier("tv_left", "id", this.getContext().getPackageName()));
      this.rightView = this.findViewById(context.getResources().getIdentifier("tv_right", "id", this.getContext().getPackageName()));
      // Together with the back-key listener below, this keeps the dialog open until code dismisses
      // it, such as a button listener.
      this.setCanceledOnTouchOutside(false);
      this.setOnKeyListener(new BackKeyListener(this));
   }

   public void setActionText(String text) {
      this.actionView.setText(text);
   }

   public void setActionListener(View.OnClickListener listener) {
      this.actionView.setOnClickListener(listener);
   }

   public void setContent(String text) {
      this.contentView.setText(text);
   }

   public void setLeftRightText(String left, String right) {
      this.leftView.setText(left);
      this.rightView.setText(right);
   }

   public void setLeftRightListeners(View.OnClickListener left, View.OnClickListener right) {
      this.leftView.setOnClickListener(left);
      this.rightView.setOnClickListener(right);
   }

   /**
    * Overloads Dialog.setTitle with a String parameter, so String arguments, as in buildDialog, go
    * to titleView rather than the window title.
    */
   public void setTitle(String title) {
      this.titleView.setText(title);
   }
}
