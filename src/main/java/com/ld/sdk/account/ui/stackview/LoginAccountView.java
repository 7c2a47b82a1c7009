/*
 * Runs the username-and-password login page. initViews finds the inputs and entry points, wires
 * them to the shared click listener or to local listeners, and shows the service QQ number. It
 * ends with resetInputs, which clears and reconfigures the fields. login checks the input, shows a
 * progress dialog, opens a stats request and calls AccountManager. LoginCallbackListener routes
 * the result to onLoginResult, which clears the busy flags, ends the stats request and passes the
 * outcome to handleLoginResult. Together, loggingIn and loginPending keep one login in flight and
 * end one stats request per login.
 */
package com.ld.sdk.account.ui.stackview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ld.sdk.AccountManager;
import com.ld.sdk.account.AccountApiImpl;
import com.ld.sdk.account.api.AccountFileSystem;
import com.ld.sdk.account.api.result.InitResult;
import com.ld.sdk.account.entry.info.LoginInfo;
import com.ld.sdk.account.entry.info.Session;
import com.ld.sdk.account.listener.LoginListener;
import com.ld.sdk.common.util.ActionReporter;
import com.ld.sdk.common.util.LdDialogHelper;
import com.ld.sdk.common.util.LdToastUitl;
import com.ld.sdk.common.util.ResourceUtil;
import com.ld.sdk.stat.StatManager;

import java.util.List;

/**
 * 账号登录
 */
public class LoginAccountView extends AccountViewBase implements View.OnClickListener {
    /**
     * Set in initViews and read by LoginEditorActionListener and onLoginResult.
     */
    Activity activity;
    EditText passwordInput;
    private EditText usernameInput;
    private LinearLayout registerLayout;
    private TextView forgetPasswordView;
    private Button loginButton;
    private TextView getCodeView;
    private RelativeLayout accountSelectEntry;
    private View.OnClickListener clickListener;
    private LinearLayout accountListLayout;
    private TextView.OnEditorActionListener editorActionListener = new LoginEditorActionListener(this);
    /**
     * Passed to each login call and also registered with AccountManager as the secondary listener
     * in refreshAccountList.
     */
    private LoginListener loginListener = new LoginCallbackListener(this);
    /**
     * True from an accepted login call until onLoginResult runs; a second login call in that time
     * returns at once.
     */
    private boolean loggingIn;
    Dialog progressDialog;
    private TextWatcher textWatcher = new UsernameTextWatcher(this);
    /**
     * Hold the text the fields had just before resetInputs cleared them.
     */
    private String savedUsername = "";
    private String savedPassword = "";
    private View agreementLayout;
    private TextView showAgreementView;
    private View.OnFocusChangeListener focusListener = new UsernameFocusListener(this);
    /**
     * Set with each beginRequest and cleared in onLoginResult, so endRequest runs only for a login
     * this view started.
     */
    private boolean loginPending;
    /**
     * Holds the request id from StatManager.beginRequest, which is passed back to endRequest.
     */
    private int loginTrackId;

    public LoginAccountView(Activity activity, View.OnClickListener clickListener) {
        super(activity, "ld_login_account");
        this.clickListener = clickListener;
        this.initViews(activity, this.clickListener);
    }

    private void initViews(Activity activity, View.OnClickListener listener) {
        ActionReporter.report(1000, 1);
        this.activity = activity;
        this.passwordInput = rootView.findViewById(ResourceUtil.getResourceId(activity, "id", "login_account_password"));
        this.usernameInput = rootView.findViewById(ResourceUtil.getResourceId(activity, "id", "login_account_username"));
        this.usernameInput.setOnFocusChangeListener(this.focusListener);
        this.forgetPasswordView = rootView.findViewById(ResourceUtil.getResourceId(activity, "id", "login_account_forget_password"));
        this.forgetPasswordView.setTag(4);
        this.forgetPasswordView.setOnClickListener(listener);
        this.getCodeView = rootView.findViewById(ResourceUtil.getResourceId(activity, "id", "login_get_code"));
        this.getCodeView.setOnClickListener(this);
        this.getCodeView.setClickable(true);
        this.loginButton = rootView.findViewById(ResourceUtil.getResourceId(activity, "id", "login_account_login"));
        this.registerLayout = rootView.findViewById(ResourceUtil.getResourceId(activity, "id", "login_account_register_layout"));
        this.accountSelectEntry = rootView.findViewById(ResourceUtil.getResourceId(activity, "id", "login_account_select_chick"));
        // The switch-login row is always hidden on this page.
        ResourceUtil.findViewByName(activity, "switch_login_layout", this.rootView).setVisibility(View.GONE);
        View scanIcon = ResourceUtil.findViewByName(activity, "scan_icon", this.rootView);
        InitResult initResult = AccountApiImpl.getInstance().getInitResult();
        // The scan entry is shown and wired only when an init result exists and its isqrcode is 1;
        // otherwise it is hidden.
        if(initResult != null && initResult.isqrcode == 1) {
            scanIcon.setVisibility(View.VISIBLE);
            scanIcon.setTag(108);
            scanIcon.setOnClickListener(listener);
        } else {
            scanIcon.setVisibility(View.GONE);
        }

        this.accountListLayout = ResourceUtil.findViewByName(activity, "account_select_layout", this.rootView);
        this.accountListLayout.setTag(107);
        this.accountListLayout.setOnClickListener(listener);
        this.agreementLayout = ResourceUtil.findViewByName(activity, "agreement_layout", this.rootView);
        this.showAgreementView = ResourceUtil.findViewByName(activity, "show_agreement", this.rootView);
        this.showAgreementView.setTag(33);
        this.showAgreementView.setOnClickListener(listener);
        this.showAgreementView.getPaint().setAntiAlias(true);
        ImageView wxlogin = rootView.findViewById(ResourceUtil.getResourceId(activity, "id", "wx_login"));
        wxlogin.setTag(100);
        wxlogin.setOnClickListener(listener);
        ImageView tencentlogin = rootView.findViewById(ResourceUtil.getResourceId(activity, "id", "qq_login"));
        tencentlogin.setTag(102);
        tencentlogin.setOnClickListener(listener);
        ImageView phoneLoginView = rootView.findViewById(ResourceUtil.getResourceId(activity, "id", "phone_login"));
        phoneLoginView.setTag(109);
        phoneLoginView.setOnClickListener(listener);
        // The login button calls this view's login directly, not through the shared listener.
        this.loginButton.setOnClickListener(new LoginButtonClickListener(this, activity));
        this.registerLayout.setTag(105);
        this.registerLayout.setOnClickListener(listener);
        // The account-select entry goes to the shared listener with no tag set here.
        this.accountSelectEntry.setOnClickListener(listener);
        this.refreshAccountList();
        this.passwordInput.setOnEditorActionListener(this.editorActionListener);
        this.usernameInput.setOnEditorActionListener(this.editorActionListener);
        this.usernameInput.addTextChangedListener(this.textWatcher);
        this.bindServiceQq(activity);
        // Runs last because it uses the views found above; it also calls refreshAccountList again.
        this.resetInputs();
    }

    private void bindServiceQq(Context context) {
        TextView versionView = rootView.findViewById(ResourceUtil.getResourceId(context, "id", "ld_login_account_version_tv"));
        InitResult initResult = AccountApiImpl.getInstance().getInitResult();
        // Fallback number shown when there is no init result or the result has no qq value.
        String serviceQq = "800000000";
        if (initResult != null && initResult.qq != null) {
            serviceQq = initResult.qq;
        }
        versionView.setText("客服QQ：" + serviceQq);
        // The listener keeps the number chosen here, so a later change to the init result does not
        // update it.
        versionView.setOnClickListener(new ServiceQqClickListener(this, context, serviceQq));
    }


    public void login(Activity activity) {
        if (this.loggingIn) {
            return;
        }
        LoginInfo loginInfo = new LoginInfo();
        // The username is trimmed, so input of only spaces fails the empty check; the password is
        // used exactly as typed.
        String username = this.usernameInput.getText().toString().trim();
        String password = this.passwordInput.getText().toString();
        if (username.equals("")) {
            LdToastUitl.ToastMessage(activity, "用户名不能为空");
            return;
        }
        if (password.equals("")) {
            LdToastUitl.ToastMessage(activity, "密码不能为空");
            return;
        }
        // Set before the async call, so repeated taps or Enter presses are ignored until the
        // callback arrives.
        this.loggingIn = true;
        this.progressDialog = LdDialogHelper.showProgress(activity, "账号登录中", false);
        ActionReporter.report(101, 0);
        loginInfo.username = username;
        loginInfo.password = password;
        loginInfo.loginmode = "username";
        // Marks that a stats request is open for onLoginResult to end.
        this.loginPending = true;
        this.loginTrackId = StatManager.getInstance().beginRequest("account_login", "账号登录");
        AccountManager.getInstance().login(activity, loginInfo, this.loginListener);
    }

    final void onLoginResult(Dialog dialog, int code, String message, Session session) {
        this.loggingIn = false;
        // The dialog is the progressDialog read at callback time; it is null if no dialog was
        // shown.
        if (dialog != null) {
            dialog.dismiss();
        }
        if (loginPending) {
            String failureMessage = message;
            // Codes 1000 and 3002 end the request with no failure message; any other code, such as
            // 5 with message "x", ends it with "x".
            if (code == 1000 || code == 3002) {
                failureMessage = null;
            }
            StatManager.getInstance().endRequest(activity, loginTrackId, failureMessage);
        }
        loginPending = false;
        // a session without a bound phone is handled in mode 3
        int mode = 0;
        if (session != null && !session.hasPhone) {
            mode = 3;
        }
        handleLoginResult(activity, mode, code, message, session, clickListener);
        // On any code other than 1000, focus moves to the login button when neither input holds
        // it.
        if (code != 1000) {
            if (this.passwordInput != null && this.usernameInput != null && !this.passwordInput.hasFocus() && !this.usernameInput.hasFocus()) {
                this.loginButton.setFocusable(true);
                this.loginButton.setFocusableInTouchMode(true);
                this.loginButton.requestFocus();
            }
        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Shows the saved-account entry when at least one account is stored and aligns the register
     * link right; with none, it hides the entry and centres the link.
     */
    public void refreshAccountList() {
        List accountList = AccountFileSystem.getInstance().getUserAccountList(this.activity);
        if (accountList.size() > 0) {
            this.accountListLayout.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.registerLayout.getLayoutParams();
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            this.registerLayout.setLayoutParams(layoutParams);
        } else {
            this.accountListLayout.setVisibility(View.GONE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.registerLayout.getLayoutParams();
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            this.registerLayout.setLayoutParams(layoutParams);
        }

        // Registers this view's listener with AccountManager again; AccountSelectView registers
        // its own listener in its initViews.
        AccountManager.getInstance().setSecondaryLoginListener(this.loginListener);
    }

    public void resetInputs() {
        this.agreementLayout.setVisibility(View.GONE);
        // The field text is saved before the fields are cleared.
        this.savedUsername = this.usernameInput.getText().toString();
        this.savedPassword = this.passwordInput.getText().toString();
        this.usernameInput.setText("");
        this.passwordInput.setText("");
        ActionReporter.report(102, 0);
        this.forgetPasswordView.setVisibility(View.VISIBLE);
        this.getCodeView.setVisibility(View.GONE);
        this.usernameInput.setHint("输入手机号码或用户名");
        // Username keys are limited to ASCII letters, digits and underscore.
        this.usernameInput.setKeyListener(DigitsKeyListener.getInstance("0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ_"));
        this.usernameInput.setInputType(InputType.TYPE_CLASS_TEXT);
        this.passwordInput.setHint("输入密码");
        this.accountSelectEntry.setVisibility(View.GONE);
        this.passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        // Password input is capped at 20 characters.
        this.passwordInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        // Called after the fields are reset, so the account entry and the register-link layout
        // match the stored account list.
        this.refreshAccountList();
        // Requesting focus fires UsernameFocusListener, which moves the cursor. If the field
        // already has focus, that listener does not fire, so the cursor is moved here instead.
        if (!this.usernameInput.isFocused()) {
            this.usernameInput.setFocusable(true);
            this.usernameInput.setFocusableInTouchMode(true);
            this.usernameInput.requestFocus();
        } else {
            this.moveCursorToEnd();
        }

    }

    final void moveCursorToEnd() {
        try {
            // Text of 0 or 1 characters is left alone; for "abc" the cursor goes to position 3.
            if (this.usernameInput.getText().toString().length() <= 1) {
                return;
            }
            this.usernameInput.setSelection(this.usernameInput.getText().length());
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
