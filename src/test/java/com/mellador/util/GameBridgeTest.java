/*
 * Drives the privacy flow through GameBridge. Each test picks an engine Activity
 * (UnityPlayer.currentActivity or a created Cocos2dxActivity), calls showPrivacyDialog or
 * sendCallback, and presses dialog buttons. It then reads the stored choice, the callback count
 * and the engine messages logged under the tags Unity and Cocos.
 */
package com.mellador.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.unity3d.player.UnityPlayer;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GameBridgeTest {

    private Activity game;
    private int accepted;

    /** The library and the engine stand-ins keep static state across the tests of one sandbox. */
    @Before
    public void noEngineYet() throws Exception {
        GameBridge.currentActivity = null;
        UnityPlayer.currentActivity = null;
        // sContext is private and is set by any Cocos2dxActivity created in an earlier test, so it
        // is cleared by reflection.
        Field sContext = Cocos2dxActivity.class.getDeclaredField("sContext");
        sContext.setAccessible(true);
        sContext.set(null, null);
        GameBridge.setCallback(() -> accepted++);
    }

    private void startUnityGame(boolean acceptedBefore) {
        game = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = game;
        // PrefsUtil takes its preferences from GameBridge.currentActivity, as PrefsUtilTest shows,
        // so the field is set only while the earlier choice is stored. It is then cleared, so
        // GameBridge has to find the Activity through UnityPlayer.
        GameBridge.currentActivity = game;
        PrefsUtil.putBoolean2("PRIVACY_KEY", acceptedBefore);
        GameBridge.currentActivity = null;
    }

    private static List<String> logged(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) messages.add(item.msg);
        return messages;
    }

    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Robolectric keeps the main looper paused, so dialog changes posted by the click happen
        // only once the looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The line UnityPlayer.UnitySendMessage logs when GameBridge sends onPrivacyAccept to the
     * unionSdkCallback object.
     */
    private static final String UNITY_ACCEPT = "UnitySendMessage(\"unionSdkCallback\", \"onPrivacyAccept\", \"\")";

    @Test
    public void acceptingStoresTheChoiceAndReportsIt() {
        startUnityGame(false);
        GameBridge.showPrivacyDialog();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals("使用条款和隐私政策", shadowOf(dialog).getTitle().toString());
        TextView message = dialog.findViewById(android.R.id.message);
        assertTrue(message.getMovementMethod() instanceof LinkMovementMethod);
        Spanned text = (Spanned) message.getText();
        // Exactly two LinkSpans must cover the two link phrases, which are checked through their
        // start and end offsets.
        GameBridge.LinkSpan[] links = text.getSpans(0, text.length(), GameBridge.LinkSpan.class);
        assertEquals(2, links.length);
        assertEquals("服务协议", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        assertEquals("隐私政策", text.subSequence(text.getSpanStart(links[1]), text.getSpanEnd(links[1])).toString());
        assertEquals(0, accepted);

        assertEquals("我同意", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        press(dialog, AlertDialog.BUTTON_POSITIVE);

        assertTrue(PrefsUtil.getBoolean2("PRIVACY_KEY", false));
        assertEquals(List.of(UNITY_ACCEPT), logged("Unity"));
        assertEquals(1, accepted);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void decliningRemindsAndThenShowsThePrivacyDialogAgain() {
        startUnityGame(false);
        GameBridge.showPrivacyDialog();
        AlertDialog privacy = (AlertDialog) ShadowDialog.getLatestDialog();

        // Declining stores nothing and reports nothing. It swaps the privacy dialog for a reminder
        // that cannot be cancelled.
        press(privacy, AlertDialog.BUTTON_NEGATIVE);
        AlertDialog reminder = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotSame(privacy, reminder);
        assertFalse(privacy.isShowing());
        assertTrue(reminder.isShowing());
        assertFalse(shadowOf(reminder).isCancelable());
        assertEquals("您需要同意使用条款和隐私政策才能继续游戏", shadowOf(reminder).getMessage().toString());

        // The reminder's positive button shows the same privacy dialog object again.
        press(reminder, AlertDialog.BUTTON_POSITIVE);
        assertFalse(reminder.isShowing());
        assertTrue(privacy.isShowing());
        assertFalse(PrefsUtil.getBoolean2("PRIVACY_KEY", false));
        assertEquals(0, accepted);
        assertTrue(logged("Unity").isEmpty());
    }

    @Test
    public void acceptedBeforeShowsNothingAndReportsAtOnce() {
        startUnityGame(true);
        GameBridge.showPrivacyDialog();

        // With true already stored, no dialog is created, but the callback and the Unity message
        // still fire once.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(1, accepted);
        assertEquals(List.of(UNITY_ACCEPT), logged("Unity"));
    }

    @Test
    public void withoutAnEngineActivityNothingHappens() {
        // No engine Activity is set, so showPrivacyDialog finds none and produces no dialog,
        // callback or message.
        GameBridge.showPrivacyDialog();

        assertNull(GameBridge.getActivity());
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(0, accepted);
        assertTrue(logged("Unity").isEmpty());
        assertTrue(logged("Cocos").isEmpty());
    }

    @Test
    public void unityIsTakenBeforeCocosAndTheFirstFoundIsKept() {
        // Creating the Cocos Activity sets sContext, so both engines are available, and the Unity
        // Activity must still be chosen.
        Robolectric.buildActivity(Cocos2dxActivity.class).setup();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = game;

        assertSame(game, GameBridge.findActivity());
        // Clearing Unity's field does not change the result: the first Activity found is kept and
        // is also returned by getActivity and getContext.
        UnityPlayer.currentActivity = null;
        assertSame(game, GameBridge.findActivity());
        assertSame(game, GameBridge.getActivity());
        assertSame(game, GameBridge.getContext());

        GameBridge.sendCallback("onPrivacyAccept");
        assertEquals(List.of(UNITY_ACCEPT), logged("Unity"));
        assertTrue(logged("Cocos").isEmpty());
    }

    @Test
    public void cocosGetsTheCallbackAsAScript() {
        Activity cocos = Robolectric.buildActivity(Cocos2dxActivity.class).setup().get();

        assertSame(cocos, GameBridge.findActivity());
        // Cocos2dxActivity.runOnGLThread runs its Runnable at once, so the evalString line is
        // already logged when this call returns.
        GameBridge.sendCallback("onPrivacyAccept");

        assertEquals(List.of("evalString(\"unionSdkCallback.onPrivacyAccept()\")"), logged("Cocos"));
        assertTrue(logged("Unity").isEmpty());
    }
}
