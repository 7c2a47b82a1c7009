package com.ld.sdk.account.entry.info;

/**
 * A user-centre message. msgType: 1 system, 2 activity, 3 mine.
 */
public class AccountMsgInfo {
    public String id;
    public int msgType;
    public String title;
    public String content;
    /**
     * Time text is kept as sent, and no format is applied here.
     */
    public String time;
}
