// Stand-in for the Xiaomi Mimo ad SDK's download task: its state, and installing its file.
package com.miui.zeus.mimo.sdk;

import android.content.Context;

import com.miui.zeus.mimo.sdk.utils.android.AndroidUtils;

public class DownloadTask {
    public boolean running;
    public int status;
    public String filePath;
    private final Context context;

    public DownloadTask(Context context) {
        this.context = context;
    }

    public void install() {
        AndroidUtils.installApk(context, filePath);
    }
}
