/*
 * Clears FloatIconView.slideAnimator when a slide-aside animation ends, which lets slideAside
 * start again. Android calls onAnimationEnd after a cancel too, and the other callbacks do
 * nothing.
 */
package com.c3733.sdk.core.floatview.panel;

import android.animation.Animator;

final class HideAnimatorListener implements Animator.AnimatorListener {

    private FloatIconView owner;

    HideAnimatorListener(FloatIconView owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animator animator) {

    }

    @Override
    public void onAnimationEnd(Animator animator) {
        owner.slideAnimator = null;
    }

    @Override
    public void onAnimationCancel(Animator animator) {

    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }
}
