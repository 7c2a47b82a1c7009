/*
 * Plain holder for a user notice's text, link, contact fields and VIP flag.
 */
package com.ld.sdk.account.entry.info;

public class UserNoticeInfo {
    public boolean hasVipNotice;
    public String title;
    public String content;
    public String link;
    public String qq;
    public String weChat;
}
