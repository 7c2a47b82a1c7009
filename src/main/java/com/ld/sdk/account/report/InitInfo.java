/*
 * Channel name handed to a reporting channel's init; separate from the account InitInfo.
 */
package com.ld.sdk.account.report;

public class InitInfo {
    public String channel;
}
