/*
 * Receives the speed chosen on SpeedSeekBar and whether the user caused the change.
 */
package com.c3733.sdk.core.widget;

public interface SeekListener {

    void onSeek(boolean fromUser, int progress);
}
