// Stand-in for the Xiaomi Mimo ad SDK's app context holder: nothing sets it, and its
// only user (RemoteInstallProxy) never dereferences it.
package com.miui.zeus.mimo.sdk;

import android.content.Context;

public class AppContextProvider {
    public static Context getContext() {
        return null;
    }
}
