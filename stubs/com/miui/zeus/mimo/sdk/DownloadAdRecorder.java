// Stand-in for the Xiaomi Mimo ad SDK's download ad recorder: records nothing.
package com.miui.zeus.mimo.sdk;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

public class DownloadAdRecorder {
    private static final DownloadAdRecorder INSTANCE = new DownloadAdRecorder();

    public static DownloadAdRecorder getInstance() {
        return INSTANCE;
    }

    public void record(BaseAdInfo info) {
    }
}
