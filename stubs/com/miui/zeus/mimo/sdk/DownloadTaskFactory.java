// Stand-in for the Xiaomi Mimo ad SDK's download task factory: starts no download,
// the task it returns is not running.
package com.miui.zeus.mimo.sdk;

import android.content.Context;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

public class DownloadTaskFactory {
    private static final DownloadTaskFactory INSTANCE = new DownloadTaskFactory();

    public static DownloadTaskFactory getInstance() {
        return INSTANCE;
    }

    public DownloadTask createTask(Context context, BaseAdInfo info, DownloadListener listener) {
        return new DownloadTask(context);
    }
}
