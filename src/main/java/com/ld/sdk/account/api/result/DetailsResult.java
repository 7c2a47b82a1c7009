/*
 * Bill reply made of code, message and data, where data holds two DetailsInfo lists, one for each
 * kind of bill.
 */
package com.ld.sdk.account.api.result;

import com.ld.sdk.account.entry.info.DetailsInfo;

import java.util.List;

/**
 * Bills: game orders and LD-coin records.
 */
public class DetailsResult {

    public int code;
    public String message;
    public DataBean data;

    public static class DataBean {
        public List<DetailsInfo> gamebilllist;
        public List<DetailsInfo> ldbitbilllist;
    }
}
