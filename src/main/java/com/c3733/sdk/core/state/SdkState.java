/*
 * A single shared instance holding one mutable ThemeColors.
 */
package com.c3733.sdk.core.state;

public final class SdkState {

    private static final SdkState INSTANCE = new SdkState();

    public final ThemeColors theme = new ThemeColors();

    public static SdkState getInstance() {
        return INSTANCE;
    }
}
