// Stand-in for the Xiaomi Mimo ad SDK's action manager: keeps no actions.
package com.miui.zeus.mimo.sdk;

public class ActionManager {
    private static final ActionManager INSTANCE = new ActionManager();

    public static ActionManager getInstance() {
        return INSTANCE;
    }

    public void remove(String id) {
    }
}
