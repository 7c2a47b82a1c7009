/*
 * Callback handed the VipInfo level list; LdVipPage builds its page from it.
 */
package com.ld.sdk.account.listener;

import com.ld.sdk.account.entry.info.VipInfo;

public interface VipInfoListener {
    void callback(VipInfo info);
}
