/*
 * Drives the edge snap started in FloatIconView.onTouch. Each frame of the float animation goes to
 * the owner's listener as onDrag at the animated x and the fixed y, and the frame whose value
 * equals targetX sends onDragEnd instead.
 */
package com.c3733.sdk.core.floatview.panel;

import android.animation.ValueAnimator;

final class SnapUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    private FloatIconView owner;
    private final int targetX;
    private final int fingerY;

    SnapUpdateListener(FloatIconView owner, int x, int y) {
        this.owner = owner;
        targetX = x;
        fingerY = y;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        float animatedX = (float) valueAnimator.getAnimatedValue();
        if (owner.listener != null) {
            if (animatedX == targetX) {
                owner.listener.onDragEnd(owner);
            } else {
                owner.listener.onDrag(owner, (int) animatedX, fingerY);
            }
        }
    }
}
