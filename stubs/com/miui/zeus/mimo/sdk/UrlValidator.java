// Stand-in for the Xiaomi Mimo ad SDK's URL helper: file checks and a plain GET.
package com.miui.zeus.mimo.sdk;

import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class UrlValidator {
    // True when the path or file uri names an existing file.
    public static boolean isValid(String pathOrUri) {
        if (TextUtils.isEmpty(pathOrUri)) {
            return false;
        }
        String path = Uri.parse(pathOrUri).getPath();
        return path != null && new File(path).exists();
    }

    public static void request(String url) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.getResponseCode();
            conn.disconnect();
        } catch (IOException e) {
            Logger.error("UrlValidator", "request failed", e);
        }
    }
}
