// Stand-in for the Xiaomi Mimo ad SDK's remote install proxy: there is no remote installer,
// so launch always reports "not launched by the proxy".
package com.miui.zeus.mimo.sdk.action;

import android.content.Context;

public class RemoteInstallProxy {
    private final Context context;

    public RemoteInstallProxy(Context context) {
        this.context = context;
    }

    public void launch(String validationInfo, String packageName, String deeplink, Callback callback) {
        callback.onResult(false);
    }

    public interface Callback {
        void onResult(boolean launched);

        void onError(Exception e);
    }
}
