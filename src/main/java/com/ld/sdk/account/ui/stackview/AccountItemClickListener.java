/*
 * Starts a login with a saved account when a row in the account-select list is tapped, by passing
 * the user at that row to AccountSelectView.loginWithAccount.
 */
package com.ld.sdk.account.ui.stackview;

import android.view.View;
import android.widget.AdapterView;

import com.ld.sdk.account.entry.info.PublicUserInfo;

import java.util.List;

class AccountItemClickListener implements AdapterView.OnItemClickListener {
    final AccountSelectView selectView;
    /**
     * This is the same list the row adapter shows, so a row position indexes the matching
     * PublicUserInfo.
     */
    final List users;

    AccountItemClickListener(AccountSelectView accountSelectView, List users) {
        this.selectView = accountSelectView;
        this.users = users;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        selectView.loginWithAccount(selectView.activity, (PublicUserInfo) users.get(position));
    }
}
