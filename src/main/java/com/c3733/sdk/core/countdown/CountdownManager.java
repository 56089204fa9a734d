/*
 * A single main-thread countdown. start schedules this object as a Runnable every second, and each
 * run lowers remaining by one and reports it to the listener. With one instance and one listener,
 * a new start or setListener replaces the previous one.
 */
package com.c3733.sdk.core.countdown;

import android.os.Handler;
import android.os.Looper;

/**
 * 共享的倒计时：start 之后每秒回调一次剩余秒数，直到 0。
 */
public final class CountdownManager implements Runnable {

    private static final CountdownManager INSTANCE = new CountdownManager();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnCountdownListener listener;
    private int remaining;

    public static CountdownManager getInstance() {
        return INSTANCE;
    }

    public void setListener(OnCountdownListener listener) {
        this.listener = listener;
    }

    public void start(int seconds) {
        // Removing pending runs first keeps a restart from ticking twice a second. start(60)
        // reports 59 after one second and 0 after sixty.
        handler.removeCallbacks(this);
        remaining = seconds;
        handler.postDelayed(this, 1000);
    }

    public boolean isCounting() {
        return remaining > 0;
    }

    public void cancel() {
        handler.removeCallbacks(this);
        remaining = 0;
    }

    @Override
    public void run() {
        remaining--;
        if (listener != null) {
            listener.onCountdown(remaining);
        }
        if (remaining > 0) {
            handler.postDelayed(this, 1000);
        }
    }
}
