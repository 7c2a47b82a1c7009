/*
 * Connects the exit dialog's exit choice to the game's exit callback, reporting status 0 with a
 * fixed message string.
 */
package com.ld.sdk;

import com.ld.sdk.account.api.ExitCallBack;
import com.ld.sdk.account.ui.dialog.ExitListener;

class ExitGameAction implements ExitListener{
    final SdkImpl sdkImpl;
    final ExitCallBack exitCallBack;

    ExitGameAction(SdkImpl sdkImpl, ExitCallBack exitCallBack)
    {
        this.sdkImpl = sdkImpl;
        this.exitCallBack = exitCallBack;
    }

    @Override
    public void onExit()
    {
        exitCallBack.onFinish(0, "\u9000\u51FA\u6E38\u620F");
    }
}
