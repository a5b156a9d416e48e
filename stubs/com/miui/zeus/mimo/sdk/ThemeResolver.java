// Stand-in for the Xiaomi Mimo ad SDK's theme lookup: 0, the default dialog theme.
package com.miui.zeus.mimo.sdk;

public class ThemeResolver {
    public static int getStyleId(String name) {
        return 0;
    }
}
