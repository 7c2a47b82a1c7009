/*
 * Connects the exit dialog's continue choice to the game's exit callback, reporting status 1 with
 * a fixed message string.
 */
package com.ld.sdk;

import com.ld.sdk.account.api.ExitCallBack;
import com.ld.sdk.account.ui.dialog.ContinueListener;

class ContinueGameAction implements ContinueListener{

    final SdkImpl sdkImpl;
    final ExitCallBack exitCallBack;

    ContinueGameAction(SdkImpl sdkImpl, ExitCallBack exitCallBack)
    {
        this.sdkImpl = sdkImpl;
        this.exitCallBack = exitCallBack;
    }

    @Override
    public void onContinue()
    {
        exitCallBack.onFinish(1, "\u7EE7\u7EED\u6E38\u620F");
    }
}
