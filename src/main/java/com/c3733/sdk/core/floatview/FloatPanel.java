/*
 * Side panel holding a white WebContentView, sized by getPixelWith720(720) and aligned left, with
 * a PanelController managing a stack of pages inside it. showPopup() shows the panel in a
 * DropdownPopup and slides the content in from the left. Tapping outside the content, pressing
 * back with nothing to pop, or calling collapse() slides the content out; PanelAnimationListener
 * then clears the stack and dismisses the popup. showAccountPage() and showServicePage() replace
 * the stack root, while showView() and hideView() push and pop pages with slide animations.
 */
package com.c3733.sdk.core.floatview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.DialogInterface.OnKeyListener;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.c3733.sdk.core.floatview.panel.AccountPanel;
import com.c3733.sdk.core.floatview.panel.WebPageView;
import com.c3733.sdk.core.widget.dialog.DropdownPopup;
import com.c3733.sdk.core.common.AppUtil;
import com.c3733.sdk.core.view.BaseFloatView;
import com.c3733.sdk.core.view.PanelController;
import com.c3733.sdk.core.view.WebContentView;

/**
 * 悬浮窗面板，显示panel，处理点击事件
 *
 */
@SuppressLint("ResourceAsColor")
public final class FloatPanel extends BaseFloatView implements OnKeyListener {

    private WebContentView contentView;
    DropdownPopup popup;
    private WebPageView servicePage;
    private AccountPanel accountPanel;
    PanelController controller;
    /**
     * PanelAnimationListener sets this true when the slide-out starts and false when it ends, so
     * repeated taps during the 300 ms slide do not restart it.
     */
    boolean animating = false;

    public FloatPanel(Context context) {
        super(context);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initViews(Context context) {
        contentView = new WebContentView(context, null);
        contentView.setBackgroundColor(0xffffffff);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(getPixelWith720(720),
                ViewGroup.LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        addView(contentView, lp);
        // The controller stacks its pages inside contentView.
        controller = new PanelController(contentView);
    }

    public void setOnDismissListener(OnDismissListener listener) {
        // popup exists only after showPopup() has run.
        popup.setOnDismissListener(listener);
    }

    private void slideOut() {
        // Moves the content left by its own width over 300 ms. The end callback clears the page
        // stack and dismisses the popup, so the panel closes only after the animation finishes.
        if (!animating) {
            Animation anim = AppUtil.createTranslateAnimation(0, -contentView.getLayoutParams().width, 0, 0,
                    300, false, 0, Animation.RESTART);
            anim.setAnimationListener(new PanelAnimationListener(this));
            contentView.startAnimation(anim);
        }
    }

    @Override
    protected void loadData(Context context) {
    }

    @Override
    protected void bindListeners() {
        // Clicks that land on the panel itself, and are not taken by the content view, reach
        // onClick with v == this.
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == this) {
            // 点击最外层滑动收起
            slideOut();
        }
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only the key-down of back is handled and consumed; other keys and the key-up return
        // false. The top page gets the key first; if there is no top page or it does not consume
        // the key, the panel pops a page or slides out.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            View topView = controller.getTopView();
            if (topView == null || !topView.onKeyDown(keyCode, event)) {
                hideView();
            }
            return true;
        }
        return false;
    }

    public void showAccountPage() {
        if (accountPanel == null) {
            accountPanel = new AccountPanel(getContext(), this);
        }
        controller.setRoot(accountPanel);
    }

    public void clearPopup() {
        // The listener is removed before dismissing so it is not notified. popup is then dropped,
        // so the next showPopup() builds a new one.
        popup.setOnDismissListener(null);
        popup.dismiss();
        popup = null;
    }

    public void showPopup() {
        // The popup is built once with style 0 and reused; each call slides the content in from
        // one content width to the left over 300 ms.
        if (popup == null) {
            popup = new DropdownPopup(getContext(), false, this);
            popup.setStyle(0);
        }
        popup.show(this);
        Animation slideInAnimation = AppUtil.createTranslateAnimation(
                -contentView.getLayoutParams().width, 0, 0, 0, 300, false, 0,
                Animation.RESTART);
        contentView.startAnimation(slideInAnimation);
    }

    public void showServicePage() {
        if (servicePage == null) {
            servicePage = new WebPageView(getContext(), this);
        }
        controller.setRoot(servicePage);
    }

    public static void reset() {
    }

    public void showView(View view) {
        // Slides the new page in from the right by the account panel's width, so showAccountPage()
        // must have run first.
        Animation pushAnimation = AppUtil.createPushAnimation();
        Animation slideInAnimation = AppUtil.createTranslateAnimation(this.accountPanel.getWidth(), 0, 0, 0,
                300, false, 0, Animation.RESTART);
        controller.push(view, pushAnimation, slideInAnimation);
    }

    public void hideView() {
        // Pops a page when the controller reports one can be popped; otherwise the whole panel
        // slides out.
        if (controller.canPop()) {
            Animation slideOutAnimation = AppUtil.createTranslateAnimation(0,
                    this.accountPanel.getWidth(), 0, 0, 300, false, 0,
                    Animation.RESTART);
            Animation animation = AppUtil.createPopAnimation();
            controller.pop(slideOutAnimation, animation);
        } else {
            slideOut();
        }
    }

    /**
     * Public entry to the slide-out, used by ToolShowRunnable when a web page calls close().
     */
    public void collapse() {
        slideOut();
    }
}
