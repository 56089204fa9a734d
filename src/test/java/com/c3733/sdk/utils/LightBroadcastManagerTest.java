/*
 * Checks that a broadcast sent from a background thread reaches only the still-registered receiver
 * whose filter matches its action, and that it runs on the main thread once the main looper runs.
 */
package com.c3733.sdk.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LightBroadcastManagerTest {

    private final List<String> received = new ArrayList<>();

    private BroadcastReceiver receiver(String name) {
        return new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(name + " on main " + (Looper.myLooper() == Looper.getMainLooper()));
            }
        };
    }

    @Test
    public void deliversOnMainThreadToMatchingRegisteredReceivers() throws Exception {
        LightBroadcastManager manager = LightBroadcastManager.getInstance();
        BroadcastReceiver gone = receiver("gone");
        manager.registerReceiver(receiver("tool"), new IntentFilter("action.tool"));
        manager.registerReceiver(receiver("other"), new IntentFilter("action.other"));
        manager.registerReceiver(gone, new IntentFilter("action.tool"));
        // gone listens for the same action as tool, so its absence from the result shows that
        // unregistering took effect.
        manager.unregisterReceiver(gone);

        Thread sender = new Thread(() -> manager.sendBroadcast(new Intent("action.tool")));
        sender.start();
        sender.join();
        // The sender has finished by now, so an empty list shows that delivery was queued rather
        // than run on the sending thread.
        assertEquals(0, received.size());
        // Robolectric runs the pending main-looper tasks here, which triggers the queued delivery.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("tool on main true"), received);
    }
}
