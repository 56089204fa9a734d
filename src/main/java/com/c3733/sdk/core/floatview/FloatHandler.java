/*
 * Runs when FloatManager's delayed message fires: it hides the removal target and slides the icon
 * toward the nearer side.
 */
package com.c3733.sdk.core.floatview;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class FloatHandler extends Handler {
    private FloatManager manager;

    FloatHandler(FloatManager manager) {
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        if (manager.tipView != null) {
            manager.tipView.setVisibility(View.GONE);
        }
        if (manager.floatButton != null) {
            // Left when x lies in the left half of the range the icon can occupy; e.g. width 1080
            // and icon 120 give a threshold of 480.
            boolean left = manager.buttonParams.x < (manager.screenWidth - manager.floatButton.getIconSize()) / 2;
            manager.floatButton.slideAside(left);
        }
    }
}
