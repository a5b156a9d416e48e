// Stand-in for the Xiaomi Mimo ad SDK's entry point: init logs itself and reports success.
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.util.Log;

public class MimoSdk {
    public static void init(Context context, InitCallback callback) {
        Log.i("MimoSdk", "init");
        callback.success();
    }

    public interface InitCallback {
        void success();

        void fail(int errorCode, String errorMessage);
    }
}
