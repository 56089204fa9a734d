/*
 * Receives each remaining-second count from CountdownManager, on the main thread.
 */
package com.c3733.sdk.core.countdown;

public interface OnCountdownListener {

    void onCountdown(int seconds);
}
