/*
 * Initializes the TTAdSdk ad library once and gives access to its ad manager only after that. init
 * must run before getAdManager, which throws a RuntimeException until the static initialized flag
 * is set. Further init calls return at once while the flag is true. buildConfig creates the
 * TTAdConfig that is passed to TTAdSdk.init.
 */
package com.mellador.ads;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

public class AdSdkHelper {

    private static boolean initialized = false;

    public static TTAdManager getAdManager() {
        if(!initialized)
            throw new RuntimeException("TTAdSdk is not init, please check.");

        return TTAdSdk.getAdManager();
    }


    public static void init(Context context) {
        initSdk(context);
    }

    private static void initSdk(Context context) {
        if (initialized) return;
        TTAdSdk.init(context, buildConfig(context));
        // The flag is set only after TTAdSdk.init returns, so if init throws, a later init call
        // tries again.
        initialized = true;
    }

    private static TTAdConfig buildConfig(Context context){
        boolean isDebug = true;
        return new TTAdConfig.Builder()
                .appId("YOUR_APP_ID")
                .useTextureView(false) //使用TextureView控件播放视频,默认为SurfaceView,当有SurfaceView冲突的场景，可以使用TextureView
                .appName("解救女孩")
                .titleBarTheme(1) //落地页主题
                .allowShowNotify(true) //是否允许sdk展示通知栏提示
                .allowShowPageWhenScreenLock(false) //是否在锁屏场景支持展示广告落地页
                .debug(isDebug) //开启调试日志
                .directDownloadNetworkType(4, 3, 5) //允许直接下载的网络状态集合
                .supportMultiProcess(false) //是否支持多进程
                .build();
    }
}
