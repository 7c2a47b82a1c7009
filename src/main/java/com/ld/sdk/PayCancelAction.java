/*
 * Reports a cancelled payment when the confirm dialog is accepted, passing -1, three empty strings
 * and the stored tips text to the pay callback.
 */
package com.ld.sdk;

import com.ld.sdk.account.api.PayCallback;
import com.ld.sdk.account.ui.dialog.ConfirmListener;

final class PayCancelAction implements ConfirmListener{

    final PayCallback payCallback;
    final String tips;

    PayCancelAction(PayCallback payCallback, String tips)
    {
        this.payCallback = payCallback;
        this.tips = tips;
    }

    @Override
    public void onConfirm()
    {
        payCallback.callback(-1, "", "", "", tips);
    }
}
