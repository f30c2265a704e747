/*
 * Runs the library once the way a Unity game would. A Robolectric Activity is registered as
 * UnityPlayer.currentActivity, the ad helper is initialized and its manager printed, and then the
 * privacy dialog is shown. Its title, message and two buttons are printed before the positive
 * button is pressed.
 */
package com.mellador;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.widget.TextView;

import com.mellador.ads.AdSdkHelper;
import com.mellador.util.GameBridge;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: plays the part of a Unity game on Android, under Robolectric, and prints what the
 * library shows and sends. Run it with: mvn -q test -Dtest=HostExample
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {

    @Test
    public void playTheGame() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // Without this, Log lines such as the UnitySendMessage record stay inside ShadowLog and
        // never reach the console.
        ShadowLog.stream = System.out;
        UnityPlayer.currentActivity = game;

        AdSdkHelper.init(game);
        System.out.println("ad manager: " + AdSdkHelper.getAdManager());

        GameBridge.setCallback(() -> System.out.println("callback: onPrivacyAccept"));
        GameBridge.showPrivacyDialog();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        System.out.println("title: " + shadowOf(dialog).getTitle());
        System.out.println("message: " + ((TextView) dialog.findViewById(android.R.id.message)).getText());
        System.out.println("buttons: [" + dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText() + "] ["
                + dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText() + "]");

        System.out.println("player presses " + dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Robolectric keeps the main looper paused, so work posted by the click runs only after
        // the looper is idled, before the dialog state is printed.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("dialog showing: " + dialog.isShowing());
    }
}
