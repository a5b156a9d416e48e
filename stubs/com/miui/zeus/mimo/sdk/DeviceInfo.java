// Stand-in for the Xiaomi Mimo ad SDK's device info: generates a random id.
package com.miui.zeus.mimo.sdk;

import java.util.UUID;

public class DeviceInfo {
    public static String generateId() {
        return UUID.randomUUID().toString();
    }
}
