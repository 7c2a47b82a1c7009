/*
 * Callback receiving a code, an info text and a list of strings.
 */
package com.ld.sdk.account.listener;

import java.util.List;

public interface UploadImageListListener {
    void callBack(int code, String info, List<String> list);
}
