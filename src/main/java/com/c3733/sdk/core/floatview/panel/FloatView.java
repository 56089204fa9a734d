/*
 * Turns an icon into a draggable floating button, using the system touch slop to tell taps from
 * drags. Drags are reported to a FloatDragListener. On release, a tap opens the rebate panel,
 * while a drag animates the icon to the nearer screen side through DragUpdateListener. Either way,
 * one second later EdgeHandler slides the icon half its size outwards, and the next touch cancels
 * that pending or running slide and resets the offset.
 */
package com.c3733.sdk.core.floatview.panel;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.c3733.sdk.core.common.AppUtil;
import com.c3733.sdk.core.floatview.FloatDragListener;
import com.c3733.sdk.core.floatview.account.RebateFloatView;
import com.c3733.sdk.core.image.ImageLoader;

public final class FloatView extends FrameLayout implements View.OnClickListener {
    ImageView icon;

    /**
     * Package-private so DragUpdateListener can report animation frames; it may be null, and every
     * use checks it.
     */
    FloatDragListener listener;
    private RebateFloatView rebateView;
    private boolean dragging;
    /**
     * The running edge slide, set by EdgeHandler and cleared by EdgeAnimatorListener when it ends.
     */
    ObjectAnimator animator;
    private PointF downPoint;
    @SuppressLint("HandlerLeak")
    private Handler handler = new EdgeHandler(this);

    public FloatView(Context context) {
        super(context);

        icon = new ImageView(context);
        icon.setScaleType(ImageView.ScaleType.FIT_XY);
        icon.setImageBitmap(ImageLoader.loadBitmap("icon_float_tool"));
        // size is already set here because field initializers run before the constructor body,
        // whatever their position in the class.
        addView(icon, new FrameLayout.LayoutParams(size, size));
        setOnClickListener(this);
        downPoint = new PointF();
    }

    // after a delay, half-hide the icon behind the left or right screen edge
    public void animateToEdge(boolean left) {
        // What code 1 is the code ACTION_DOWN removes to cancel a pending slide.
        Message msg = handler.obtainMessage();
        msg.what = 1;
        msg.obj = left;
        handler.sendMessageDelayed(msg, 1000);
    }

    /**
     * The icon's width and height in pixels for 50 dp.
     */
    int size = AppUtil.dp2px(50);

    @Override
    public void onClick(View v) {
        // The rebate view is built on the first tap and reused afterwards.
        if (rebateView == null) {
            rebateView = new RebateFloatView(getContext());
        }
        rebateView.showPanel();
    }

    public int getSize() {
        return size;
    }

    public void setListener(FloatDragListener listener) {
        this.listener = listener;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                dragging = false;
                downPoint.x = event.getRawX();
                downPoint.y = event.getRawY();

                // Any pending or running edge slide is cancelled and its offset undone before a
                // new gesture starts.
                handler.removeMessages(1);
                if (animator != null) {
                    animator.cancel();
                }
                icon.setTranslationX(0);
                if (listener != null) {
                    listener.onDragStart(this);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (listener != null) {
                    listener.onTap(this);
                }
                // The top-left position that would center the icon under the finger.
                int endX = (int) (event.getRawX() - size / 2);
                int endY = (int) (event.getRawY() - size / 2);
                if (!dragging) {
                    performClick();
                    if (listener != null) {
                        listener.onDragEnd(this);
                    }
                } else {
                    // snap to the nearer side of the screen
                    int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
                    // E.g. with a 1080 px screen and size 150 the threshold is 465, so endX 500
                    // snaps to 1080 and endX 400 snaps to 0.
                    int toX = endX > (screenWidth / 2 - size / 2) ? screenWidth : 0;
                    // A local name; this snap animation is separate from the edge slide held in
                    // the animator field.
                    ValueAnimator animator = ValueAnimator.ofFloat(endX, toX);
                    animator.setDuration(300);
                    animator.addUpdateListener(new DragUpdateListener(this, toX, endY));
                    animator.start();
                }
                // Uses the same threshold as the snap, so the slide direction matches the chosen
                // side; taps schedule the slide too.
                boolean left = endX < (getContext().getResources().getDisplayMetrics().widthPixels / 2 - size / 2);
                animateToEdge(left);
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    if (listener != null) {
                        endX = (int) (event.getRawX() - size / 2);
                        endY = (int) (event.getRawY() - size / 2);
                        listener.onDrag(this, endX, endY);
                    }
                } else {
                    float distance = AppUtil.distance(downPoint, new PointF(event.getRawX(), event.getRawY()));
                    // Once movement from the down point reaches the touch slop, the rest of the
                    // gesture counts as a drag; the move that crosses the slop is not itself
                    // reported.
                    if (distance >= ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                        dragging = true;
                    }
                }
                break;
        }
        // Consumes every event so this view receives the rest of the gesture.
        return true;
    }

}
