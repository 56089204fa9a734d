/*
 * Applies tool-state broadcasts to the tool view: a show_tool_float extra of true shows it, while
 * false or a missing extra hides it. It does nothing once hide() has cleared the view.
 */
package com.c3733.sdk.core.floatview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

final class ToolStateReceiver extends BroadcastReceiver {
    private FloatManager manager;

    ToolStateReceiver(FloatManager manager) {
        this.manager = manager;
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        boolean showTool = intent.getBooleanExtra("show_tool_float", false);
        if (manager.toolView != null) {
            manager.toolView.setVisibility(showTool ? View.VISIBLE : View.GONE);
        }
    }
}
