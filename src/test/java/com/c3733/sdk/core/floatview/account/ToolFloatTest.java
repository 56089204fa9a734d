/*
 * Exercises the draggable tool float and the popup it opens, using synthetic touch events and
 * Robolectric's dialog tracking. openPopup taps the FloatView to show a dialog and returns the
 * RebateFloatView inside it, saving the float and the dialog in the tool and dialog fields that
 * later checks use. The tests cover where the float rests after a drag, hiding the float while the
 * popup shows, speed control through the shared FeatureSwitch, the install button versus the
 * rebate rules title, copying a rebate format on repeated taps, and the service buttons. Reopening
 * returns the same RebateFloatView, so views found in it stay valid across dialogs.
 */
package com.c3733.sdk.core.floatview.account;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_UP;
import static android.view.View.GONE;
import static android.view.View.INVISIBLE;
import static android.view.View.VISIBLE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.c3733.sdk.SdkTest;
import com.c3733.sdk.core.common.AppUtil;
import com.c3733.sdk.core.config.ServiceConfig;
import com.c3733.sdk.core.floatview.panel.FloatView;
import com.c3733.sdk.core.floatview.panel.WebPageView;
import com.c3733.sdk.core.tool.FeatureSwitch;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ToolFloatTest extends SdkTest {

    /**
     * FloatView from the last openPopup or drag test; its visibility shows whether the popup has
     * replaced it.
     */
    private FloatView tool;
    /**
     * Dialog shown by the last openPopup; reopening reassigns it.
     */
    private Dialog dialog;

    /**
     * Presses at the bar's centre, moves to x and releases there, all at half the bar's height, so
     * the thumb ends at x.
     */
    private static void drag(SeekBar bar, float x) {
        float y = bar.getHeight() / 2f;
        touch(bar, ACTION_DOWN, bar.getWidth() / 2f, y);
        touch(bar, ACTION_MOVE, x, y);
        touch(bar, ACTION_UP, x, y);
    }

    /**
     * Decor view of the newest dialog, used to find views in whichever dialog the previous step
     * showed.
     */
    private static View latest() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /**
     * A down and an up at the same point, with no move between them, act as a tap and open the
     * popup.
     */
    private RebateFloatView openPopup() {
        tool = window(FloatView.class);
        touch(tool, ACTION_DOWN, 30, 100);
        touch(tool, ACTION_UP, 30, 100);
        idle(0);
        dialog = ShadowDialog.getLatestDialog();
        return views(latest(), RebateFloatView.class).get(0);
    }

    @Test
    public void dragSnapsToTheNearerSideAndSlidesHalfOut() {
        tool = window(FloatView.class);
        // While dragging, the window position is the touch point minus half the float's size,
        // which keeps the float centred under the finger: a move to (200, 300) gives x = 200 -
        // half and y = 300 - half.
        int half = tool.getSize() / 2;
        View icon = views(tool, ImageView.class).get(0);
        touch(tool, ACTION_DOWN, 20, 100);
        touch(tool, ACTION_MOVE, 60, 120);
        touch(tool, ACTION_MOVE, 200, 300);
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) tool.getLayoutParams();
        assertEquals(200 - half, params.x);
        assertEquals(300 - half, params.y);
        // After release and 1300 ms, x has passed screen width minus half and the icon is shifted
        // by half, so half the float hangs off the edge. The final x is saved as tool_position_x
        // in sdk_config.
        touch(tool, ACTION_UP, 200, 300);
        idle(1300);
        params = (WindowManager.LayoutParams) tool.getLayoutParams();
        assertTrue(params.x > AppUtil.getScreenWidth() - half);
        assertEquals(half, icon.getTranslationX(), 0);
        assertEquals(params.x, activity.getSharedPreferences("sdk_config", 0).getInt("tool_position_x", -1));
    }

    @Test
    public void tapOpensAnUndimmedPopupInPlaceOfTheToolFloat() {
        RebateFloatView popup = openPopup();
        assertTrue(dialog.isShowing());
        // The popup has a dim amount of zero, and the float is hidden while it shows. Closing it
        // by back, or by a tap at (5, 5) on its window, makes the float visible again.
        assertEquals(0, dialog.getWindow().getAttributes().dimAmount, 0);
        assertEquals(GONE, tool.getVisibility());
        back(dialog);
        assertFalse(dialog.isShowing());
        assertEquals(VISIBLE, tool.getVisibility());
        // Reopening reuses the same RebateFloatView instance.
        assertSame(popup, openPopup());
        assertEquals(GONE, tool.getVisibility());
        View window = dialog.getWindow().getDecorView();
        touch(window, ACTION_DOWN, 5, 5);
        touch(window, ACTION_UP, 5, 5);
        idle(0);
        assertFalse(dialog.isShowing());
        assertEquals(VISIBLE, tool.getVisibility());
    }

    @Test
    public void speedButtonsAndBarSetTheSpeedWhileSpeedIsOn() {
        RebateFloatView popup = openPopup();
        TextView slower = text(popup, "-\n减速");
        TextView faster = text(popup, "+\n加速");
        SeekBar bar = views(popup, SeekBar.class).get(0);
        TextView shown = text(popup, "x");
        // FeatureSwitch is a shared singleton. One slower click reaches MIN_SPEED, and two faster
        // clicks give MIN_SPEED + 2 with bar progress 2.
        FeatureSwitch speed = FeatureSwitch.getInstance();
        slower.performClick();
        assertEquals(FeatureSwitch.MIN_SPEED, speed.getSpeed());
        faster.performClick();
        faster.performClick();
        assertEquals(FeatureSwitch.MIN_SPEED + 2, speed.getSpeed());
        assertEquals(2, bar.getProgress());
        // Dragging to the bar's full width sets MAX_SPEED, and the label then shows x followed by
        // that value.
        drag(bar, bar.getWidth());
        assertEquals(FeatureSwitch.MAX_SPEED, speed.getSpeed());
        assertEquals("x" + FeatureSwitch.MAX_SPEED, shown.getText().toString());

        // The second ImageView turns speed off and on. While it is off, neither the button nor the
        // bar changes the speed; once it is on again, a slower click lowers the speed by one, from
        // MAX_SPEED to MAX_SPEED - 1.
        ImageView toggle = views(popup, ImageView.class).get(1);
        toggle.performClick();
        assertFalse(speed.isEnabled());
        slower.performClick();
        drag(bar, 0);
        assertEquals(FeatureSwitch.MAX_SPEED, speed.getSpeed());
        toggle.performClick();
        assertTrue(speed.isEnabled());
        slower.performClick();
        assertEquals(FeatureSwitch.MAX_SPEED - 1, speed.getSpeed());
    }

    @Test
    public void installButtonOrRebateRules() {
        RebateFloatView popup = openPopup();
        TextView install = text(popup, "立刻安装");
        // The rules title is built from the app name. It stays invisible while the package below
        // is absent, and meanwhile the install button opens ServiceConfig.getGameBoxUrl.
        String rules = String.format("《%s》日常线下返利活动", AppUtil.getAppName(activity));
        TextView title = text(popup, rules);
        assertEquals(INVISIBLE, title.getVisibility());
        install.performClick();
        assertEquals(ServiceConfig.getGameBoxUrl(), shadowOf(activity).getNextStartedActivity().getDataString());
        back(dialog);

        // Once a package with this name is installed, reopening hides the install button and shows
        // the title. Clicking the title closes the popup and opens a dialog containing the rules
        // text.
        PackageInfo gameBox = new PackageInfo();
        gameBox.packageName = "com.a3733.gamebox";
        shadowOf(activity.getPackageManager()).installPackage(gameBox);
        assertSame(popup, openPopup());
        assertEquals(GONE, install.getVisibility());
        assertEquals(VISIBLE, title.getVisibility());
        title.performClick();
        idle(0);
        assertFalse(dialog.isShowing());
        text(latest(), rules);
        text(latest(), "单日累计充值满100元，返利10%\n单日累计充值满500元");
    }

    @Test
    public void rebateFormatIsCopiedOnADoubleTap() {
        // Clicking this label replaces the popup with an info dialog after a 1000 ms wait.
        RebateFloatView popup = openPopup();
        text(popup, "线下返利").performClick();
        idle(1000);
        Dialog info = ShadowDialog.getLatestDialog();
        assertFalse(dialog.isShowing());
        TextView content = text(latest(), "返利提交格式如下");
        ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
        // Clicks at 0, 500 and 800 ms: the 500 ms gap copies nothing and shows no toast, while the
        // following 300 ms gap copies the format text and toasts a confirmation.
        content.performClick();
        idle(500);
        content.performClick();
        assertFalse(clipboard.hasPrimaryClip());
        assertNull(ShadowToast.getTextOfLatestToast());
        idle(300);
        content.performClick();
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().startsWith("游戏名称：\n游戏区服："));
        assertEquals("已复制返利提交格式", ShadowToast.getTextOfLatestToast());

        // The return button and back both close the info dialog and bring the popup back, with the
        // float still hidden.
        text(latest(), "返回加速").performClick();
        idle(0);
        assertFalse(info.isShowing());
        assertTrue(dialog.isShowing());
        text(popup, "线下返利").performClick();
        idle(0);
        back(info);
        assertFalse(info.isShowing());
        assertTrue(dialog.isShowing());
        assertEquals(GONE, tool.getVisibility());
    }

    @Test
    public void serviceButtonsOpenTheServicePage() {
        RebateFloatView popup = openPopup();
        // Each service button closes its dialogs, shows a single WebPageView in the newest dialog
        // and makes the float visible again.
        text(popup, "向客服提交").performClick();
        idle(0);
        assertFalse(dialog.isShowing());
        assertEquals(1, views(latest(), WebPageView.class).size());
        assertEquals(VISIBLE, tool.getVisibility());

        // The return value is not needed, because the same popup instance comes back and popup
        // still refers to it.
        openPopup();
        text(popup, "线下返利").performClick();
        idle(0);
        Dialog info = ShadowDialog.getLatestDialog();
        text(latest(), "联系客服").performClick();
        idle(0);
        assertFalse(info.isShowing());
        assertFalse(dialog.isShowing());
        assertEquals(1, views(latest(), WebPageView.class).size());
        assertEquals(VISIBLE, tool.getVisibility());
    }
}
