/*
 * Holds the parameters the game sets on the single instance, and reads the device's ANDROID_ID
 * through the activity given to GameSDK.init, which must have run first.
 */
package com.c3733.sdk.core;

import android.provider.Settings;

import com.c3733.sdk.GameSDK;

/**
 * 游戏传入的参数。
 */
public final class SdkConfig {

    private static final SdkConfig INSTANCE = new SdkConfig();

    public String appId;
    /** 游戏是否打开工具悬浮球 */
    public boolean toolEnabled;

    public static SdkConfig getInstance() {
        return INSTANCE;
    }

    public static String getDeviceId() {
        return Settings.Secure.getString(GameSDK.defaultSDK().getContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }
}
