/*
 * Tracks FloatPanel's slide-out: it marks the panel as animating while the slide runs, and when it
 * ends it clears the page stack and dismisses the popup, so the panel closes only after the
 * content has left.
 */
package com.c3733.sdk.core.floatview;

import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

final class PanelAnimationListener implements AnimationListener {

    private FloatPanel panel;

    PanelAnimationListener(FloatPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        panel.animating = false;
        panel.controller.clear();
        panel.popup.dismiss();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {
        panel.animating = true;
    }
}
