/*
 * Toggles the float icon each time the app returns to the foreground, but only after a tap has
 * taken the hide path (tipPending) and at most once per 2000 ms of elapsed realtime. Showing the
 * icon also restarts the tuck-aside timer.
 */
package com.c3733.sdk.core.floatview;

import android.os.SystemClock;
import android.view.View;

import com.c3733.sdk.core.support.ForegroundListener;

final class ForegroundChecker implements ForegroundListener {
    private FloatManager manager;

    ForegroundChecker(FloatManager manager) {
        this.manager = manager;
    }

    @Override
    public void onForeground() {
        if (manager.tipPending) {
            long now = SystemClock.elapsedRealtime();
            // E.g. with the last toggle at 10000 ms, an event at 11500 is ignored and one at 12000
            // toggles.
            if (now - manager.lastToggleTime >= 2000) {
                if (manager.toolShown) {
                    manager.toolShown = false;
                    manager.tipView.setVisibility(View.GONE);
                    manager.floatButton.hide();
                } else {
                    manager.toolShown = true;
                    manager.floatButton.show();
                    manager.tipView.setVisibility(View.GONE);
                    manager.handler.removeMessages(1);
                    manager.handler.sendEmptyMessageDelayed(1, 2000);
                }
                manager.lastToggleTime = now;
            }
        }
    }
}
