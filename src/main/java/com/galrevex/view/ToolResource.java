/*
 * Turns a resource name into its id by calling getIdentifier with the application's own package
 * and a fixed type: style, layout or id. A name with no matching resource yields 0 rather than
 * throwing.
 */
package com.galrevex.view;

import com.galrevex.activity.MainApplication;

/**
 * Resource ids looked up by name in the app's package.
 */
public class ToolResource {
    private static int getId(String name, String type) {
        return MainApplication.getMyApplication().getResources()
                .getIdentifier(name, type, MainApplication.getMyApplication().getPackageName());
    }

    public static int getStyleId(String name) {
        return getId(name, "style");
    }

    public static int getLayoutId(String name) {
        return getId(name, "layout");
    }

    public static int getIdId(String name) {
        return getId(name, "id");
    }
}
