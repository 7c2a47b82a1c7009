/*
 * Adds nothing to BaseResult; it gives nickname responses a type of their own.
 */
package com.ld.sdk.account.api.result;

public class NickNameResult extends BaseResult {
}
