package com.c3733.sdk.utils;

import android.widget.Toast;

import com.c3733.sdk.GameSDK;

public final class ToastUtil {

    public static void showShortToast(String message) {
        Toast.makeText(GameSDK.defaultSDK().getContext(), message, Toast.LENGTH_SHORT).show();
    }

    public static void showLongToast(String message) {
        Toast.makeText(GameSDK.defaultSDK().getContext(), message, Toast.LENGTH_LONG).show();
    }
}
