// Stand-in for the Xiaomi Mimo ad SDK's resource releaser: holds nothing to release.
package com.miui.zeus.mimo.sdk;

public class ResourceReleaser {
    public static void release() {
    }
}
