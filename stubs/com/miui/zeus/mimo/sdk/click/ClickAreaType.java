// Stand-in for the Xiaomi Mimo ad SDK's click areas: a description and a tag each.
package com.miui.zeus.mimo.sdk.click;

public enum ClickAreaType {
    BUTTON("ad button", "button"),
    VIEW("ad view", "view");

    private final String describe;
    private final String tag;

    ClickAreaType(String describe, String tag) {
        this.describe = describe;
        this.tag = tag;
    }

    public String getDescribe() {
        return describe;
    }

    public String getTag() {
        return tag;
    }
}
