package com.ld.sdk.common.util;

import android.content.Context;
import android.view.View;

/**
 * Finds the SDK's resources by name in the app's own package.
 */
public class ResourceUtil {

    public static int getResourceId(Context context, String type, String name) {
        // Returns 0 when no resource of that name and type exists. The SDK's resources must be
        // merged into the app's own package.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    /**
     * Same as getResourceId.
     */
    public static int getIdentifier(Context context, String type, String name) {
        return getResourceId(context, type, name);
    }

    /**
     * Same as getResourceId.
     */
    public static int getResId(Context context, String type, String name) {
        return getResourceId(context, type, name);
    }

    /** The view with id {@code idName} under root, or null when there is none. */
    @SuppressWarnings("unchecked")
    public static <T extends View> T findView(Context context, String idName, View root) {
        // The cast is unchecked. A view of another type throws ClassCastException where the caller
        // assigns it.
        return (T) root.findViewById(getResourceId(context, "id", idName));
    }

    /**
     * Same as findView.
     */
    public static <T extends View> T findViewByName(Context context, String idName, View root) {
        return findView(context, idName, root);
    }
}
