/*
 * Drives the SDK's floating icon with touch, sensor and rotation events on the Robolectric looper,
 * then checks window positions, visibility and the dialogs the icon opens. Each test starts from
 * the icon window found after init, with an accelerometer registered beforehand and one second of
 * looper clock already run. Time moves only through idle, and sensor readings are pushed straight
 * to the registered listeners. Every timing assertion therefore depends on the exact idle amounts
 * between steps.
 */
package com.c3733.sdk.core.floatview;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_OUTSIDE;
import static android.view.MotionEvent.ACTION_UP;
import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.c3733.sdk.ExampleActivity;
import com.c3733.sdk.GameSDK;
import com.c3733.sdk.SdkTest;
import com.c3733.sdk.core.common.UserInfo;
import com.c3733.sdk.core.floatview.panel.FloatIconView;
import com.c3733.sdk.core.floatview.panel.FloatView;
import com.c3733.sdk.core.floatview.panel.RemoveTargetView;
import com.c3733.sdk.core.view.BaseFloatView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

import java.util.function.Predicate;

public class FloatIconTest extends SdkTest {

    private FloatIconView floatIcon;
    private View icon;
    private int size, width, height;

    @Override
    protected ExampleActivity start(String token) {
        // The accelerometer is added before super.start calls init, so it exists when init runs.
        // turn later sends readings through this sensor.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(SensorManager.class))
                .addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        return super.start(token);
    }

    @Before
    public void findIcon() {
        floatIcon = window(FloatIconView.class);
        icon = floatIcon.findViewById(0x10001);
        // The icon size and screen size are captured once, in portrait, and every expected
        // position below is computed from them.
        size = floatIcon.getIconSize();
        width = activity.getResources().getDisplayMetrics().widthPixels;
        height = activity.getResources().getDisplayMetrics().heightPixels;
        // Runs one second of looper time so work scheduled during init has finished before a test
        // acts.
        idle(1000);
    }

    @Test
    public void tapTogglesMenuBar() {
        // The menu bar is taken to be the parent of a child looked up by its fixed id.
        View menuBar = (View) floatIcon.findViewById(0x10003).getParent();
        tap();
        assertEquals(VISIBLE, menuBar.getVisibility());
        // A second tap right after the first leaves the bar showing; only after 500 ms of clock
        // does a tap hide it.
        tap();
        assertEquals(VISIBLE, menuBar.getVisibility());
        idle(500);
        tap();
        assertEquals(GONE, menuBar.getVisibility());
        idle(500);
        tap();
        // Once reopened, the bar is hidden by a touch outside the icon window.
        touch(floatIcon, ACTION_OUTSIDE, 0, 0);
        assertEquals(GONE, menuBar.getVisibility());
    }

    @Test
    public void dragFollowsFingerSnapsAndIsKeptForNextStart() {
        RemoveTargetView target = window(RemoveTargetView.class);
        TextView hint = (TextView) target.getChildAt(1);
        // Down at (25,200), then moves. The window follows so that the finger sits at the icon's
        // centre; with size 100, a finger at (100,150) puts the window at (50,100).
        touch(icon, ACTION_DOWN, 25, 200);
        touch(icon, ACTION_MOVE, 60, 200);
        touch(icon, ACTION_MOVE, 100, 150);
        assertEquals(100 - size / 2, params(floatIcon).x);
        assertEquals(150 - size / 2, params(floatIcon).y);
        // While dragging, the removal target shows with a white hint.
        assertEquals(VISIBLE, target.getVisibility());
        assertEquals(0xffffffff, hint.getCurrentTextColor());
        // Near the bottom centre the finger is over the target, and the hint switches to the
        // highlight colour.
        touch(icon, ACTION_MOVE, width / 2, height - 20);
        assertEquals(0xffff6905, hint.getCurrentTextColor());
        touch(icon, ACTION_MOVE, 200, 120);
        // The choreographer is paused before release so the snap animation can be sampled over
        // looper time.
        ShadowChoreographer.setPaused(true);
        touch(icon, ACTION_UP, 200, 120);
        View container = (View) icon.getParent();
        float bounce = 0;
        // Samples translationX every 10 ms for 600 ms and keeps the lowest value. It must reach
        // minus a tenth of the icon size within half a pixel, e.g. -10 for size 100.
        for (int i = 0; i < 60; i++) {
            idle(10);
            bounce = Math.min(bounce, container.getTranslationX());
        }
        assertEquals(-size / 10, bounce, 0.5);
        // After release, the window sits at the right edge with its y unchanged, and the target is
        // hidden.
        assertTrue(params(floatIcon).x >= width - size);
        assertEquals(120 - size / 2, params(floatIcon).y);
        assertEquals(GONE, target.getVisibility());
        ShadowChoreographer.setPaused(false);
        // Once frames run again, the container is back at 0 after 1.2 s and shifted by half the
        // icon size one second later.
        idle(1200);
        assertEquals(0, container.getTranslationX(), 0);
        idle(1000);
        assertEquals(size / 2, container.getTranslationX(), 0);

        GameSDK.defaultSDK().logout();
        // A fresh start after logout must restore the snapped position.
        activity = start(token());
        WindowManager.LayoutParams saved = params(window(FloatIconView.class));
        assertEquals(width - size, saved.x);
        assertEquals(120 - size / 2, saved.y);
    }

    @Test
    public void hideDialogThenFlipToShowAndHide() {
        // Dropping the icon on the removal target opens the hide dialog and hides the icon.
        drag(icon, width / 2, height - 20);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(GONE, floatIcon.getVisibility());
        ImageView picture = dialog.findViewById(703698);
        Drawable frame = picture.getDrawable();
        // The dialog image still shows the same frame at 700 ms and a different one by 800 ms.
        idle(700);
        assertEquals(frame, picture.getDrawable());
        idle(100);
        assertNotEquals(frame, picture.getDrawable());
        // Cancelling closes the dialog and shows the icon again.
        click("取消");
        idle(10);
        assertFalse(dialog.isShowing());
        assertEquals(VISIBLE, floatIcon.getVisibility());

        tap();
        idle(500);
        // This menu item opens the same dialog. Ticking the don't-show-again box and choosing hide
        // then hides the icon.
        floatIcon.findViewById(0x10006).performClick();
        assertTrue(dialog.isShowing());
        click("不再显示");
        click("隐藏");
        idle(10);
        assertEquals(GONE, floatIcon.getVisibility());
        idle(2000);
        // A single face-up reading does not bring the icon back, but a flip, face down then face
        // up, does.
        turn(9.8f);
        assertEquals(GONE, floatIcon.getVisibility());
        flip();
        assertEquals(VISIBLE, floatIcon.getVisibility());
        // A second flip 1.9 s later is ignored and one at 2 s hides the icon, so flips closer than
        // 2 s apart count once.
        idle(1900);
        flip();
        assertEquals(VISIBLE, floatIcon.getVisibility());
        idle(100);
        flip();
        assertEquals(GONE, floatIcon.getVisibility());
        idle(2000);
        flip();
        // With the box ticked, dropping the icon on the target hides it directly and the dialog
        // stays closed.
        drag(icon, width / 2, height - 20);
        assertFalse(dialog.isShowing());
        assertEquals(GONE, floatIcon.getVisibility());
    }

    @Test
    public void rotationSnapsIconAndToolToNearerEdge() {
        // The icon is dropped at (300,420) and the tool float at (30,440), then the configuration
        // switches to landscape.
        drag(icon, 300, 420);
        drag(window(FloatView.class), 30, 440);
        idle(400);
        RuntimeEnvironment.setQualifiers("+land");
        floatIcon.dispatchConfigurationChanged(activity.getResources().getConfiguration());
        // width and height still hold the portrait sizes, so the landscape width equals height.
        // The icon goes to the right edge and the bottom, and the tool float to the left edge and
        // the bottom.
        assertEquals(height - size, params(floatIcon).x);
        assertEquals(width - size, params(floatIcon).y);
        assertEquals(0, params(window(FloatView.class)).x);
        assertEquals(width - size, params(window(FloatView.class)).y);
    }

    @Test
    public void servicePageLogoutSignsOutAndRemovesFloatWindows() {
        // This click opens the panel dialog that holds a WebView.
        floatIcon.findViewById(0x10005).performClick();
        Dialog panel = ShadowDialog.getLatestDialog();
        // Calls logout on the page's "client" JavaScript interface directly, as page script would.
        // This must clear the token, close the panel and remove every float window.
        WebView page = (WebView) find(v -> v instanceof WebView);
        ((JavaScriptInterface) shadowOf(page).getJavascriptInterface("client")).logout();
        idle(10);
        assertNull(UserInfo.getInstance().token);
        assertFalse(panel.isShowing());
        for (View window : windows()) {
            assertFalse(window instanceof BaseFloatView || window instanceof FloatView);
        }
    }

    private static WindowManager.LayoutParams params(View window) {
        return (WindowManager.LayoutParams) window.getLayoutParams();
    }

    private static void click(String text) {
        // Clicks the first TextView in the latest dialog whose whole text equals the given text.
        find(v -> v instanceof TextView && text.equals(((TextView) v).getText().toString())).performClick();
    }

    private static View find(Predicate<View> match) {
        // Searches the latest dialog's view tree depth-first, parent before children, and returns
        // the first match or null.
        return find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), match);
    }

    private static View find(View root, Predicate<View> match) {
        if (match.test(root)) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), match);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private void flip() {
        // A flip is a face-down reading (z = -9.8) followed by a face-up one (z = 9.8).
        turn(-9.8f, 9.8f);
    }

    private void turn(float... faceUp) {
        SensorManager sensors = activity.getSystemService(SensorManager.class);
        for (float z : faceUp) {
            // Each value becomes one accelerometer event with x and y at 0, sent to the registered
            // listeners.
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER))
                    .setValues(new float[] {0, 0, z}).build());
        }
    }

    private void tap() {
        // Down and up at the same point with no move in between, which the icon treats as a tap.
        touch(icon, ACTION_DOWN, 10, 10);
        touch(icon, ACTION_UP, 10, 10);
    }

    private static void drag(View view, int x, int y) {
        // Down at (10,200), a short move, then a move to (x, y) and release there.
        touch(view, ACTION_DOWN, 10, 200);
        touch(view, ACTION_MOVE, 40, 200);
        touch(view, ACTION_MOVE, x, y);
        touch(view, ACTION_UP, x, y);
    }
}
