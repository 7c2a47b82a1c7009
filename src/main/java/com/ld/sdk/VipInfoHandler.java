package com.ld.sdk;

import com.ld.sdk.account.entry.info.VipInfo;
import com.ld.sdk.account.listener.VipInfoListener;
import com.ld.sdk.account.ui.dialog.VipNoticeDialog;

class VipInfoHandler implements VipInfoListener{

    final SdkImpl sdkImpl;

    VipInfoHandler(SdkImpl sdkImpl)
    {
        this.sdkImpl = sdkImpl;
    }

    /**
     * Marks the VIP check as done before the null checks, so the flag is set even when there is
     * nothing to show.
     */
    @Override
    public void callback(VipInfo vipInfo)
    {
        sdkImpl.vipChecked = true;
        // Only the first entry of vipup is shown; an empty or missing list goes on to the next
        // check.
        if(vipInfo != null && vipInfo.vipup != null && vipInfo.vipup.size() > 0)
        {
            new VipNoticeDialog(sdkImpl.activity, vipInfo.vipup.get(0), sdkImpl.realNameCallback);
        } else
        {
            sdkImpl.runPostLoginChecks();
        }
    }
}
