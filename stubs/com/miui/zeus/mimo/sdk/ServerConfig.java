// Stand-in for the Xiaomi Mimo ad SDK's server config: there is no ad server, so no URL.
package com.miui.zeus.mimo.sdk;

import android.content.Context;

public class ServerConfig {
    public static String getServerUrl(Context context) {
        return "";
    }
}
