// Stand-in for the Xiaomi Mimo ad SDK's ad event reporter: reports nothing.
package com.miui.zeus.mimo.sdk;

import com.miui.zeus.mimo.sdk.server.http.URLParser;

public class AdEventReporter {
    public static void report(String upId, URLParser.AdConfig adConfig, String scenesCode, String extra,
                              long time, String extra2) {
    }
}
