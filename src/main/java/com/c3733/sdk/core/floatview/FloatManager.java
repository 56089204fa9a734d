/*
 * Owns the floating icon, the optional tool view and the bottom removal target, adding them to the
 * activity's WindowManager in show() and removing them in hide(). Drag callbacks from the views
 * move their LayoutParams and save positions in the sdk_config preferences. A tap after a drag
 * that ended over the removal target hides the icon, either directly or through a confirmation
 * dialog. A FloatHandler message with what 1, posted 2000 ms after each interaction, tucks the
 * icon aside. ForegroundChecker, TipCallback and ToolStateReceiver read and write the
 * package-private fields, and show() must run before the drag, tap and snap methods, which use the
 * views and params without null checks.
 */
package com.c3733.sdk.core.floatview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.view.Gravity;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import com.c3733.sdk.core.SdkConfig;
import com.c3733.sdk.core.tool.FeatureSwitch;
import com.c3733.sdk.core.floatview.account.HideIconDialog;
import com.c3733.sdk.core.floatview.panel.FloatIconView;
import com.c3733.sdk.core.floatview.panel.FloatView;
import com.c3733.sdk.core.floatview.panel.RemoveTargetView;
import com.c3733.sdk.core.support.ForegroundListener;
import com.c3733.sdk.core.support.ForegroundMonitor;
import com.c3733.sdk.core.support.Logger;
import com.c3733.sdk.core.common.AppUtil;
import com.c3733.sdk.utils.LightBroadcastManager;
import com.c3733.sdk.utils.PreferenceHelper;

/**
 * 浮动窗口控制：管理初始化、点击、隐藏等操作
 *
 */
@SuppressLint("InlinedApi")
public final class FloatManager implements FloatWindowControl, FloatDragListener {
    /**
     * Registered in show() only when the tool view is actually added, and unregistered in hide()
     * under the same toolEnabled condition.
     */
    private BroadcastReceiver toolStateReceiver = new ToolStateReceiver(this);
    Handler handler;
    /**
     * Icon window position; x and y are top-left offsets because gravity is LEFT|TOP, and
     * FloatHandler reads x to pick a side.
     */
    WindowManager.LayoutParams buttonParams;
    private WindowManager.LayoutParams tipParams;
    private WindowManager.LayoutParams toolParams;
    Activity activity;
    FloatIconView floatButton;
    FloatView toolView;
    RemoveTargetView tipView;
    /**
     * True while the icon centre was last reported over the removal target; it survives the end of
     * a drag, so a following tap can act on it.
     */
    private boolean nearTipArea;
    /**
     * elapsedRealtime of the last foreground toggle; ForegroundChecker ignores toggles less than
     * 2000 ms after it.
     */
    long lastToggleTime;
    /**
     * Whether the icon counts as visible; TipCallback uses it to decide whether to show the icon
     * again after the dialog closes.
     */
    boolean toolShown;
    private int buttonSize;
    int screenWidth;
    private int screenHeight;
    private WindowManager windowManager;
    /**
     * Starts from SdkConfig and is cleared in show() when FeatureSwitch is off, so hide() and
     * snapToEdge() skip a tool view that was never added.
     */
    private boolean toolEnabled;
    private HideIconDialog tipDialog;
    private ForegroundListener foregroundListener = new ForegroundChecker(this);
    /**
     * Set once a tap takes the hide path; ForegroundChecker toggles visibility only while it is
     * true.
     */
    boolean tipPending = false;

    /**
     * 仅用于传递状态变化。
     */
    public static void broadcastToolState() {
        // Always sends show_tool_float as true, so a registered ToolStateReceiver makes the tool
        // view visible.
        Intent intent = new Intent("action.3733sdk.tool.state");
        intent.putExtra("show_tool_float", true);
        LightBroadcastManager.getInstance().sendBroadcast(intent);
    }

    /**
     * Reads the screen size once and registers this manager's ForegroundChecker with
     * ForegroundMonitor; hide() sets the listener back to null.
     */
    @SuppressLint("HandlerLeak")
    public FloatManager(Activity activity) {
        this.handler = new FloatHandler(this);
        this.activity = activity;
        this.screenWidth = AppUtil.getScreenWidth();
        this.screenHeight = AppUtil.getScreenHeight();
        ForegroundMonitor.getInstance().setListener(this.foregroundListener);
        this.toolEnabled = SdkConfig.getInstance().toolEnabled;
    }

    @Override
    public void show() {
        // Each view, the WindowManager and each LayoutParams are created only when null. Because
        // hide() nulls them, a later show() rebuilds everything and restores positions from
        // preferences.
        if (floatButton == null) {
            floatButton = new FloatIconView(activity, this);
            floatButton.setListener(this);
            buttonSize = floatButton.getIconSize();
        }
        if (toolView == null) {
            toolView = new FloatView(activity);
            toolView.setListener(this);
        }
        if (tipView == null) {
            tipView = new RemoveTargetView(activity);
            tipView.setVisibility(View.GONE);
        }

        if (windowManager == null) {
            windowManager = (WindowManager) activity
                    .getSystemService(Context.WINDOW_SERVICE);
        }
        if (buttonParams == null) {
            buttonParams = new WindowManager.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, LayoutParams.TYPE_APPLICATION,
                    LayoutParams.FLAG_NOT_FOCUSABLE |
                            LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH |
                            LayoutParams.FLAG_TRANSLUCENT_STATUS, PixelFormat.RGBA_8888);
            buttonParams.gravity = Gravity.LEFT | Gravity.TOP;
            // Positions are read under position_x and position__y, the same keys onDragEnd writes,
            // so the two places must change together. The default y is half the screen height
            // minus one icon size, e.g. 1920/2 - 120 = 840.
            buttonParams.x = PreferenceHelper.readInt(activity, "sdk_config", "position_x");
            buttonParams.y = PreferenceHelper.readInt(activity, "sdk_config", "position__y",
                    screenHeight / 2 - buttonSize);
            // Pulls a saved position that no longer fits back onto the screen; e.g. width 1080,
            // icon 120 and saved x 1000 give 960.
            if (buttonParams.x > screenWidth - buttonSize) {
                buttonParams.x = screenWidth - buttonSize;
            }
            if (buttonParams.y > screenHeight - buttonSize) {
                buttonParams.y = screenHeight - buttonSize;
            }
        }

        if (toolParams == null) {
            toolParams = new WindowManager.LayoutParams(
                    toolView.getSize(), toolView.getSize(), LayoutParams.TYPE_APPLICATION,
                    LayoutParams.FLAG_NOT_FOCUSABLE |
                            LayoutParams.FLAG_TRANSLUCENT_STATUS, PixelFormat.RGBA_8888);
            toolParams.gravity = Gravity.LEFT | Gravity.TOP;
            toolParams.x = PreferenceHelper.readInt(activity, "sdk_config", "tool_position_x");
            // -1 marks a position that was never saved and is replaced by a third of the screen
            // height, e.g. 640 on a 1920-pixel screen.
            toolParams.y = PreferenceHelper.readInt(activity, "sdk_config", "tool_position_y", -1);
            if (toolParams.y == -1) {
                toolParams.y = screenHeight / 3;
            }

        }

        if (tipParams == null) {
            tipParams = new WindowManager.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, LayoutParams.TYPE_APPLICATION,
                    LayoutParams.FLAG_NOT_FOCUSABLE |
                            LayoutParams.FLAG_TRANSLUCENT_STATUS, PixelFormat.RGBA_8888);
            // Full width with bottom gravity lays the removal target along the bottom edge.
            tipParams.gravity = Gravity.BOTTOM;
        }
        // The icon starts hidden; showTool() or the foreground toggle reveals it.
        floatButton.hide();
        // Views are added tip first, then tool, then icon, so the icon is added last. A single try
        // covers all adds, so a failure skips the remaining adds and is only logged.
        try {
            windowManager.addView(tipView, tipParams);
            if (toolEnabled) {
                // The tool view is added and the receiver registered only when both the config and
                // FeatureSwitch allow it; otherwise toolEnabled stays false for the rest of this
                // manager's life.
                if (FeatureSwitch.getInstance().isEnabled()) {
                    windowManager.addView(toolView, toolParams);
                    LightBroadcastManager.getInstance().registerReceiver(
                            toolStateReceiver,
                            new IntentFilter("action.3733sdk.tool.state"));
                } else
                    toolEnabled = false;
            }
            windowManager.addView(floatButton, buttonParams);
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    @Override
    public void showTool() {
        // Reveals the icon and the tool view and slides the tool toward the nearer half, e.g. x
        // 500 < 540 on a 1080 screen goes left.
        floatButton.show();
        tipView.setVisibility(View.GONE);
        toolView.setVisibility(View.VISIBLE);
        boolean left = toolParams.x < screenWidth / 2;
        toolView.animateToEdge(left);
        toolShown = true;
        // The pending message is removed first, so only one tuck-aside is queued, timed 2000 ms
        // from this call.
        handler.removeMessages(1);
        handler.sendEmptyMessageDelayed(1, 2000);
    }

    @Override
    public void hide() {
        // Unregisters under the same toolEnabled condition that show() used to register.
        if (toolEnabled) {
            LightBroadcastManager.getInstance().unregisterReceiver(toolStateReceiver);
        }
        if (windowManager != null) {
            // One try covers all removals; if one throws, the rest are skipped and the error is
            // logged, but the references below are cleared regardless.
            try {
                if (floatButton != null) {
                    floatButton.dismissMenu();
                    windowManager.removeView(floatButton);
                }
                if (tipView != null) {
                    windowManager.removeView(tipView);
                }
                if (toolView != null && toolEnabled) {
                    windowManager.removeView(toolView);
                }
            } catch (Exception e) {
                Logger.error(e);
            }
        }
        // With the views nulled, a later show() rebuilds them, and the null checks in FloatHandler
        // and ToolStateReceiver see the manager as torn down.
        this.windowManager = null;
        this.floatButton = null;
        this.tipView = null;
        this.toolView = null;
        this.buttonParams = null;
        this.tipParams = null;
        this.toolParams = null;
        ForegroundMonitor.getInstance().setListener(null);
        System.gc();
    }

    @Override
    public void hideTip() {
        tipView.setVisibility(View.GONE);
    }

    @Override
    public void onDragStart(View view) {
        // Cancels the pending tuck-aside so the icon is not moved while being dragged; onDragEnd
        // schedules it again.
        if (view == floatButton) {
            handler.removeMessages(1);
        }
    }

    @Override
    public void onTap(View view) {
        if (view == floatButton) {
            // Acts only for the icon, and only when the last drag left it over the removal target.
            // With show_hide_float_tip true, which is the default, the dialog asks first;
            // otherwise the icon, the removal target and the tool view are hidden at once.
            if (nearTipArea) {
                tipPending = true;
                if (PreferenceHelper.readBoolean(activity, "sdk_config", "show_hide_float_tip", true)) {
                    showTipDialog();
                } else {
                    tipView.setVisibility(View.GONE);
                    floatButton.hide();
                    toolShown = false;
                    toolView.setVisibility(View.GONE);
                }
            }
        }
    }

    public void showTipDialog() {
        tipPending = true;
        // The dialog is created once and reused. The icon stays hidden while it shows, and
        // TipCallback later decides from toolShown whether to bring the icon back.
        if (tipDialog == null) {
            tipDialog = new HideIconDialog(activity);
            tipDialog.setListener(new TipCallback(this));
        }
        floatButton.hide();
        tipDialog.show();
    }

    @Override
    public void onDrag(View view, int x, int y) {
        if (view == floatButton) {
            // The removal target appears on the first drag move and stays until the drag ends or a
            // tap hides it.
            if (tipView.getVisibility() != View.VISIBLE) {
                tipView.setVisibility(View.VISIBLE);
            }
            buttonParams.x = x;
            buttonParams.y = y;
            windowManager.updateViewLayout(floatButton, buttonParams);
            // Hit-tests the icon centre, e.g. x 300 with a 120 icon tests 360. Haptic feedback
            // fires only when the state changes, on entering or leaving the target, not on every
            // move.
            if (tipView.updateHighlight(x + buttonSize / 2, y
                    + buttonSize / 2)) {
                if (!nearTipArea)
                    tipView.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                nearTipArea = true;
            } else {
                if (nearTipArea)
                    tipView.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                nearTipArea = false;
            }
        } else if (view == toolView) {
            // The tool view moves freely; its position is saved only when the drag ends.
            toolParams.x = x;
            toolParams.y = y;
            windowManager.updateViewLayout(toolView, toolParams);
        }
    }


    @Override
    public void onDragEnd(View view) {
        if (view == floatButton) {
            // Restarts the 2000 ms tuck-aside timer, hides the removal target, bounces the icon
            // toward the nearer half and saves the position under the keys show() reads.
            handler.removeMessages(1);
            handler.sendEmptyMessageDelayed(1, 2000);
            tipView.setVisibility(View.GONE);
            boolean left = buttonParams.x < (screenWidth - floatButton.getIconSize()) / 2;
            floatButton.bounce(left);
            PreferenceHelper.write(activity, "sdk_config", "position_x", buttonParams.x);
            PreferenceHelper.write(activity, "sdk_config", "position__y", buttonParams.y);
        } else {
            // Any view other than the icon is treated as the tool view, so toolParams must exist
            // here.
            PreferenceHelper.write(activity, "sdk_config", "tool_position_x", toolParams.x);
            PreferenceHelper.write(activity, "sdk_config", "tool_position_y", toolParams.y);
        }
    }

    @Override
    public void snapToEdge() {
        // Reads the screen size again in case it changed, then pins each view to the nearer left
        // or right edge. E.g. width 1920, icon 120 and x 1100: since 1100 >= 960, x becomes 1800.
        screenWidth = AppUtil.getScreenWidth();
        screenHeight = AppUtil.getScreenHeight();
        int x = buttonParams.x;
        int y = buttonParams.y;
        x = x < screenWidth / 2 ? 0 : screenWidth - buttonSize;
        // y is changed only when the view extends past the bottom edge; otherwise it is kept.
        y = y > screenHeight - buttonSize ? screenHeight - buttonSize : y;
        buttonParams.x = x;
        buttonParams.y = y;
        windowManager.updateViewLayout(floatButton, buttonParams);
        handler.removeMessages(1);
        handler.sendEmptyMessageDelayed(1, 2000);
        // Applies only when the tool view was added in show().
        if (toolEnabled) {
            x = toolParams.x;
            y = toolParams.y;
            x = x < screenWidth / 2 ? 0 : screenWidth - toolView.getSize();
            y = y > screenHeight - toolView.getSize() ? screenHeight - toolView.getSize() : y;
            toolParams.x = x;
            toolParams.y = y;
            windowManager.updateViewLayout(toolView, toolParams);
        }
    }
}
