/*
 * Handles the coupon result fetched for the user. Coupons whose num is not yet in the stored
 * shown-coupon set are saved to that set and then shown in a coupon dialog, which gets the SDK's
 * real-name callback.
 */
package com.ld.sdk;

import com.ld.sdk.account.api.result.CouponResultInfo;
import com.ld.sdk.account.entry.account.CouponItem;
import com.ld.sdk.account.listener.CouponCallback;
import com.ld.sdk.account.ui.dialog.CouponDialog;
import com.ld.sdk.common.tools.pref.UserPreference;
import com.ld.sdk.common.util.CommonUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

class CouponHandler implements CouponCallback{

    final SdkImpl sdkImpl;

    CouponHandler(SdkImpl sdkImpl)
    {
        this.sdkImpl = sdkImpl;
    }

    @Override
    public void callback(CouponResultInfo resultInfo)
    {
        // Marked done before the result is checked, so a null result still counts as checked.
        sdkImpl.couponChecked = true;
        if(resultInfo != null && resultInfo.availablelist != null && resultInfo.availablelist.size() > 0)
        {
            List<CouponItem> newCoupons = new ArrayList();
            // Skip coupons that were already shown in an earlier dialog
            Set set = UserPreference.getUserPreference().getPrefStringSet(sdkImpl.activity, "dialogCouponSet");
            Iterator iterator = resultInfo.availablelist.iterator();
            do
            {
                if(!iterator.hasNext())
                {
                    break;
                }
                CouponItem coupon = (CouponItem)iterator.next();
                // Coupons are matched by num, not by an id field; a null set treats every coupon
                // as new.
                if(set == null || !set.contains(coupon.num))
                {
                    newCoupons.add(coupon);
                }
            } while(true);
            // Unlike the message and VIP handlers, this method never calls runPostLoginChecks when
            // there is nothing new to show.
            if(newCoupons.size() > 0)
            {
                CommonUtil.saveShownIds(sdkImpl.activity, newCoupons, "dialogCouponSet");
                new CouponDialog(sdkImpl.activity, newCoupons, sdkImpl.realNameCallback);
            }
        }
    }
}
