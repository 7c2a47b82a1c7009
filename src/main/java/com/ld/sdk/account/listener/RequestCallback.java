/*
 * Generic single-method callback; T is whatever result type the request yields.
 */
package com.ld.sdk.account.listener;

public interface RequestCallback<T> {
    void callback(T result);
}
