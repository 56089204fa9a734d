/*
 * Relays FloatView's snap-to-side animation to its drag listener. Each frame reports the animated
 * x with the fixed release y, and the frame whose value equals the target x reports the drag end
 * instead.
 */
package com.c3733.sdk.core.floatview.panel;

import android.animation.ValueAnimator;

final class DragUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    private FloatView owner;
    private final int targetX;
    private final int targetY;

    DragUpdateListener(FloatView owner, int targetX, int targetY) {
        this.owner = owner;
        this.targetX = targetX;
        this.targetY = targetY;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float val = (float) animation.getAnimatedValue();
        if (owner.listener != null) {
            if (val == targetX) {
                owner.listener.onDragEnd(owner);
            } else {
                owner.listener.onDrag(owner, (int) val, targetY);
            }
        }
    }

}
