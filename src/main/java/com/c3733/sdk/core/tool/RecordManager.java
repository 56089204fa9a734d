/*
 * Keeps one shared recorder whose start call only forwards a not-supported error to the registered
 * listener. Recording status is always false, and init and stop do nothing.
 */
package com.c3733.sdk.core.tool;

import android.content.Context;

/**
 * 录屏的占位实现：本 SDK 没有屏幕采集，录屏按钮也从不显示。startRecord 只回报不可用。
 */
public final class RecordManager {

    private static final RecordManager INSTANCE = new RecordManager();

    private CameraStateListener listener;

    public static RecordManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
    }

    public void setListener(CameraStateListener listener) {
        this.listener = listener;
    }

    public static boolean isRecording() {
        return false;
    }

    public static void startRecord(Context context) {
        // With no listener set, a start request has no visible effect.
        if (INSTANCE.listener != null) {
            INSTANCE.listener.onError("当前设备不支持录屏");
        }
    }

    public static void stopRecord(Context context) {
    }
}
