/*
 * Receives the account message list fetched after login and drops each message whose id is already
 * in the stored shown-id set. If any messages are left, it saves their ids and opens a message
 * list dialog, handing it the SDK's real-name callback. If none are left, or the list was null or
 * empty, it resumes the post-login checks on the shared SdkImpl.
 */
package com.ld.sdk;

import com.ld.sdk.account.entry.info.AccountMsgInfo;
import com.ld.sdk.account.listener.MsgListener;
import com.ld.sdk.account.ui.dialog.MsgListDialog;
import com.ld.sdk.common.tools.pref.UserPreference;
import com.ld.sdk.common.util.CommonUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

class AccountMsgHandler implements MsgListener{

    final SdkImpl sdkImpl;

    AccountMsgHandler(SdkImpl sdkImpl)
    {
        this.sdkImpl = sdkImpl;
    }

    @Override
    public void callback(List<AccountMsgInfo> list)
    {
        // Set before any branch, so the flag is true even when the list is null or empty.
        sdkImpl.notifyChecked = true;
        if(list != null && list.size() > 0)
        {
            List<AccountMsgInfo> newMsgs = new ArrayList();
            // Skip messages that were already shown in an earlier dialog
            Set set = UserPreference.getUserPreference().getPrefStringSet(sdkImpl.activity, "dialogMsgSet");
            Iterator iterator = list.iterator();
            do
            {
                if(!iterator.hasNext())
                {
                    break;
                }
                AccountMsgInfo msgInfo = (AccountMsgInfo)iterator.next();
                // A null set means no ids were stored yet, so every message counts as new.
                if(set == null || !set.contains(msgInfo.id))
                {
                    newMsgs.add(msgInfo);
                }
            } while(true);
            // The ids are saved before the dialog opens. If every message was already seen,
            // nothing is saved or shown, and the post-login checks go on.
            if(newMsgs.size() > 0)
            {
                CommonUtil.saveShownIds(sdkImpl.activity, newMsgs, "dialogMsgSet");
                // This branch does not call runPostLoginChecks itself; the dialog gets
                // sdkImpl.realNameCallback instead.
                new MsgListDialog(sdkImpl.activity, newMsgs, sdkImpl.realNameCallback);
            } else
            {
                sdkImpl.runPostLoginChecks();
            }
        } else
        {
            sdkImpl.runPostLoginChecks();
            return;
        }
    }
}
