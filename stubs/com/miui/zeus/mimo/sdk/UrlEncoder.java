// Stand-in for the Xiaomi Mimo ad SDK's URL encoder: plain Uri.encode.
package com.miui.zeus.mimo.sdk;

import android.net.Uri;

public class UrlEncoder {
    public static String encode(String s) {
        return Uri.encode(s);
    }
}
