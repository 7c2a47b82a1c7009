/*
 * Drives the phone binding screen as a one- or two-step form over one phone field, one code field
 * and one action button. When the current session already has a mobile number, isUnBandPhone is
 * true and the form starts at step one with that number locked; the button then calls unbindPhone,
 * whose success moves the form to step two through setEditText(false). Without a stored number the
 * form opens directly at step two. Step two's button calls bingPhone, which sends old and new
 * numbers to modifyPhone and reports success to the caller's click listener.
 */
package com.ld.sdk.account.ui.accountview;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ld.sdk.AccountManager;
import com.ld.sdk.VerifyCodeHelper;
import com.ld.sdk.account.AccountApiImpl;
import com.ld.sdk.account.entry.VerifyCodeType;
import com.ld.sdk.account.entry.info.AccountInfo;
import com.ld.sdk.account.entry.info.Session;
import com.ld.sdk.account.listener.RequestListener;
import com.ld.sdk.common.util.LdDialogHelper;
import com.ld.sdk.common.util.LdToastUitl;
import com.ld.sdk.common.util.ResourceUtil;

public class UnbindPhoneView extends BaseAccountView {

    private EditText phoneNumber, code;

    /**
     * Its label doubles as the step marker: the click handler reads it to tell step two from step
     * one while rebinding.
     */
    Button bindPhone;

    TextView getCode;

    private TextView stepDesc;

    /**
     * True when the session had a mobile number at construction; it is set only at the end of
     * initView and never changed afterwards in this class.
     */
    boolean isUnBandPhone = false;
    /**
     * Refreshed from AccountManager in initView and on every getTitle call; bingPhone and
     * setEditText read its mobile field.
     */
    private Session session;

    public UnbindPhoneView(Activity activity, View.OnClickListener clickListener) {
        super(activity);
        initView(activity, clickListener);
    }

    @Override
    public String getTitle() {
        // Re-reads the session so the title follows the current binding: no session or no stored
        // mobile gives the bind title, otherwise the rebind title.
        session = AccountManager.getInstance().getCurSession();
        if (session == null || session.mobile == null) {
            return "绑定手机";
        }
        return "换绑手机";
    }

    private void initView(final Activity activity, final View.OnClickListener clickListener) {
        session = AccountManager.getInstance().getCurSession();
        View view = LayoutInflater.from(activity).inflate(
                getResources().getIdentifier("ld_unbind_phone", "layout", activity.getPackageName()),
                UnbindPhoneView.this);
        phoneNumber = view.findViewById(ResourceUtil.getResourceId(activity, "id",
                "bind_phone_number"));
        code = (EditText) view
                .findViewById(ResourceUtil.getResourceId(activity, "id", "bind_phone_code"));
        bindPhone = (Button) view
                .findViewById(ResourceUtil.getResourceId(activity, "id", "account_bind_phone"));
        stepDesc = (TextView) view
                .findViewById(ResourceUtil.getResourceId(activity, "id", "step_desc"));

        bindPhone.setText("下一步");
        bindPhone.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // setEditText labels the button 下一步 for step one and 完成 for step two, so the label
                // is what separates the two rebinding steps here.
                String buttonText = bindPhone.getText().toString();
                if (!isUnBandPhone) {// 绑定新号码
                    bingPhone(activity, clickListener);
                } else {
                    if ("完成".equals(buttonText))// 换绑绑定新号码
                    {
                        bingPhone(activity, clickListener);
                    } else {// 换绑解绑
                        unbindPhone(activity, clickListener);
                    }
                }
            }
        });

        getCode = (TextView) view
                .findViewById(ResourceUtil.getResourceId(activity, "id", "bind_phone_get_code"));
        getCode.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String txt = getCode.getText().toString();
                // When isCountingDown returns true, this click does not request a code.
                boolean isCountingDown = VerifyCodeHelper.isCountingDown(activity, phoneNumber, code, null);
                if (!isCountingDown) {
                    // Returns early unless the link shows the reload_code string resource, so
                    // clicks on any other label are ignored.
                    if (!txt.equalsIgnoreCase(activity.getString(ResourceUtil.getResourceId(activity, "string",
                            "reload_code")))) {
                        return;
                    }
                    // Both branches request a code for the number currently in the field; in step
                    // one of rebinding that is the locked stored number.
                    if (!isUnBandPhone) {// 绑定新号码
                        bindWaitCode(activity);
                    } else {// 换绑
                        unBindWaitCode(activity);
                    }
                }
            }
        });
        // Computed after the listeners are attached but before setEditText, which reads it to pick
        // the starting step; calling setEditText earlier would always build the plain bind form.
        isUnBandPhone = session != null && session.mobile != null;
        setEditText(true);
    }

    /**
     * Sends the shown number and code to unBindPhone behind a non-cancelable progress dialog. The
     * dialog is dismissed before the result is checked, and when checkResultWithClick accepts the
     * result the form moves to step two with the phone field unlocked and cleared.
     */
    public void unbindPhone(final Activity activity, final View.OnClickListener clickListener) {
        AccountInfo accountInfo = new AccountInfo();
        accountInfo.phone = phoneNumber.getText().toString();
        accountInfo.verifyCode = code.getText().toString();
        final Dialog dialog = LdDialogHelper.showProgress(activity, "正在解绑手机号...", false);
        AccountApiImpl.getInstance().unBindPhone(accountInfo,new RequestListener() {
            @Override
            public void callback(int retCode, String msg) {
                dialog.dismiss();
                if (VerifyCodeHelper.checkResultWithClick(activity, retCode, msg, clickListener)) {
                    setEditText(false);
                }
            }
        });
    }

    /**
     * The old number comes from the session and the new one from the field. On return code 1000
     * the caller's listener receives a fresh View tagged 13000 so it can react to the finished
     * binding; the server message is toasted whether the call succeeded or not.
     */
    public void bingPhone(final Activity activity, final View.OnClickListener clickListener) {
        AccountInfo accountInfo = new AccountInfo();
        accountInfo.phone = session.mobile;
        accountInfo.newPhone = phoneNumber.getText().toString();
        accountInfo.verifyCode = code.getText().toString();
        final Dialog dialog = LdDialogHelper.showProgress(activity, "绑定手机中...", false);
        AccountApiImpl.getInstance().modifyPhone(accountInfo,
                new RequestListener() {
                    @Override
                    public void callback(int retCode, String msg) {
                        dialog.dismiss();
                        if (retCode == 1000) {
                            View v = new View(activity);
                            v.setTag(13000);
                            clickListener.onClick(v);
                        }
                        LdToastUitl.ToastMessage(activity, msg);
                    }
                });
    }

    /**
     * On return code 1000 the helper shows the message and starts the countdown on the code link,
     * which then blocks further requests until it ends; any other code only shows the message.
     */
    public void unBindWaitCode(final Activity activity) {
        final Dialog dialog = LdDialogHelper.showProgress(activity, "正在获取验证码", false);
        AccountManager.getInstance().waitCode(
                phoneNumber.getText().toString(),
                VerifyCodeType.TYPE_UNBIND_PHONE_CODE,
                new RequestListener() {
                    @Override
                    public void callback(int retCode, String msg) {
                        dialog.dismiss();
                        if (retCode == 1000) {
                            VerifyCodeHelper.showToastAndCountdown(activity, msg,
                                    getCode);
                        } else {
                            LdToastUitl.ToastMessage(activity, msg);
                        }
                    }
                });
    }

    /**
     * Follows the same dialog, request and countdown handling as unBindWaitCode, with the same
     * verify code type and the same phone field.
     */
    public void bindWaitCode(final Activity activity) {
        final Dialog dialog = LdDialogHelper.showProgress(activity, "正在获取验证码", false);
        AccountManager.getInstance().waitCode(
                phoneNumber.getText().toString(),
                VerifyCodeType.TYPE_UNBIND_PHONE_CODE,
                new RequestListener() {
                    @Override
                    public void callback(int retCode, String msg) {
                        dialog.dismiss();
                        if (retCode == 1000) {
                            VerifyCodeHelper.showToastAndCountdown(activity, msg,
                                    getCode);
                        } else {
                            LdToastUitl.ToastMessage(activity, msg);
                        }
                    }
                });
    }

    /**
     * Rebuilds the form for a step: lockPhone true on a session with a stored number gives step
     * one, while lockPhone false or no stored number gives step two. Each call clears the code,
     * restores the link label and colour and resets the shared countdown, so a countdown from step
     * one does not carry into step two.
     */
    final void setEditText(boolean lockPhone) {
        // Returns quietly when the layout lacks the step_desc view, leaving every other control
        // untouched.
        if (stepDesc == null) {
            return;
        }
        stepDesc.setVisibility(isUnBandPhone ? VISIBLE : GONE);
        code.setText("");
        getCode.setText("获取验证码");
        getCode.setTextColor(Color.parseColor("#FFB31A"));
        VerifyCodeHelper.resetCountdown();

        // The field is first made non-focusable and the step-two branch turns focus back on; step
        // one keeps it off so the stored number cannot be edited.
        phoneNumber.setCursorVisible(false);
        phoneNumber.setFocusable(false);
        phoneNumber.setFocusableInTouchMode(false);
        if (!isUnBandPhone || !lockPhone) { // 绑定新手机
            phoneNumber.setEnabled(true);
            phoneNumber.setFocusable(true);
            phoneNumber.setCursorVisible(true);
            phoneNumber.setFocusableInTouchMode(true);
            phoneNumber.requestFocus();

            bindPhone.setText("完成");
            phoneNumber.setText("");
            phoneNumber.setHint(isUnBandPhone ? "请输入新手机号" : "请输入手机号");
            stepDesc.setText("第二步: 绑定新手机");
        } else {// 为短信绑定 准备
            phoneNumber.setEnabled(false);
            phoneNumber.setText(session.mobile);
            bindPhone.setText("下一步");
            stepDesc.setText("第一步: 验证手机");
        }
    }

    @Override
    public void resetView() {

    }

}
