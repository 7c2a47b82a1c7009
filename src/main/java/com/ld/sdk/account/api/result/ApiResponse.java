package com.ld.sdk.account.api.result;

/**
 * Reply of the account server: {"code":..,"message":..,"data":..}.
 */
public class ApiResponse<T> {

    public int code;
    public String message;
    public T data;

    /**
     * Only code 200 is success; every other code is a failure.
     */
    public boolean isSuccess() {
        return code == 200;
    }
}
