/*
 * Covers the account page of the float panel: the user fields it lists, the edit dialogs opened
 * from its rows, and signing out. openAccount clicks view 0x10003 on the float icon, then keeps
 * the DropdownPopup and the AccountPanel inside its FloatPanel. Row dialogs are opened by
 * clickRow, which returns panel.activePanel. They are driven by confirm, which fills the EditTexts
 * in order, presses the confirm button, and waits for a request when no toast answers at once. A
 * toast tells refusal or result, and assertClosed checks that the dialog is detached while popup
 * and panel still show.
 */
package com.c3733.sdk.core.floatview.panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.c3733.sdk.SdkTest;
import com.c3733.sdk.core.common.UserInfo;
import com.c3733.sdk.core.floatview.FloatPanel;
import com.c3733.sdk.core.floatview.account.BaseDialogView;
import com.c3733.sdk.core.ui.AccountItem;
import com.c3733.sdk.core.widget.dialog.DropdownPopup;
import com.c3733.sdk.utils.LightBroadcastManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AccountPanelTest extends SdkTest {

    /**
     * DropdownPopup found by openAccount; back key events are sent to it.
     */
    private Dialog popup;
    /**
     * FloatPanel in that popup; its first child carries the slide animation that finishSlide
     * completes.
     */
    private FloatPanel floatPanel;
    /**
     * AccountPanel whose list and activePanel the helpers read.
     */
    private AccountPanel panel;

    /**
     * Waits 600 ms before the click. Of all shown dialogs, the last DropdownPopup wins, so an
     * older popup from an earlier open is replaced.
     */
    private void openAccount() {
        idle(600);
        window(FloatIconView.class).findViewById(0x10003).performClick();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof DropdownPopup) {
                popup = dialog;
            }
        }
        floatPanel = (FloatPanel) views(popup.getWindow().getDecorView(), FloatPanel.class).get(0);
        panel = views(floatPanel, AccountPanel.class).get(0);
    }

    private static void tap(View root, String text) {
        text(root, text).performClick();
    }

    /**
     * Value text of the AccountItem whose title matches, looked up through row.
     */
    private String value(String title) {
        return ((AccountItem) list().getItemAtPosition(row(title))).value;
    }

    private ListView list() {
        return views(panel, ListView.class).get(0);
    }

    /**
     * Linear search for the first AccountItem with this title. Items of other types are skipped,
     * and a missing title fails with an AssertionError naming it.
     */
    private int row(String title) {
        for (int i = 0; i < list().getCount(); i++) {
            Object item = list().getItemAtPosition(i);
            if (item instanceof AccountItem && title.equals(((AccountItem) item).title)) {
                return i;
            }
        }
        throw new AssertionError(title);
    }

    /**
     * Drains the looper first so the rows are laid out. Children cover only visible rows, so the
     * child index is position minus first visible position; for example, row 3 with row 0 first
     * visible is child 3. Returns null when the row opens no dialog.
     */
    private BaseDialogView clickRow(String title) {
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = list();
        int position = row(title);
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position,
                list.getItemIdAtPosition(position));
        return (BaseDialogView) panel.activePanel;
    }

    private static List<EditText> fields(BaseDialogView dialog) {
        return views(dialog, EditText.class);
    }

    /** Waits for the request that the loading dialog stands for. */
    private static void await() {
        Dialog loading = ShadowDialog.getLatestDialog();
        waitUntil(() -> !loading.isShowing());
    }

    /**
     * A null text leaves its field untouched. Toasts are reset so that no toast afterwards means
     * the confirm went to a request, which is awaited before its toast, or null, is returned.
     */
    private static String confirm(BaseDialogView dialog, String... texts) {
        List<EditText> fields = fields(dialog);
        for (int i = 0; i < texts.length; i++) {
            if (texts[i] != null) {
                fields.get(i).setText(texts[i]);
            }
        }
        ShadowToast.reset();
        tap(dialog, "确定");
        if (ShadowToast.getTextOfLatestToast() == null) {
            await();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * A refusal must show exactly this toast and leave the dialog attached.
     */
    private static void assertRefused(BaseDialogView dialog, String toast, String... texts) {
        assertEquals(toast, confirm(dialog, texts));
        assertTrue(dialog.isAttachedToWindow());
    }

    /** Ends the side panel's slide-out, unless frames drawn while waiting have ended it. */
    private void finishSlide() {
        // The first transformation starts the animation at now, and the one 10 s later is past its
        // end. idle(10) then runs whatever the end posted.
        Animation slide = floatPanel.getChildAt(0).getAnimation();
        if (slide != null) {
            long now = SystemClock.uptimeMillis();
            slide.getTransformation(now, new Transformation());
            slide.getTransformation(now + 10000, new Transformation());
        }
        idle(10);
    }

    /**
     * A single back-key down event on the popup closes an open row dialog, as identityVerification
     * checks.
     */
    private void back() {
        popup.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    private void assertClosed(BaseDialogView dialog) {
        assertFalse(dialog.isAttachedToWindow());
        assertNull(panel.activePanel);
        assertTrue(popup.isShowing() && panel.isShown());
    }

    @Test
    public void accountPageListsUserAndBackCollapses() {
        openAccount();
        assertEquals("player01", value("账号"));
        assertEquals("新手玩家", value("昵称"));
        assertEquals("未认证", value("实名认证"));
        assertEquals("未绑定", value("手机号"));
        assertEquals("100平台币", value("余额"));
        // The float icon stays hidden while the account popup shows.
        assertEquals(View.GONE, window(FloatIconView.class).getVisibility());

        // Tapping the account title slides the panel out; after the slide, the popup is gone and
        // the icon is visible again.
        tap(panel, "账号");
        finishSlide();
        assertFalse(popup.isShowing());
        assertEquals(View.VISIBLE, window(FloatIconView.class).getVisibility());
    }

    @Test
    public void nicknameIsSavedOnServer() {
        openAccount();
        BaseDialogView dialog = clickRow("昵称");
        assertEquals("设置昵称", text(dialog, "设置").getText().toString());
        assertEquals("新手玩家", fields(dialog).get(0).getText().toString());
        // An empty nickname is refused with a toast and starts an animation on the dialog root.
        assertRefused(dialog, "请输入昵称", "");
        assertNotNull(dialog.getDialogRoot().getAnimation());
        tap(dialog, "取消");
        assertClosed(dialog);

        // Detaching and reattaching the panel must keep row clicks opening dialogs.
        ViewGroup page = (ViewGroup) panel.getParent();
        page.removeView(panel);
        page.addView(panel);
        dialog = clickRow("昵称");
        // A null result means no toast followed the saved request, and the list then shows the new
        // nickname.
        assertNull(confirm(dialog, "大侠"));
        assertClosed(dialog);
        assertEquals("大侠", value("昵称"));
    }

    @Test
    public void identityVerification() {
        openAccount();
        BaseDialogView dialog = clickRow("实名认证");
        // Fields are checked in order: empty name, empty ID number, then ID format. Later, an ID
        // number ending in X passes.
        assertRefused(dialog, "请输入真实姓名", "", "110101199003078515");
        assertRefused(dialog, "请输入身份证号", "张三", "");
        assertRefused(dialog, "身份证号格式不正确", "张三", "12345");
        back();
        assertClosed(dialog);

        dialog = clickRow("实名认证");
        assertNull(confirm(dialog, "张三", "11010119900307851X"));
        assertClosed(dialog);
        assertEquals("审核中", value("实名认证"));
        ShadowToast.reset();
        // While the status is pending, the row opens no dialog and only toasts that status.
        assertNull(clickRow("实名认证"));
        assertEquals("审核中", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Captures standard output while the button is tapped and its request awaited, restoring it
     * even on failure. Returns the digits printed after "code", or null when no such line
     * appeared.
     */
    private static String sendCode(BaseDialogView dialog) {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            tap(dialog, "获取验证码");
            await();
        } finally {
            System.setOut(out);
        }
        Matcher code = Pattern.compile("SMS to \\d+: code (\\d+)").matcher(printed.toString());
        return code.find() ? code.group(1) : null;
    }

    @Test
    public void bindAndUnbindPhone() {
        openAccount();
        BaseDialogView dialog = clickRow("手机号");
        fields(dialog).get(0).setText("123");
        // A three-digit number prints no code and toasts a format error. The button then shows its
        // plain label and is enabled.
        assertNull(sendCode(dialog));
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
        idle(1500);
        assertEquals("获取验证码", text(dialog, "获取验证码").getText().toString());
        assertTrue(text(dialog, "获取验证码").isEnabled());

        fields(dialog).get(0).setText("13912345678");
        // After a valid send, the button is disabled and counts down: 1.5 s in it reads (59), and
        // 59 s later it is enabled again with its plain label.
        String code = sendCode(dialog);
        TextView send = text(dialog, "获取验证码");
        assertFalse(send.isEnabled());
        idle(1500);
        assertEquals("获取验证码(59)", send.getText().toString());
        idle(59000);
        assertEquals("获取验证码", send.getText().toString());
        assertTrue(send.isEnabled());

        // The wrong code is picked so it can never equal the real one, which makes the refusal
        // certain.
        assertRefused(dialog, "验证码错误", "13912345678", code.equals("000000") ? "111111" : "000000");
        assertEquals("绑定成功", confirm(dialog, "13912345678", code));
        assertClosed(dialog);
        assertEquals("13912345678", value("手机号"));

        dialog = clickRow("手机号");
        assertEquals("解绑手机", text(dialog, "解绑").getText().toString());
        assertEquals("13912345678", fields(dialog).get(0).getText().toString());
        // Unbinding prefills the phone, so its field is passed as null and only the new code is
        // typed.
        assertEquals("解绑成功", confirm(dialog, null, sendCode(dialog)));
        assertClosed(dialog);
        assertEquals("未绑定", value("手机号"));

        dialog = clickRow("手机号");
        // Clicking the dialog view itself closes it without any request.
        dialog.performClick();
        assertClosed(dialog);
    }

    @Test
    public void passwordChangeSignsOut() {
        openAccount();
        BaseDialogView dialog = clickRow("修改密码");
        // Checks fire in this order: empty old password, new pair mismatch, then an old password
        // the request rejects.
        assertRefused(dialog, "请输入原密码", "", "abc", "abc");
        assertRefused(dialog, "两次输入的密码不一致", "123456", "abc", "abd");
        assertRefused(dialog, "原密码错误", "654321", "abc", "abc");
        dialog.performClick();
        assertClosed(dialog);

        dialog = clickRow("修改密码");
        // A successful change detaches the dialog, slides the panel out, closes the popup and
        // clears the token.
        assertEquals("修改成功，请重新登录", confirm(dialog, "123456", "abc", "abc"));
        assertFalse(dialog.isAttachedToWindow());
        finishSlide();
        idle(500);
        assertFalse(popup.isShowing());
        assertNull(UserInfo.getInstance().token);
    }

    @Test
    public void logoutSignsOutAndBroadcasts() {
        // Records every action.logout broadcast, so the test can check that exactly one arrived.
        List<String> actions = new ArrayList<>();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                actions.add(intent.getAction());
            }
        };
        LightBroadcastManager.getInstance().registerReceiver(receiver, new IntentFilter("action.logout"));
        openAccount();
        ListView list = list();
        // The logout button is in the last adapter row.
        tap(list.getAdapter().getView(list.getCount() - 1, null, list), "账号退出");
        finishSlide();
        assertFalse(popup.isShowing());
        // The account name is still set once the slide ends. The token is checked as cleared, and
        // the broadcast as heard, after the 500 ms wait.
        assertEquals("player01", UserInfo.getInstance().account);
        idle(500);
        LightBroadcastManager.getInstance().unregisterReceiver(receiver);
        assertNull(UserInfo.getInstance().token);
        assertEquals(List.of("action.logout"), actions);

        // Opening again without a token shows a loading dialog separate from the popup. Its
        // request ends in a login-prompt toast, and the panel slides out.
        openAccount();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading != popup && loading.isShowing());
        await();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        finishSlide();
        assertFalse(popup.isShowing());
    }
}
