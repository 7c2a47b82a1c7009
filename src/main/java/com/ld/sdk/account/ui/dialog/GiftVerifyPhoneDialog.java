/*
 * Asks the user for an SMS code sent to the phone bound to the current session, then uses it to
 * claim a gift package. showVerify captures the mobile number and the bean's ids and shows the
 * layout. The get-code text requests a code and starts a countdown on itself, and the confirm
 * button sends the typed code through receiveGift. Replies arrive through
 * VerifyCodeRequestListener and ReceiveGiftResultListener, and finishCallback hands the final
 * result over once and closes the dialog. showVerify must run before any click, because it sets
 * every field the requests and the handlers use.
 */
package com.ld.sdk.account.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ld.sdk.VerifyCodeHelper;
import com.ld.sdk.account.AccountApiImpl;
import com.ld.sdk.account.api.GiftConfirmCallback;
import com.ld.sdk.account.api.result.PackageResultInfo;
import com.ld.sdk.account.entry.VerifyCodeType;
import com.ld.sdk.common.util.LdToastUitl;
import com.ld.sdk.common.util.ResourceUtil;

/**
 * 短信验证码dialog
 */
public class GiftVerifyPhoneDialog extends Dialog implements View.OnClickListener{

    /**
     * Package-private so the reply listeners can show toasts with it.
     */
    Context context;

    private EditText codeInput;
    private View contentView;

    private GiftConfirmCallback callback;


    private String mobile;
    private String giftId;
    private String receiveId;

    public GiftVerifyPhoneDialog(Context context) {
        super(context, ResourceUtil.getResourceId(context, "style", "kkk_gift_dialog"));
        this.context = context;
    }

    public void showVerify(PackageResultInfo.DataBean.ReceivedlistBean bean, GiftConfirmCallback callback) {
        mobile = AccountApiImpl.getInstance().getCurSession().mobile;
        // Both values become strings by concatenation: giftId from the bean's id and receiveId
        // from its gameid. They go to receiveGift in that order.
        giftId = bean.id + "";
        receiveId = bean.gameid +"";

        this.callback = callback;

        LayoutInflater layoutInflater = LayoutInflater.from(context);

        contentView = layoutInflater.inflate(ResourceUtil.getResourceId(context, "layout", "ld_gift_verify_phone_dialog_layout"), null);

        Button cancelButton = ResourceUtil.findViewByName(context, "tips_cancel_btn", contentView);
        Button confirmButton = ResourceUtil.findViewByName(context, "tips_confirm_btn", contentView);

        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        TextView titleTv = ResourceUtil.findViewByName(context, "tips_title", contentView);
        TextView tipsDesc = ResourceUtil.findViewByName(context, "tips_desc", contentView);
        TextView phoneDesc = ResourceUtil.findViewByName(context, "phone_desc_tv", contentView);

        titleTv.setText("该礼包需要验证手机短信");
        tipsDesc.setText("获取验证码");
        phoneDesc.setText("当前账号绑定的手机：" + mobile);

        // The description text also acts as the get-code button.
        tipsDesc.setOnClickListener(this);


        codeInput = ResourceUtil.findViewByName(context, "phone_verify_code_et", contentView);

        // Outside touches don't close it, so a result comes only from the buttons or a finished
        // claim.
        this.setCanceledOnTouchOutside(false);
        setContentView(contentView);
        show();
    }


    /**
     * Called for cancel with false, -1 and empty strings, and by ReceiveGiftResultListener for
     * every claim reply except codes 4 and -2. The callback is nulled so a second call only
     * dismisses.
     */
    final void finishCallback(boolean confirmed, int code, String message, String data) {
        if(callback != null){
            callback.callback(confirmed, code, message, data);
            callback = null;
        }

        dismiss();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        this.contentView = null;
        codeInput = null;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceUtil.getResourceId(context, "id", "tips_cancel_btn")) {
            finishCallback(false,-1, "", "");
        } else if (v.getId() == ResourceUtil.getResourceId(context, "id", "tips_confirm_btn")) {


            String code = codeInput.getText().toString();

            // An empty field is rejected here with a toast and sends no request; only exact
            // emptiness is checked, so spaces pass.
            if (!code.equals("")) {

                receiveGift(code);

            }else {
                LdToastUitl.ToastMessage(context, "验证码不能为空");
            }
        } else if (v.getId() == ResourceUtil.getResourceId(context, "id", "tips_desc")) {


            // The request goes out before the countdown starts on the tapped text view.
            requestCode();
            VerifyCodeHelper.startCountdown((TextView) v);

        }
    }

    private void requestCode() {
        // Uses the mobile number captured in showVerify with the receive-package code type; the
        // reply only produces a toast.
        AccountApiImpl.getInstance().waitCode(mobile, VerifyCodeType.TYPE_RECEIVE_PACKAGE,
                new VerifyCodeRequestListener(this));
    }

    //领取礼包
    private void receiveGift(String vCode) {
        AccountApiImpl.getInstance().receiveGift(giftId, receiveId, vCode,
                new ReceiveGiftResultListener(this));
    }
}
