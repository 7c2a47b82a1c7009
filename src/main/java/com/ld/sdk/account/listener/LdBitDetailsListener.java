/*
 * Single-method callback that receives one DetailsResult result object.
 */
package com.ld.sdk.account.listener;

import com.ld.sdk.account.api.result.DetailsResult;

public interface LdBitDetailsListener {
    void detailsInfo(DetailsResult result);
}
