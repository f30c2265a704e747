/*
 * Checks GameBridge.LinkSpan on its own. A tap starts a VIEW Intent for the URL only when the
 * package manager reports an Activity for it. Drawing applies the colour, an underline and, only
 * while highlighted, a background.
 */
package com.mellador.util;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextPaint;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LinkSpanTest {

    private static final String URL = "http://studio.example/#/privacy";
    private final int color = Color.parseColor("#db563f");
    private Activity game;
    private GameBridge.LinkSpan link;

    @Before
    public void setUp() {
        game = Robolectric.buildActivity(Activity.class).setup().get();
        GameBridge.currentActivity = game;
        link = new GameBridge.LinkSpan(URL, color, color);
    }

    @Test
    public void tapOpensTheUrlWhenABrowserHandlesIt() {
        // A ResolveInfo registered for a VIEW Intent on exactly this URI makes Robolectric's
        // package manager report a handler for the link.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "browser.Main";
        shadowOf(game.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(URL)), browser);

        link.onClick(new View(game));

        Intent started = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(Uri.parse(URL), started.getData());
    }

    @Test
    public void tapDoesNothingWithoutAHandler() {
        // No ResolveInfo is registered here, so the span must start nothing rather than fire an
        // Intent that no Activity can take.
        link.onClick(new View(game));

        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void linkTextHasItsColourAnUnderlineAndABackgroundOnlyWhileHighlighted() {
        TextPaint paint = new TextPaint();
        // Different colours are set first, so the asserts show that the span overrides the paint's
        // colour and background instead of keeping them.
        paint.linkColor = Color.BLUE;
        paint.bgColor = Color.YELLOW;

        link.updateDrawState(paint);

        assertEquals(color, paint.getColor());
        assertTrue(paint.isUnderlineText());
        assertEquals(0, paint.bgColor);

        link.setHighlighted(true);
        link.updateDrawState(paint);
        assertEquals(color, paint.bgColor);
        link.setHighlighted(false);
        link.updateDrawState(paint);
        assertEquals(0, paint.bgColor);
    }
}
