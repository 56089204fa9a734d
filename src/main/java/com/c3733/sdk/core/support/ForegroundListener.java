/*
 * Called by ForegroundMonitor once per face-down then face-up flip.
 */
package com.c3733.sdk.core.support;

public interface ForegroundListener {

    void onForeground();
}
