// Stand-in for the Xiaomi Mimo ad SDK's click event types.
package com.miui.zeus.mimo.sdk.click;

public enum ClickEventType {
    CLICK_DISABLE, CLICK_AUTO_DOWNLOAD, CLICK_NO_AUTO_DOWNLOAD, DEFAULT
}
