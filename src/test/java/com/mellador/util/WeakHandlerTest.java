/*
 * Checks WeakHandler delivery. A message sent on the main looper reaches the MessageListener given
 * to the constructor only after the looper runs, and handleMessage ignores null.
 */
package com.mellador.util;

import android.os.Looper;
import android.os.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WeakHandlerTest {

    private final List<Integer> received = new ArrayList<>();
    private final WeakHandler.MessageListener listener = message -> received.add(message.what);

    @Test
    public void aPostedMessageReachesTheListener() {
        WeakHandler handler = new WeakHandler(Looper.getMainLooper(), listener);

        handler.sendEmptyMessage(7);
        // The paused main looper holds the message until idle runs it.
        assertTrue(received.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of(7), received);
    }

    @Test
    public void aNullMessageIsDropped() {
        new WeakHandler(Looper.getMainLooper(), listener).handleMessage(null);

        assertTrue(received.isEmpty());
    }
}
