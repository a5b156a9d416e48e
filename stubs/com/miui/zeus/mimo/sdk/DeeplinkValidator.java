// Stand-in for the Xiaomi Mimo ad SDK's deeplink check: a scheme other than http/https.
package com.miui.zeus.mimo.sdk;

import android.net.Uri;
import android.text.TextUtils;

public class DeeplinkValidator {
    public static boolean isDeeplink(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String scheme = Uri.parse(url).getScheme();
        return scheme != null && !scheme.equalsIgnoreCase("http") && !scheme.equalsIgnoreCase("https");
    }
}
