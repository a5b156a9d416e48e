// Stand-in for the Xiaomi Mimo ad SDK's deeplink opener: an ACTION_VIEW intent.
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

public class DeeplinkChecker {
    private static final DeeplinkChecker INSTANCE = new DeeplinkChecker();

    public static DeeplinkChecker getInstance() {
        return INSTANCE;
    }

    public boolean launch(Context context, String deeplink, String packageName) {
        if (TextUtils.isEmpty(deeplink)) {
            return false;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(deeplink));
            if (!TextUtils.isEmpty(packageName)) {
                intent.setPackage(packageName);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
