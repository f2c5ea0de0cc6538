/*
 * Finds resource ids at run time from their names, always in the calling context's own package;
 * the typed helpers only fix the type string.
 */
package com.ralveto.utils;

import android.content.Context;

/**
 * Looks resources up by name and type in the app's own package.
 */
public class ResourceUtils {

    public static int getResourceId(Context context, String name, String type) {
        // getIdentifier returns 0 when no resource has that name and type.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getId(Context context, String name) {
        return getResourceId(context, name, "id");
    }

    public static int getStringId(Context context, String name) {
        return getResourceId(context, name, "string");
    }

    public static int getLayoutId(Context context, String name) {
        return getResourceId(context, name, "layout");
    }
}
