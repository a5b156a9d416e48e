// Stand-in for the Xiaomi Mimo ad SDK's executors: one background thread.
package com.miui.zeus.mimo.sdk;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class ExecutorHolder {
    public static final Executor BACKGROUND = Executors.newSingleThreadExecutor();
}
