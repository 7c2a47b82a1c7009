package com.ld.sdk.account.api.result;

import java.util.List;

/**
 * Gift packs of the user: the ones received and the ones still to be had.
 */
public class PackageResultInfo {

    public int code;
    public String message;
    public DataBean data;

    /**
     * Only code 200 is success.
     */
    public boolean isSuccess() {
        return code == 200;
    }

    public static class DataBean {
        public List<ReceivedlistBean> receivedlist;
        /**
         * Both lists use one item type. Which list holds an item is what marks it as received or
         * not.
         */
        public List<ReceivedlistBean> unreceivedlist;

        public static class ReceivedlistBean {
            public int id;
            public int gameid;
            public String gameName;
            public String packageCode;
            public String packageDesc;
            public String packageName;
            public String packageContent;
            public String packageFunction;
            /** null → the app icon is shown. */
            public String packageSltUrl;
            /** 0 = all given out. */
            public int unusedAmount;
        }
    }
}
