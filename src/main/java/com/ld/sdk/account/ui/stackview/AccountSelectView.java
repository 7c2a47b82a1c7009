/*
 * Builds the saved-account picker page. It lists the accounts kept by AccountFileSystem and wires
 * the third-party, phone, QR-code and switch entries to the shared click listener. A tapped row
 * calls loginWithAccount, which shows a progress dialog, opens a stats request and starts an auto
 * login. The result comes back through AccountSelectLoginListener, which reads progressDialog and
 * loginRequestId from this object. That listener is also set as AccountManager's secondary login
 * listener when the views are built.
 */
package com.ld.sdk.account.ui.stackview;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.ld.sdk.AccountManager;
import com.ld.sdk.account.AccountApiImpl;
import com.ld.sdk.account.adapter.AccountListAdapter;
import com.ld.sdk.account.api.AccountFileSystem;
import com.ld.sdk.account.api.result.InitResult;
import com.ld.sdk.account.db.UserDataBase;
import com.ld.sdk.account.entry.info.LoginInfo;
import com.ld.sdk.account.entry.info.PublicUserInfo;
import com.ld.sdk.account.entry.info.Session;
import com.ld.sdk.account.listener.LoginListener;
import com.ld.sdk.common.util.LdDialogHelper;
import com.ld.sdk.common.util.ResourceUtil;
import com.ld.sdk.stat.StatManager;

import java.util.List;

public class AccountSelectView extends AccountViewBase {
    Activity activity;
    View.OnClickListener clickListener;
    /**
     * Holds the id returned by StatManager.beginRequest, so the login callback can end the same
     * request.
     */
    int loginRequestId;
    /**
     * Replaced on each loginWithAccount call and dismissed by the callback.
     */
    Dialog progressDialog;
    private LoginListener loginListener = new AccountSelectLoginListener(this);


    public AccountSelectView(Activity activity, View.OnClickListener clickListener) {
        super(activity, "ld_account_select_layout");
        this.activity = activity;
        this.clickListener = clickListener;
        this.initViews();
    }

    private void initViews() {
        List<PublicUserInfo> userAccountList = AccountFileSystem.getInstance().getUserAccountList(this.activity);
        AccountListAdapter adapter = new AccountListAdapter(this.activity, userAccountList);
        ListView accountListView = ResourceUtil.findViewByName(this.activity, "account_listview", this.rootView);
        accountListView.setAdapter(adapter);
        // The item listener gets the same list as the adapter, so row positions line up.
        accountListView.setOnItemClickListener(new AccountItemClickListener(this, userAccountList));
        ImageView wxLoginView = ResourceUtil.findViewByName(this.activity, "wx_login", this.rootView);
        // Each entry carries an integer tag next to the shared clickListener, which receives the
        // clicked view and its tag.
        wxLoginView.setTag(100);
        wxLoginView.setOnClickListener(this.clickListener);
        ImageView qqLoginView = ResourceUtil.findViewByName(this.activity, "qq_login", this.rootView);
        qqLoginView.setTag(102);
        qqLoginView.setOnClickListener(this.clickListener);
        ImageView phoneLoginView = this.rootView.findViewById(ResourceUtil.getResourceId(this.activity, "id", "phone_login"));
        phoneLoginView.setTag(109);
        phoneLoginView.setOnClickListener(this.clickListener);
        ImageView qrcodeLoginView = this.rootView.findViewById(ResourceUtil.getResourceId(this.activity, "id", "qrcode_login"));
        qrcodeLoginView.setTag(108);
        qrcodeLoginView.setOnClickListener(this.clickListener);
        InitResult initResult = AccountApiImpl.getInstance().getInitResult();
        // The QR-code entry stays visible only when an init result exists and its isqrcode is 1; a
        // null result hides it.
        if (initResult == null || initResult.isqrcode != 1) {
            qrcodeLoginView.setVisibility(View.GONE);
        }

        View switchLoginView = ResourceUtil.findViewByName(this.activity, "switch_login", this.rootView);
        switchLoginView.setTag(11);
        switchLoginView.setOnClickListener(this.clickListener);
        AccountManager.getInstance().setSecondaryLoginListener(this.loginListener);
    }

    void loginWithAccount(Activity activity, PublicUserInfo userInfo) {
        LoginInfo loginInfo = new LoginInfo();
        loginInfo.loginmode = "auto";
        loginInfo.auth = userInfo.login_info;
        Session[] allSessions = UserDataBase.getInstance(this.activity).getAllSessions();
        // Finds the first stored session whose userName equals the picked username and copies its
        // sessionId into uid. If there are no sessions or no match, uid stays unset.
        if (allSessions != null && allSessions.length >= 1) {
            for (int index = 0; index < allSessions.length; ++index) {
                Session session = allSessions[index];
                if (session.userName.equals(userInfo.username)) {
                    loginInfo.uid = session.sessionId;
                    break;
                }
            }
        }

        // Both values are stored in fields before the async login, so AccountSelectLoginListener
        // can dismiss this dialog and end this request.
        this.progressDialog = LdDialogHelper.showProgress(this.activity, "账号登录中", false);
        this.loginRequestId = StatManager.getInstance().beginRequest("account_login", "账号登录");
        AccountManager.getInstance().login(activity, loginInfo, this.loginListener);
    }

    public void performBackClick() {
        // Clicks a throwaway view tagged 11 so the shared listener runs its tag-11 action, the
        // same tag the switch_login entry uses.
        View backView = new View(this.activity);
        backView.setTag(11);
        backView.setOnClickListener(this.clickListener);
        backView.performClick();
    }
}
