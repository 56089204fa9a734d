/*
 * Shows short or long toasts with the SDK's context, switching to the main thread when called from
 * another thread.
 */
package com.c3733.sdk.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.c3733.sdk.GameSDK;

/**
 * 可在任何线程调用（网页的 JS 接口在后台线程），提示在主线程显示。
 */
public final class ToastUtil {

    public static void showShortToast(String message) {
        show(message, Toast.LENGTH_SHORT);
    }

    public static void showLongToast(String message) {
        show(message, Toast.LENGTH_LONG);
    }

    private static void show(final String message, final int duration) {
        // A call from another thread re-posts itself and returns. The re-posted call then passes
        // this check on the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    show(message, duration);
                }
            });
            return;
        }
        // Uses the SDK's context, so the toast does not depend on the caller having a context.
        Toast.makeText(GameSDK.defaultSDK().getContext(), message, duration).show();
    }
}
