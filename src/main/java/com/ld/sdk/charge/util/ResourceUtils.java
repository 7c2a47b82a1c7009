/*
 * Forwards to the common ResourceUtil: getId resolves a resource id from its type and name, and
 * findView finds a view by id name under parent.
 */
package com.ld.sdk.charge.util;

import android.content.Context;
import android.view.View;

import com.ld.sdk.common.util.ResourceUtil;

public class ResourceUtils {

    public static int getId(Context context, String type, String name) {
        return ResourceUtil.getResourceId(context, type, name);
    }

    public static View findView(Context context, String idName, View parent) {
        return ResourceUtil.findView(context, idName, parent);
    }
}
