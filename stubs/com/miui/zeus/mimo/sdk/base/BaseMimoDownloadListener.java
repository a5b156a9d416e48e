// Stand-in for the Xiaomi Mimo ad SDK's download listener base: empty callbacks to override.
package com.miui.zeus.mimo.sdk.base;

public abstract class BaseMimoDownloadListener {
    public void onDownloadStarted() {
    }

    public void onDownloadProgressUpdated(int progress) {
    }

    public void onDownloadPaused() {
    }

    public void onDownloadCancel() {
    }

    public void onDownloadFinished() {
    }

    public void onDownloadFailed(int error) {
    }

    public void onInstallStart() {
    }

    public void onInstallSuccess() {
    }

    public void onInstallFailed(int reason) {
    }
}
