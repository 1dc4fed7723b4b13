// Stand-in for the ad SDK's constants (see TTAdSdk.java).
package com.bytedance.sdk.openadsdk;

public class TTAdConstant {
    public enum RitScenes {
        GAME_GIFT_BONUS
    }
}
