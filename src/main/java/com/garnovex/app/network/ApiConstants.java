/*
 * Holds the fixed base addresses the networking code uses: a default host, the same host on port
 * 8080 for patch updates, and a reading-content host.
 */
package com.garnovex.app.network;

public class ApiConstants {
    // 默认地址
    public static final String APP_BASE_URL = "http://www.app-host.example/";
    //apatch更新地址
    public static final String APP_Apatch_URL = "http://www.app-host.example:8080/";
    //三字经地址
    public static final String SanZiJing_BASE_URL = "http://reading.content.example/";
}
