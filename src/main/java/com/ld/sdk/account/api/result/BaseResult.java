/*
 * Plain status and message pair for simple server replies.
 */
package com.ld.sdk.account.api.result;

public class BaseResult {

    public int status;
    public String msg;
}
