/*
 * Delivers in-process broadcasts by matching each intent's action against registered filters.
 * Matches are collected under the lock at send time and handed to receivers later, on the main
 * thread, with the SDK's context. Registration and sending may happen on any thread.
 */
package com.c3733.sdk.utils;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import com.c3733.sdk.GameSDK;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 进程内广播，在主线程投递。
 */
public final class LightBroadcastManager {

    private static final LightBroadcastManager INSTANCE = new LightBroadcastManager();

    /**
     * LinkedHashMap keeps registration order, which is also delivery order. Registering the same
     * receiver again replaces its filter but keeps its place.
     */
    private final Map<BroadcastReceiver, IntentFilter> receivers = new LinkedHashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static LightBroadcastManager getInstance() {
        return INSTANCE;
    }

    public synchronized void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        receivers.put(receiver, filter);
    }

    public synchronized void unregisterReceiver(BroadcastReceiver receiver) {
        receivers.remove(receiver);
    }

    public void sendBroadcast(final Intent intent) {
        // Taking a snapshot under the lock lets receivers register or unregister during delivery
        // without touching the map being iterated.
        final List<BroadcastReceiver> targets = new ArrayList<>();
        synchronized (this) {
            for (Map.Entry<BroadcastReceiver, IntentFilter> entry : receivers.entrySet()) {
                // Only the action is compared, so categories and data in the filter have no
                // effect.
                if (entry.getValue().hasAction(intent.getAction())) {
                    targets.add(entry.getKey());
                }
            }
        }
        // Delivery is always posted, even from the main thread, so sendBroadcast returns before
        // any receiver runs. A receiver unregistered in between is still called.
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (BroadcastReceiver receiver : targets) {
                    receiver.onReceive(GameSDK.defaultSDK().getContext(), intent);
                }
            }
        });
    }
}
