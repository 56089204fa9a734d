/*
 * Sends SDK messages to the Android log under one fixed tag, with error logging a throwable's
 * message and stack trace.
 */
package com.c3733.sdk.core.support;

import android.util.Log;

public final class Logger {

    private static final String TAG = "C3733SDK";

    public static void debug(String message) {
        Log.d(TAG, message);
    }

    public static void error(Throwable throwable) {
        // String.valueOf turns a null message into the text "null" so the log call always gets a
        // string.
        Log.e(TAG, String.valueOf(throwable.getMessage()), throwable);
    }
}
