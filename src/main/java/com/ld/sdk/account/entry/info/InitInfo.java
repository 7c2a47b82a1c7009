package com.ld.sdk.account.entry.info;

/**
 * What the game gives the SDK at init.
 */
public class InitInfo {
    /**
     * Secret handed over by the game, held as a plain string.
     */
    public String appSecret;
    public boolean isAutoInit;
}
