/*
 * Draws the draggable floating icon with a pill-shaped menu bar behind it, and turns touches into
 * taps, drags and an edge snap. onTouch is the only path for touches on the icon. It reports drag
 * start, positions and end to the FloatDragListener, and on a tap it calls performClick so onClick
 * toggles the menu bar. Menu buttons open a fresh FloatPanel and hide the icon until the panel's
 * dismiss callback shows it again. slideAnimator is shared with HideAnimatorListener, which clears
 * it when a slide finishes, and SnapUpdateListener reads listener to drive the snap frames.
 */
package com.c3733.sdk.core.floatview.panel;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.PointF;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.c3733.sdk.core.floatview.FloatDragListener;
import com.c3733.sdk.core.floatview.FloatManager;
import com.c3733.sdk.core.floatview.FloatPanel;
import com.c3733.sdk.core.image.ImageLoader;
import com.c3733.sdk.core.common.AppUtil;
import com.c3733.sdk.core.util.MenuItem;
import com.c3733.sdk.core.view.BaseFloatView;

public final class FloatIconView extends BaseFloatView implements DialogInterface.OnDismissListener, View.OnTouchListener {

    private RelativeLayout container;
    private LinearLayout menuBar;
    private ImageView icon;
    private int iconSize;
    private PointF touchStart;

    /**
     * Time of the last accepted click from SystemClock.elapsedRealtime, used to drop clicks that
     * come less than 500 ms apart.
     */
    private long lastClickTime;

    private MenuItem[] menuItems;

    // 是否正在拖动悬浮图标
    private boolean dragging;

    private FloatPanel floatPanel;
    private FloatManager manager;

    /**
     * Package-private so SnapUpdateListener can report animation frames through it; every use
     * checks it for null.
     */
    FloatDragListener listener;
    /**
     * Non-null only while a slide-aside animation is set up or running; HideAnimatorListener
     * resets it to null when the animation ends.
     */
    ObjectAnimator slideAnimator;

    public FloatIconView(Context context, FloatManager manager) {
        super(context);
        this.manager = manager;
    }

    /**
     * Each call builds a new FloatPanel, and only the latest one is kept for dismissMenu. The icon
     * stays GONE until onDismiss runs show().
     */
    private void openPanel() {
        floatPanel = new FloatPanel(getContext());
        floatPanel.showPopup();
        floatPanel.setOnDismissListener(this);

        setVisibility(GONE);
    }

    public int getIconSize() {
        return iconSize;
    }

    @Override
    protected void initViews(Context context) {
        // Lets the container draw outside this view's bounds while slideAside or bounce translates
        // it.
        setClipChildren(false);

        container = new RelativeLayout(context);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addView(container, params);

        menuBar = new LinearLayout(context);
        // A corner radius of half the bar height (iconSize) gives the bar round ends, so iconSize
        // must already be set by initFields.
        menuBar.setBackgroundDrawable(AppUtil.createRoundDrawable(0x88000000, iconSize / 2));
        menuBar.setOrientation(LinearLayout.HORIZONTAL);
        menuBar.setGravity(Gravity.CENTER_VERTICAL);
        // Left padding of a full iconSize leaves room for the icon, which is added later at the
        // same top-left corner of the RelativeLayout and is drawn over the bar's left end.
        menuBar.setPadding(iconSize, 0, iconSize / 3, 0);
        menuBar.setVisibility(GONE);
        params = new LayoutParams(LayoutParams.WRAP_CONTENT, iconSize);
        container.addView(menuBar, params);

        icon = new ImageView(context);
        // This ID is distinct from the menu item IDs that onClick switches on.
        icon.setId(0x10001);
        icon.setScaleType(ImageView.ScaleType.FIT_XY);
        icon.setImageBitmap(ImageLoader.loadBitmap("float_icon"));
        params = new LayoutParams(iconSize, iconSize);
        container.addView(icon, params);
    }

    @Override
    protected void initFields(Context context) {
        // 50 dp in pixels. It sizes the icon, the menu bar height and each menu button, and every
        // offset below is a fraction of it.
        iconSize = dip2px(50);
        touchStart = new PointF();
    }

    @Override
    protected void bindListeners() {
        icon.setOnClickListener(this);
        icon.setOnTouchListener(this);
    }

    @Override
    protected void loadData(Context context) {
        menuItems = new MenuItem[] {
                new MenuItem(0x10003, "用户", "float_icon_user"),
                new MenuItem(0x10005, "客服", "float_icon_help"),
                new MenuItem(0x10006, "隐藏", "float_icon_hide")
        };

        // Each button takes its ID from its MenuItem through bindItem, which is how onClick tells
        // the buttons apart.
        for (MenuItem item : menuItems) {
            MenuItemView view = new MenuItemView(context);
            view.bindItem(item);
            view.setOnClickListener(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(iconSize, iconSize);
            menuBar.addView(view, params);
        }
    }

    public void setListener(FloatDragListener listener) {
        this.listener = listener;
    }

    public void show() {
        setVisibility(VISIBLE);
        container.startAnimation(AppUtil.createShowAnimation());
    }

    public void hide() {
        setVisibility(GONE);
    }

    /**
     * Tucks half the icon past the screen edge; with iconSize 150 px the shift is -75 or 75. It is
     * skipped while a slide is already set up or the menu bar is open, so an open bar is never
     * pushed aside.
     */
    public void slideAside(boolean left) {
        if (slideAnimator != null || menuBar.isShown()) {
            return;
        }

        float targetX = left ? -iconSize / 2 : iconSize / 2;

        slideAnimator = ObjectAnimator.ofFloat(container, "translationX", 0, targetX);
        slideAnimator.setDuration(200);
        slideAnimator.setInterpolator(new LinearInterpolator());
        slideAnimator.addListener(new HideAnimatorListener(this));
        slideAnimator.start();
    }

    /**
     * Nudges the container iconSize/10 and back within 200 ms. With iconSize 150 that is 15 px,
     * positive when left is true.
     */
    public void bounce(boolean left) {
        float offset = left ? iconSize / 10 : -iconSize / 10;
        ObjectAnimator animator = ObjectAnimator.ofFloat(container, "translationX", 0, offset, 0);
        animator.setDuration(200);
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
    }

    public void dismissMenu() {
        if (floatPanel != null) {
            floatPanel.clearPopup();
        }
    }

    @Override
    public void onClick(View view) {
        // 防止快速点击
        long time = SystemClock.elapsedRealtime();
        // Clicks on the icon and on the menu buttons share this one 500 ms window.
        if (time - lastClickTime < 500) {
            return;
        }
        lastClickTime = time;

        if (view == icon) {
            // Tapping the icon only toggles the bar; after any menu button is handled below, the
            // bar is hidden again.
            menuBar.setVisibility(menuBar.isShown() ? GONE : VISIBLE);
        } else {
            switch (view.getId()) {
                case 0x10003:
                    openPanel();
                    floatPanel.showAccountPage();
                    break;
                case 0x10004:
                    openPanel();
                    FloatPanel.reset();
                    break;
                case 0x10005:
                    openPanel();
                    floatPanel.showServicePage();
                    break;
                case 0x10006:
                    manager.showTipDialog();
                    break;
            }
            menuBar.setVisibility(GONE);
        }
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View view, MotionEvent event) {
        // Returns true for every event, so the icon's click listener fires only through the
        // explicit performClick on ACTION_UP.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dragging = false;
                touchStart.x = event.getRawX();
                touchStart.y = event.getRawY();

                // Android's Animator also calls onAnimationEnd after a cancel, so
                // HideAnimatorListener clears slideAnimator. The translation reset below then
                // brings a tucked icon fully back.
                if (slideAnimator != null) {
                    slideAnimator.cancel();
                }

                if (listener != null) {
                    listener.onDragStart(this);
                }

                container.setTranslationX(0);
                break;
            case MotionEvent.ACTION_MOVE:
                // Nothing moves until the finger has travelled the system touch slop from
                // touchStart. The move that crosses the slop only switches to dragging and closes
                // the menu, and positions are reported from the next move on.
                if (!dragging) {
                    PointF currentPoint = new PointF(event.getRawX(), event.getRawY());
                    if (AppUtil.distance(touchStart, currentPoint) >= ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                        dragging = true;
                        if (menuBar.isShown()) {
                            menuBar.setVisibility(GONE);
                        }
                    }
                } else if (listener != null) {
                    // The raw finger position minus half the icon size, so the icon's centre
                    // follows the finger.
                    int x = (int) (event.getRawX() - iconSize / 2);
                    int y = (int) (event.getRawY() - iconSize / 2);
                    listener.onDrag(this, x, y);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (listener != null) {
                    // onTap is sent on every release, after a tap or a drag, before the
                    // case-specific callbacks.
                    listener.onTap(this);
                }

                if (!dragging) {
                    // 点击触发
                    icon.performClick();
                    // A tap ends the drag session at once, since no snap animation follows.
                    if (listener != null) {
                        listener.onDragEnd(this);
                    }
                } else {
                    int currentX = (int) (event.getRawX() - iconSize / 2);
                    int currentY = (int) (event.getRawY() - iconSize / 2);

                    // 需要回弹到左侧还是右侧
                    int w = getDisplayWidth();
                    // Picks a side by comparing the icon's left edge with the midline shifted by
                    // half an icon. With width 1080 and iconSize 150 the threshold is 465, so
                    // currentX 500 snaps to 1080 and currentX 400 snaps to 0.
                    int targetX = currentX > w / 2 - iconSize / 2 ? w : 0;

                    ValueAnimator animator = ValueAnimator.ofFloat(currentX, targetX);
                    animator.setDuration(300);
                    // The update listener sends onDrag at the fixed y on each frame, and onDragEnd
                    // on the frame that reaches targetX.
                    animator.addUpdateListener(new SnapUpdateListener(this, targetX, currentY));
                    animator.start();
                }
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        // An outside touch closes an open menu bar and ends the drag session, and the event is
        // consumed either way.
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            if (menuBar.isShown()) {
                menuBar.setVisibility(GONE);
                if (listener != null) {
                    listener.onDragEnd(this);
                }
            }
            return true;
        } else {
            return super.onTouchEvent(event);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        // Any focus change, gained or lost, asks the listener to hide its tip.
        if (listener != null) {
            listener.hideTip();
        }

        super.onWindowFocusChanged(hasWindowFocus);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        if (listener != null) {
            // Lets the listener place the icon at an edge for the new configuration before the
            // base class handles the change.
            listener.snapToEdge();
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        if (listener != null) {
            listener.hideTip();
        }
        show();
    }
}
