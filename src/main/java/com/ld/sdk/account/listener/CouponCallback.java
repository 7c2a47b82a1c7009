/*
 * Single-method callback that receives one CouponResultInfo result object.
 */
package com.ld.sdk.account.listener;

import com.ld.sdk.account.api.result.CouponResultInfo;

public interface CouponCallback {
    void callback(CouponResultInfo result);
}
