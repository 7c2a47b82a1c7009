package com.ld.sdk;

import com.ld.sdk.account.api.PayCallback;
import com.ld.sdk.account.ui.dialog.ConfirmListener;

final class PayCancelAction implements ConfirmListener{

    final PayCallback fPayCallback;
    final String fTips;

    PayCancelAction(PayCallback paycallback, String s)
    {
        fPayCallback = paycallback;
        fTips = s;
    }

    /**
     * Cancel reports -1 with the stored tips as its message.
     */
    @Override
    public void onConfirm()
    {
        fPayCallback.callback(-1, "", "", "", fTips);
    }
}
