// Stand-in for the Xiaomi Mimo ad SDK's market download receiver: holds its listener, acts on nothing.
package com.miui.zeus.mimo.sdk.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.miui.zeus.mimo.sdk.DownloadListener;

public class MarketDownloadBroadcastReceiver extends BroadcastReceiver {
    private final String packageName;
    private DownloadListener listener;

    public MarketDownloadBroadcastReceiver(String packageName) {
        this.packageName = packageName;
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    public void clear() {
        listener = null;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
