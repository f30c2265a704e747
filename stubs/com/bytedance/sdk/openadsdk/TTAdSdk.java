// Stand-in for the ad SDK's TTAdSdk (the ad SDK is not served here): init keeps the config it gets,
// logs it, and makes the manager that getAdManager hands out.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;

public class TTAdSdk {
    private static TTAdConfig config;
    private static TTAdManager manager;

    public static void init(Context context, TTAdConfig config) {
        TTAdSdk.config = config;
        manager = new TTAdManager();
        Log.i("TTAdSdk", "init appId=" + config.appId + ", appName=" + config.appName
                + ", useTextureView=" + config.useTextureView + ", titleBarTheme=" + config.titleBarTheme
                + ", allowShowNotify=" + config.allowShowNotify
                + ", allowShowPageWhenScreenLock=" + config.allowShowPageWhenScreenLock
                + ", debug=" + config.debug
                + ", directDownloadNetworkType=" + Arrays.toString(config.directDownloadNetworkType)
                + ", supportMultiProcess=" + config.supportMultiProcess);
    }

    public static TTAdManager getAdManager() {
        return manager;
    }
}
