package com.ld.sdk.account.utils;

import java.util.Map;

/**
 * Last step on a request body's fields before the timestamp and the sign are added.
 */
public class ParamsUtils {

    /**
     * The fields go out as the callers set them, unset ones (null) included, so nothing is changed here.
     */
    public static void processParams(Map<String, String> params) {
    }
}
