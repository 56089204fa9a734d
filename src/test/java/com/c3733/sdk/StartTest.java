/*
 * Checks what init shows for a known player, and that an unknown token or an unreachable server
 * leads to a toast and no icon window.
 */
package com.c3733.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.view.WindowManager;

import com.c3733.sdk.core.floatview.panel.FloatIconView;
import com.c3733.sdk.core.floatview.panel.FloatView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class StartTest extends SdkTest {

    @Test
    public void initShowsFloatIconAtLeftMidHeightAndToolFloat() {
        // window waits for each window to appear; both the icon and the tool float must be
        // visible.
        FloatIconView icon = window(FloatIconView.class);
        assertEquals(View.VISIBLE, icon.getVisibility());
        assertEquals(View.VISIBLE, window(FloatView.class).getVisibility());
        WindowManager.LayoutParams place = (WindowManager.LayoutParams) icon.getLayoutParams();
        // The icon starts at the left edge with its top one icon size above mid-height. For
        // example, height 800 and size 100 give y = 300.
        assertEquals(0, place.x);
        assertEquals(activity.getResources().getDisplayMetrics().heightPixels / 2 - icon.getIconSize(), place.y);
    }

    @Test
    public void unknownTokenOrNoServerIsToastedAndShowsNoIcon() {
        window(FloatIconView.class);
        // Signs out before restarting so the next start begins without the first player's windows.
        GameSDK.defaultSDK().logout();
        activity = start("no-such-token");
        // The server rejects the unknown token, so the login prompt toast appears and no icon
        // window exists.
        waitUntil(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        for (View window : windows()) {
            assertFalse(window instanceof FloatIconView);
        }
        // With the server stopped the request fails, so the network error toast appears instead.
        server.stop();
        activity = start("demo-token");
        waitUntil(() -> "网络异常，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        for (View window : windows()) {
            assertFalse(window instanceof FloatIconView);
        }
    }
}
