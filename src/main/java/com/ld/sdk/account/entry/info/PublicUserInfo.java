package com.ld.sdk.account.entry.info;

/**
 * A saved account as the account picker shows it; login_info is the auto-login token.
 */
public class PublicUserInfo {
    public String username;
    /**
     * Underscore name kept as is; this field is the auto-login token.
     */
    public String login_info;
}
