/*
 * Acts on a confirmation dialog's answer. True resumes the post-login checks; false registers a
 * fallback handler as the user-center callback, so the checks resume on its next result.
 */
package com.ld.sdk;

import com.ld.sdk.account.ui.dialog.BooleanResultCallback;

class LogoutConfirmHandler implements BooleanResultCallback{

    final SdkImpl sdkImpl;

    LogoutConfirmHandler(SdkImpl sdkImpl)
    {
        this.sdkImpl = sdkImpl;
    }

    @Override
    public void onResult(boolean result)
    {
        if(!result)
        {
            AccountManager.getInstance().setUserCenterCallback(new LogoutFallbackHandler(this));
            return;
        } else
        {
            sdkImpl.runPostLoginChecks();
            return;
        }
    }
}
