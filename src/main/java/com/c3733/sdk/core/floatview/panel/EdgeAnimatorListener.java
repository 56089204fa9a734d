/*
 * Clears FloatView's animator reference when the edge slide ends, so a later touch does not cancel
 * a finished animation; Android also calls onAnimationEnd after a cancel.
 */
package com.c3733.sdk.core.floatview.panel;

import android.animation.Animator;

final class EdgeAnimatorListener implements Animator.AnimatorListener {

    private EdgeHandler owner;

    EdgeAnimatorListener(EdgeHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        owner.owner.animator = null;
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

}
