/*
 * Shows a short toast with the captured message, letting JavaScriptInterface post toasts to its
 * handler.
 */
package com.c3733.sdk.core.floatview;

import com.c3733.sdk.utils.ToastUtil;

final class ToastRunnable implements Runnable {
    private final String message;

    ToastRunnable(String message) {
        this.message = message;
    }

    @Override
    public void run() {
        ToastUtil.showShortToast(this.message);
    }
}
