/*
 * Resumes the post-login checks through the confirm handler's SdkImpl on any user-center result,
 * true or false.
 */
package com.ld.sdk;

import com.ld.sdk.account.ui.dialog.BooleanResultCallback;

class LogoutFallbackHandler implements BooleanResultCallback{

    final LogoutConfirmHandler confirmHandler;

    LogoutFallbackHandler(LogoutConfirmHandler confirmHandler)
    {
        this.confirmHandler = confirmHandler;
    }

    @Override
    public void onResult(boolean result)
    {
        confirmHandler.sdkImpl.runPostLoginChecks();
    }
}
