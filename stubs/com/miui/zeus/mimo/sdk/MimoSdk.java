// Stand-in for the Xiaomi Mimo ad SDK's entry point: init logs itself, starts the activity tracker
// and reports success.
package com.miui.zeus.mimo.sdk;

import android.app.Application;
import android.content.Context;
import android.util.Log;

public class MimoSdk {
    public static void init(Context context, InitCallback callback) {
        Log.i("MimoSdk", "init");
        Application app = (Application) context.getApplicationContext();
        app.unregisterActivityLifecycleCallbacks(ActivityTracker.getInstance()); // once, however often init runs
        app.registerActivityLifecycleCallbacks(ActivityTracker.getInstance());
        callback.success();
    }

    public interface InitCallback {
        void success();

        void fail(int errorCode, String errorMessage);
    }
}
