/*
 * Pay result: code, info text, product id and description, and order id.
 */
package com.ld.sdk.account.api;

public interface PayCallback {
    void callback(int code, String info, String productId, String productDesc, String orderId);
}
