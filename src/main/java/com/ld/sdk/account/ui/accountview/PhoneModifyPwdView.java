/*
 * Lets a signed-in user set a new password with a verification code sent to the phone number of
 * the current session. initView fills a read-only phone field with a masked number and keeps the
 * full number in its tag, which waitCode and forgetPassword read back. waitCode requests a
 * find-password code and starts a countdown on the get-code button on success. forgetPassword
 * submits the phone, the new password and the code through findPassword. Navigation goes through
 * the listener passed in, with a view tagged 12000 for the old-password link and 13000 after a
 * successful change.
 */
package com.ld.sdk.account.ui.accountview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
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

public class PhoneModifyPwdView extends BaseAccountView {

    Activity mContext;
    View.OnClickListener listener;

    public PhoneModifyPwdView(Activity context, View.OnClickListener listener) {
        super(context);
        this.mContext = context;
        this.listener = listener;
        initView(mContext);
    }

    private EditText bind_phone_number_et;
    private EditText new_password_et;
    EditText verify_code_et;
    /**
     * Clears only the password and code; the phone field keeps the session number.
     */
    @Override
    public void resetView() {
        if(new_password_et != null && verify_code_et!=null){
            new_password_et.setText("");
            verify_code_et.setText("");
        }
    }

    public void initView(Context context) {
        View contentView = LayoutInflater.from(context)
                .inflate(ResourceUtil.getResId(context, "layout", "ld_phone_modify_password_layout"), this);

        bind_phone_number_et = contentView.findViewById(getResources().
                getIdentifier("bind_phone_number_et", "id"
                , context.getPackageName()));
        new_password_et = contentView.findViewById(getResources().
                getIdentifier("new_password_et", "id"
                , context.getPackageName()));

        verify_code_et = contentView.findViewById(getResources().
                getIdentifier("verify_code_et", "id"
                , context.getPackageName()));

        Button submitVerifyBtn = contentView.findViewById(getResources().
                getIdentifier("submit_verify_btn", "id"
                , context.getPackageName()));

        TextView old_pwd_modify_pwd = ResourceUtil.findViewByName(context, "old_pwd_modify_pwd", contentView);



        // Needs a current session whose mobile has at least three characters. StringBuffer.replace
        // masks positions 3 to 6, so "12345678901" shows as "123****8901"; a number shorter than
        // seven has everything from position 3 replaced, and a null mobile throws.
        Session session = AccountApiImpl.getInstance().getCurSession();
        StringBuffer tmp = new StringBuffer(session.mobile);
        bind_phone_number_et.setText(tmp.replace(3,7,"****"));
        bind_phone_number_et.setTag(session.mobile);
        // Made non-focusable so the masked text cannot be edited and the tag keeps the number that
        // is sent.
        bind_phone_number_et.setCursorVisible(false);
        bind_phone_number_et.setFocusable(false);
        bind_phone_number_et.setFocusableInTouchMode(false);
        phone_modify_pwd_get_code = ResourceUtil.findViewByName(context, "phone_modify_pwd_get_code", contentView);
        phone_modify_pwd_get_code.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The code field is enabled and focused right away, before the request replies and
                // whatever its result.
                waitCode();
                verify_code_et.setEnabled(true);
                verify_code_et.setFocusable(true);
                verify_code_et.setCursorVisible(true);
                verify_code_et.setFocusableInTouchMode(true);
                verify_code_et.requestFocus();
            }
        });
        old_pwd_modify_pwd.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        old_pwd_modify_pwd.getPaint().setAntiAlias(true);
        // The listener tells this link apart by this tag; forgetPassword sends 13000 through the
        // same listener.
        old_pwd_modify_pwd.setTag(12000);
        old_pwd_modify_pwd.setOnClickListener(listener);
        
        submitVerifyBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                forgetPassword();
            }
        });
    }
    TextView phone_modify_pwd_get_code;

    public void waitCode() {
        // Both request callbacks dismiss their progress dialog first, on any result code.
        final Dialog dialog = LdDialogHelper.showProgress(mContext, "正在获取验证码", false);
        AccountManager.getInstance().waitCode(
                (String) bind_phone_number_et.getTag(),
                VerifyCodeType.TYPE_FIND_PASSWORD_CODE,
                new RequestListener() {
                    @Override
                    public void callback(int resultCode, final String errorMessage) {
                        dialog.dismiss();
                        // 1000 is the success code for both requests; only then does the button
                        // count down, otherwise the message is only shown.
                        if (resultCode == 1000) {
                            VerifyCodeHelper.showToastAndCountdown(mContext, errorMessage,phone_modify_pwd_get_code);
                        }else {
                            VerifyCodeHelper.showToast(mContext, errorMessage);
                        }
                    }
                }
        );
    }

    /**
     * The fields are sent as typed, with no local check for an empty password or code.
     */
    public void forgetPassword(){
        AccountInfo info = new AccountInfo();
        info.phone = (String) bind_phone_number_et.getTag();
        info.password = new_password_et.getText().toString();
        info.verifyCode = verify_code_et.getText().toString();
        final Dialog dialog = LdDialogHelper.showProgress(mContext, "", false);
        AccountApiImpl.getInstance().findPassword(info, new RequestListener() {
            @Override
            public void callback(int resultCode, final String errorMessage) {
                dialog.dismiss();
                if (resultCode == 1000) {
                    View view = new View(mContext);
                    view.setTag(13000);
                    listener.onClick(view);
                }
                // The returned message is shown on every result, success included.
                LdToastUitl.ToastMessage(mContext,errorMessage);
            }
        });
    }

    @Override
    public String getTitle() {
        return "修改密码";
    }
}
