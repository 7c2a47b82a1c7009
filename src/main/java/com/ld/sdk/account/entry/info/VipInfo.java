/*
 * Holds the member level list; each VipupBean gives one level's title, picture URL and level
 * number.
 */
package com.ld.sdk.account.entry.info;

import java.util.List;

public class VipInfo {
    public List<VipupBean> vipup;

    public static class VipupBean {
        public String vipTitle;
        public String vipImgUrl;
        public int vipLevel;
    }
}
