// Stand-in for the Xiaomi Mimo ad SDK's download listener.
package com.miui.zeus.mimo.sdk;

public interface DownloadListener {
    void onDownloadCancel();

    void onDownloadProgress(DownloadTask task, int progress);

    void onDownloadStart(DownloadTask task);

    void onDownloadPause(DownloadTask task);

    void onDownloadComplete(DownloadTask task, String uri);

    void onDownloadFail(DownloadTask task, int error);

    void onPackageEvent(String packageName);

    void onInstallSuccess();

    void onInstallStart();

    void onInstallFailed(int reason);
}
