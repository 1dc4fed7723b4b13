// Stand-in for the video ad SDK (an ad service, not served here): started once, it hands out the
// ad manager. The stand-ins in this package keep only the members the app calls.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {
    private static TTAdManager manager;

    public static void init(Context context) {
        manager = new TTAdManager();
    }

    public static TTAdManager getAdManager() {
        return manager;
    }
}
