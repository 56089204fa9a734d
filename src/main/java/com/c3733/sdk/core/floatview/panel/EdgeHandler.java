package com.c3733.sdk.core.floatview.panel;

import android.animation.ObjectAnimator;
import android.os.Handler;
import android.os.Message;

/**
 * Handles the delayed hide: it slides the icon half its size past the edge, left if msg.obj is
 * true and right otherwise.
 */
final class EdgeHandler extends Handler {

    FloatView owner;

    EdgeHandler(FloatView owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        // msg.obj is the autoboxed left flag from animateToEdge. With size 150 px, the icon moves -75
        // or +75 px.
        owner.animator = ObjectAnimator.ofFloat(owner.icon, "translationX", (boolean) msg.obj ? -owner.size / 2 : owner.size / 2);
        owner.animator.setDuration(200);
        owner.animator.addListener(new EdgeAnimatorListener(this));
        owner.animator.start();
    }

}
