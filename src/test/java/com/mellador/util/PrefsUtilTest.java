/*
 * Checks that PrefsUtil stores a boolean through the Activity held in GameBridge.currentActivity,
 * in the SharedPreferences named after the package, and reads it back.
 */
package com.mellador.util;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class PrefsUtilTest {

    @Test
    public void aBooleanIsKeptInThePreferencesNamedAfterThePackage() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        GameBridge.currentActivity = game;

        PrefsUtil.putBoolean2("PRIVACY_KEY", true);

        assertTrue(PrefsUtil.getBoolean2("PRIVACY_KEY", false));
        // Mode 0 is MODE_PRIVATE.
        assertTrue(game.getSharedPreferences(game.getPackageName(), 0).getBoolean("PRIVACY_KEY", false));
    }
}
