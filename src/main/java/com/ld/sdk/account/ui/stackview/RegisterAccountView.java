/*
 * Runs the username registration page. initViews finds the three inputs and the agreement
 * checkbox, restores the checkbox from AccountManager's saved state, and wires the agreement, back
 * and register controls. register checks the agreement, shows a progress dialog, opens a stats
 * request and calls accountReg. RegisterRequestListener then clears the registering flag, ends the
 * request and, on success, empties the inputs. Listeners in this package read the package-visible
 * fields directly.
 */
package com.ld.sdk.account.ui.stackview;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.ld.sdk.AccountManager;
import com.ld.sdk.account.AccountApiImpl;
import com.ld.sdk.account.entry.info.AccountInfo;
import com.ld.sdk.common.util.ActionReporter;
import com.ld.sdk.common.util.LdDialogHelper;
import com.ld.sdk.common.util.LdToastUitl;
import com.ld.sdk.common.util.ResourceUtil;
import com.ld.sdk.stat.StatManager;

public class RegisterAccountView extends AccountViewBase {
    Activity activity;
    EditText usernameInput;
    EditText passwordInput;
    EditText confirmPasswordInput;
    View.OnClickListener clickListener;
    CheckBox agreementCheckBox;
    /**
     * True while a registration request is outstanding; register returns early until
     * RegisterRequestListener resets it.
     */
    boolean registering;
    private TextView.OnEditorActionListener editorActionListener = new RegisterEditorActionListener(this);

    public RegisterAccountView(Activity activity, View.OnClickListener clickListener) {
        super(activity, "ld_register_account");
        this.clickListener = clickListener;
        this.initViews(activity);
    }

    private void initViews(Activity activity) {
        this.activity = activity;
        this.usernameInput = rootView.findViewById(ResourceUtil.getResourceId(activity, "id", "register_account_username"));
        this.passwordInput = rootView.findViewById(ResourceUtil.getResourceId(activity, "id", "register_account_password"));
        this.confirmPasswordInput = rootView.findViewById(ResourceUtil.getResourceId(activity, "id", "register_confirm_account_password"));
        this.agreementCheckBox = rootView.findViewById(ResourceUtil.getResourceId(activity, "id", "register_accept_agreement"));
        TextView agreementTextView = rootView.findViewById(ResourceUtil.getResourceId(activity, "id", "register_accept_agreement_text"));
        agreementTextView.setOnClickListener(new AgreementToggleClickListener(this));
        // Attached before syncAgreementCheck, so a state change made there also runs this
        // listener, which writes the same value back to AccountManager.
        this.agreementCheckBox.setOnCheckedChangeListener(new AgreementCheckedListener(this));
        this.syncAgreementCheck();
        TextView showAgreementView = rootView.findViewById(ResourceUtil.getResourceId(activity, "id", "register_user_show_agreement"));
        // Tag 33 is the same tag the login page gives its agreement link.
        showAgreementView.setTag(33);
        showAgreementView.setOnClickListener(this.clickListener);
        showAgreementView.setText("《服务协议》");
        showAgreementView.getPaint().setAntiAlias(true);
        TextView switchLoginView = rootView.findViewById(ResourceUtil.getResourceId(activity, "id", "switch_login"));
        switchLoginView.setText("手机号码注册");
        switchLoginView.setTag(8);
        switchLoginView.setOnClickListener(this.clickListener);
        // The switch entry is set up but hidden, so it cannot be tapped.
        switchLoginView.setVisibility(View.GONE);
        Button registerButton = rootView.findViewById(ResourceUtil.getResourceId(activity, "id", "register_account_register"));
        registerButton.setOnClickListener(new RegisterClickListener(this));
        TextView backLoginView = rootView.findViewById(ResourceUtil.getResourceId(activity, "id", "back_login"));
        // Tag 11 matches the switch entry on the account-select page and
        // AccountSelectView.performBackClick.
        backLoginView.setTag(11);
        backLoginView.setOnClickListener(this.clickListener);
        this.usernameInput.setOnEditorActionListener(this.editorActionListener);
        this.passwordInput.setOnEditorActionListener(this.editorActionListener);
        this.confirmPasswordInput.setOnEditorActionListener(this.editorActionListener);
    }

    public void register(Activity activity) {
        if (this.registering) {
            return;
        }
        // The agreement must be checked; otherwise a toast is shown and registering stays false.
        if (!this.agreementCheckBox.isChecked()) {
            LdToastUitl.ToastMessage(activity, "请勾选<星河用户服务协议>");
            return;
        }
        // Set before the async call, so repeated taps are ignored until the callback arrives.
        this.registering = true;
        ActionReporter.report(108, 0);
        AccountInfo accountInfo = new AccountInfo();
        // The field text is sent as typed, with no trimming and no local checks for empty or
        // matching passwords.
        accountInfo.userName = this.usernameInput.getText().toString();
        accountInfo.password = this.passwordInput.getText().toString();
        accountInfo.confirmNewPwd = this.confirmPasswordInput.getText().toString();
        // The dialog and request id go to the listener instead of fields, so each request's
        // callback closes its own.
        Dialog progressDialog = LdDialogHelper.showProgress(activity, "账号注册中", false);
        int requestId = StatManager.getInstance().beginRequest("account_reg", "账号注册");
        AccountApiImpl.getInstance().accountReg(accountInfo, new RegisterRequestListener(this, progressDialog, activity, requestId, accountInfo));
    }

    /**
     * Sets the checkbox from AccountManager.isInProgress; if the checkbox is not found yet, it
     * does nothing.
     */
    public void syncAgreementCheck() {
        if (this.agreementCheckBox != null) {
            if (AccountManager.getInstance().isInProgress()) {
                this.agreementCheckBox.setChecked(true);
            } else {
                this.agreementCheckBox.setChecked(false);
            }
        }
    }
}
