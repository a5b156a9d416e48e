// Stand-in for the Xiaomi Mimo ad SDK's H5 landing page launcher: an ACTION_VIEW intent.
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.miui.zeus.mimo.sdk.base.BaseMimoDownloadListener;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

public class H5Launcher {
    public static boolean launch(Context context, String id, BaseAdInfo info, String cachedId,
                                 BaseMimoDownloadListener listener) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(info.getLandingPageUrl()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
