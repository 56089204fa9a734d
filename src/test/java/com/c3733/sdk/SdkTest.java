/*
 * Base for the SDK tests. Before each test it starts the stub server, resets shared SDK state and
 * launches ExampleActivity against that server. After each test it signs out, closes any loading
 * dialog and stops the server. The helpers run the main looper until a condition holds or for a
 * set clock time, find the views the SDK added to the window manager, and send touches and Back
 * presses. Subclasses choose the token through token() and can override start to prepare the
 * environment first.
 */
package com.c3733.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.c3733.sdk.core.CoreApi;
import com.c3733.sdk.core.countdown.CountdownManager;
import com.c3733.sdk.core.tool.FeatureSwitch;
import com.c3733.sdk.core.ui.LoadingDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.StubServer;

/**
 * Starts the server stand-in on a free port and the example activity on it, as a game would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTest {

    protected StubServer server;
    protected ExampleActivity activity;

    @Before
    public void startSdk() throws Exception {
        // Port 0 lets the server pick a free port, which getPort reads back when the activity
        // intent is built.
        server = StubServer.start(0, "stubs/accounts.txt");
        // The SDK singletons outlive a single test, so sign-in, countdown and speed settings are
        // reset before the activity starts.
        CoreApi.getCoreApi().logout();
        CountdownManager.getInstance().cancel();
        FeatureSwitch.getInstance().setSpeed(FeatureSwitch.MIN_SPEED);
        FeatureSwitch.getInstance().setSpeedEnabled(true);
        // Goes through the overridable token(), so a subclass can start as another player.
        activity = start(token());
    }

    protected String token() {
        return "demo-token";
    }

    protected ExampleActivity start(String token) {
        // ExampleActivity reads these extras instead of its defaults.
        Intent intent = new Intent().putExtra("server", "http://127.0.0.1:" + server.getPort())
                .putExtra("token", token);
        // setup() takes the activity through create, start and resume, so the SDK's init has been
        // called when this returns.
        ActivityController<ExampleActivity> controller =
                Robolectric.buildActivity(ExampleActivity.class, intent).setup();
        return controller.get();
    }

    @After
    public void stopSdk() {
        // Signs out while the server is still up, and closes the static loading dialog so the next
        // test does not inherit it.
        GameSDK.defaultSDK().logout();
        LoadingDialog.dismiss();
        server.stop();
    }

    /** Runs the main looper until the condition holds (requests answer on other threads). */
    protected static void waitUntil(BooleanSupplier condition) {
        // Gives up after 10 seconds of wall time.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling first runs callbacks posted to the main thread, such as request answers, and
            // only then checks the condition.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // Fails the test with "timed out" once the deadline passes and the condition still
            // does not hold.
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                // The short sleep lets request threads make progress between polls.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The views the SDK has added to the game's window manager. */
    protected List<View> windows() {
        ShadowWindowManagerImpl windowManager =
                Shadow.extract(activity.getSystemService(Context.WINDOW_SERVICE));
        // Robolectric keeps every view added through the window manager in this list.
        return windowManager.getViews();
    }

    /** The SDK's window of the given class, once init has shown it. */
    protected <T extends View> T window(Class<T> type) {
        // Polls because the window appears only after init's requests have been answered.
        waitUntil(() -> find(type) != null);
        return find(type);
    }

    private <T extends View> T find(Class<T> type) {
        for (View view : windows()) {
            if (type.isInstance(view)) {
                return type.cast(view);
            }
        }
        return null;
    }

    /** Runs the main looper with its clock moved on by the given time. */
    protected static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Dispatches a touch at the given raw position. */
    protected static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, and x and y are used as given.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** Presses and releases Back in the dialog. */
    protected static void back(Dialog dialog) {
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // idle(0) runs whatever the key handling posted, without moving the clock.
        idle(0);
    }

    /** The views of the given type in root's tree, root included. */
    protected static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        // Pre-order walk: each view is listed before its descendants.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            found.addAll(views(((ViewGroup) root).getChildAt(i), type));
        }
        return found;
    }

    /** The TextView in root's tree whose text starts with the given text. */
    protected static TextView text(View root, String text) {
        for (TextView view : views(root, TextView.class)) {
            // A prefix match also finds a view that shows more text after the given text, and the
            // first one in tree order wins.
            if (view.getText().toString().startsWith(text)) {
                return view;
            }
        }
        throw new AssertionError("no view shows " + text);
    }
}
