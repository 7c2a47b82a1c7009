package com.ld.sdk.account.ui.stackview;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ld.sdk.AccountManager;
import com.ld.sdk.VerifyCodeHelper;
import com.ld.sdk.account.AccountApiImpl;
import com.ld.sdk.account.entry.VerifyCodeType;
import com.ld.sdk.account.entry.info.AccountInfo;
import com.ld.sdk.common.util.LdDialogHelper;
import com.ld.sdk.common.util.ResourceUtil;

/**
 * Bind-phone page (after register, from the bind reminder, from the user center, or before the
 * SMS check of a login). BindPhoneResultCallback routes a successful bind by nextAction.
 */
public class BindPhoneView extends AccountViewBase {
    Activity activity;
    View.OnClickListener clickListener;
    int nextAction;
    boolean fromLogin;
    boolean jumpDisabled;
    TextView getCodeView;
    private EditText phoneField;
    private EditText codeField;

    public BindPhoneView(final Activity activity, View.OnClickListener clickListener) {
        super(activity, "ld_bind_phone");
        this.activity = activity;
        this.clickListener = clickListener;
        phoneField = ResourceUtil.findViewByName(activity, "bind_phone_number", rootView);
        codeField = ResourceUtil.findViewByName(activity, "bind_phone_code", rootView);
        getCodeView = ResourceUtil.findViewByName(activity, "bind_phone_get_code", rootView);
        // Tag 12 identifies the get-code view to the shared click listener.
        getCodeView.setTag(12);
        getCodeView.setOnClickListener(clickListener);
        // The skip button has its own listener, so handleClick picks the target from fromLogin and
        // jumpDisabled rather than from a fixed tag.
        ResourceUtil.findViewByName(activity, "bind_phone_skip", rootView).setOnClickListener(new BindPhoneSkipListener(this));
        ResourceUtil.findViewByName(activity, "account_bind_phone", rootView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AccountInfo accountInfo = new AccountInfo();
                accountInfo.phone = phoneField.getText().toString();
                accountInfo.verifyCode = codeField.getText().toString();
                // Each tap opens its own progress dialog. BindPhoneResultCallback dismisses it on
                // every result.
                Dialog dialog = LdDialogHelper.showProgress(activity, "绑定手机中...", false);
                AccountApiImpl.getInstance().bindPhone(accountInfo, new BindPhoneResultCallback(BindPhoneView.this, dialog));
            }
        });
    }

    /**
     * @param fromLogin    opened on its own (user center, game): a successful bind ends the activity
     * @param jumpDisabled the bind may not be skipped: the skip button returns to the login form
     * @param nextAction   the tag that follows a successful bind (see BindPhoneResultCallback)
     */
    public void setup(boolean fromLogin, boolean jumpDisabled, int nextAction) {
        this.fromLogin = fromLogin;
        this.jumpDisabled = jumpDisabled;
        this.nextAction = nextAction;
        // Only the code is cleared. The phone number stays from the last time the page was shown.
        codeField.setText("");
    }

    public void sendVerifyCode(Activity activity) {
        Dialog dialog = LdDialogHelper.showProgress(activity, "正在获取验证码...", false);
        // The bind-phone code type selects the code request. BindPhoneCodeCallback dismisses the
        // dialog and starts the countdown on success.
        AccountManager.getInstance().waitCode(phoneField.getText().toString(), VerifyCodeType.TYPE_BANG_PHONE_CODE, new BindPhoneCodeCallback(this, dialog, activity));
    }

    /** The skip button: close when opened on its own, else go on into the game or back to the login form. */
    void handleClick() {
        // Only a page opened on its own with skipping allowed closes the activity. A bind that may
        // not be skipped goes to the login form (11), otherwise the game continues (80).
        if (fromLogin && !jumpDisabled) {
            VerifyCodeHelper.finishOnError(activity, null);
        } else {
            sendAction(activity, jumpDisabled ? 11 : 80, clickListener);
        }
    }
}
