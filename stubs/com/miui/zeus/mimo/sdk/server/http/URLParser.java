// Stand-in for the Xiaomi Mimo ad SDK's URL parser; only its AdConfig type is used.
package com.miui.zeus.mimo.sdk.server.http;

public class URLParser {
    public static class AdConfig {
    }
}
