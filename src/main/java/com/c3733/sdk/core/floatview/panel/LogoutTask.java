/*
 * Logs out through CoreApi, then sends the local action.logout broadcast; AccountPanel posts this
 * task with a delay on the main looper.
 */
package com.c3733.sdk.core.floatview.panel;

import android.content.Intent;

import com.c3733.sdk.core.CoreApi;
import com.c3733.sdk.utils.LightBroadcastManager;

final class LogoutTask implements Runnable {

    @Override
    public void run() {
        CoreApi.getCoreApi().logout();
        LightBroadcastManager.getInstance().sendBroadcast(new Intent("action.logout"));
    }

}
