/*
 * Returns the device manufacturer exactly as android.os.Build reports it.
 */
package com.garnovex.app.network;

import android.os.Build;

public class SystemUtil {
    /**
     * 获取手机厂商
     */
    public static String getDeviceManufacturer() {
        return Build.MANUFACTURER;
    }
}
