// Stand-in for the Xiaomi Mimo ad SDK's event tracker: only logs the event.
package com.miui.zeus.mimo.sdk;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.track.AdEvent;

public class EventTracker {
    public EventTracker() {
    }

    public void track(AdEvent event, BaseAdInfo info, ErrorInfo errorInfo) {
        Logger.debug("EventTracker", String.valueOf(event));
    }
}
