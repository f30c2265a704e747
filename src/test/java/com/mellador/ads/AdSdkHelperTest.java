/*
 * Checks the ad helper against TTAdSdk. Before init has run, getAdManager must fail with a fixed
 * message. However often init is called, it must reach the SDK once, passing a config that TTAdSdk
 * logs on one line under the tag TTAdSdk.
 */
package com.mellador.ads;

import android.app.Application;

import com.bytedance.sdk.openadsdk.TTAdSdk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class AdSdkHelperTest {

    /** The flag is static and outlives a test in the same sandbox. */
    @Before
    public void notInitialized() throws Exception {
        // Set through reflection because the field is private; false lets the next init go through
        // to the SDK.
        Field initialized = AdSdkHelper.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        initialized.set(null, false);
    }

    @Test
    public void getAdManagerThrowsBeforeInit() {
        RuntimeException e = assertThrows(RuntimeException.class, AdSdkHelper::getAdManager);
        assertEquals("TTAdSdk is not init, please check.", e.getMessage());
    }

    @Test
    public void initStartsTheSdkOnceWithTheBuiltConfig() {
        Application app = RuntimeEnvironment.getApplication();

        AdSdkHelper.init(app);
        AdSdkHelper.init(app);

        List<ShadowLog.LogItem> inits = ShadowLog.getLogsForTag("TTAdSdk");
        // A second init that reached the SDK would add a second TTAdSdk line, so one line shows
        // that the repeat call was skipped.
        assertEquals(1, inits.size());
        assertEquals("init appId=YOUR_APP_ID, appName=解救女孩, useTextureView=false, titleBarTheme=1, "
                + "allowShowNotify=true, allowShowPageWhenScreenLock=false, debug=true, "
                + "directDownloadNetworkType=[4, 3, 5], supportMultiProcess=false", inits.get(0).msg);
        assertNotNull(AdSdkHelper.getAdManager());
        assertSame(TTAdSdk.getAdManager(), AdSdkHelper.getAdManager());
    }
}
