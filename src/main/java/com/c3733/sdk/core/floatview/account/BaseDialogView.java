/*
 * Builds a white rounded dialog panel in one RelativeLayout, stacked top to bottom: an orange
 * title, a tip strip that starts hidden, a content view from the subclass, and a cancel/confirm
 * button bar. Subclasses supply the title, the content and the confirm action. The base
 * constructor calls getTitle and createContentView itself, so both run before any subclass field
 * initializer. One shared click listener sends the confirm button to onConfirm and the cancel
 * button to onDismiss. Helpers give subclasses a tip line, a shake-and-toast error display,
 * null-tolerant text reads and an account-refresh broadcast.
 */
package com.c3733.sdk.core.floatview.account;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.common.AppUtil;
import com.c3733.sdk.core.panel.base.ActivePanel;
import com.c3733.sdk.utils.LightBroadcastManager;
import com.c3733.sdk.utils.ToastUtil;

@SuppressLint("ResourceAsColor")
public abstract class BaseDialogView extends ActivePanel {
    /**
     * Shared by both buttons; it tells them apart by comparing the clicked view with
     * confirmButton.
     */
    private View.OnClickListener clickListener = new ButtonClickListener(this);
    private TextView titleView;
    private TextView tipView;
    private TextView cancelButton;
    /**
     * Package-private so ButtonClickListener can recognise a confirm click by identity.
     */
    TextView confirmButton;
    /**
     * Created in a field initializer, which runs after super(context, group), so the inherited
     * context is already in place here.
     */
    private RelativeLayout rootLayout = new RelativeLayout(this.context);

    /**
     * Called once from the base constructor after the tip view exists, so implementations may call
     * setTipText. Fields assigned here must have no initializer in the subclass, or that
     * initializer would overwrite them once this constructor returns.
     */
    public abstract View createContentView(Context context);

    public abstract String getTitle();

    /**
     * Runs on each confirm click. The click listener ignores the returned value, and the dialog
     * stays open unless the implementation dismisses it.
     */
    public abstract boolean onConfirm();

    public BaseDialogView(final Context context, final ViewGroup group) {
        super(context, group);
        this.rootLayout.setPadding(0, 0, 0, AppUtil.dp2px(20));
        this.rootLayout.setBackgroundDrawable(AppUtil.createRoundDrawable(Color.WHITE, AppUtil.dp2px(3)));

        this.titleView = new TextView(this.context);
        // Views take their hash codes as IDs so the RelativeLayout BELOW rules further down can
        // reference them.
        this.titleView.setId(this.titleView.hashCode());
        this.titleView.setTextSize(18);
        this.titleView.setTextColor(AppUtil.ORANGE);
        // getTitle is called during construction, so a subclass title cannot depend on state that
        // the subclass constructor sets later.
        this.titleView.setText(this.getTitle());
        this.titleView.setPadding(0, AppUtil.dp2px(10), 0, AppUtil.dp2px(10));
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        this.rootLayout.addView(this.titleView, titleParams);

        View lineView = new View(this.context);
        lineView.setBackgroundColor(0xff9a9a9a);
        // A grey divider 1px high, placed under the title.
        RelativeLayout.LayoutParams lineParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 1);
        lineParams.addRule(RelativeLayout.BELOW, this.titleView.getId());
        this.rootLayout.addView(lineView, lineParams);

        this.tipView = new TextView(this.context);
        this.tipView.setId(this.tipView.hashCode());
        this.tipView.setPadding(AppUtil.dp2px(20), AppUtil.dp2px(5), AppUtil.dp2px(20),
                AppUtil.dp2px(5));
        this.tipView.setTextSize(14);
        this.tipView.setSingleLine();
        this.tipView.setBackgroundColor(0xfffceef0);
        this.tipView.setTextColor(Color.BLACK);
        // Zero height keeps the tip strip invisible until setTipText switches it to WRAP_CONTENT.
        // The 1px top margin places it under the divider rather than over it.
        RelativeLayout.LayoutParams tipParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 0);
        tipParams.topMargin = 1;
        tipParams.addRule(RelativeLayout.BELOW, this.titleView.getId());
        this.rootLayout.addView(this.tipView, tipParams);

        // Content is anchored below the tip view, so with no tip it sits directly under the
        // divider.
        View contentView = this.createContentView(this.context);
        contentView.setId(contentView.hashCode());
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        contentParams.leftMargin = AppUtil.dp2px(20);
        contentParams.rightMargin = AppUtil.dp2px(20);
        contentParams.topMargin = AppUtil.dp2px(10);
        contentParams.addRule(RelativeLayout.BELOW, this.tipView.getId());
        this.rootLayout.addView(contentView, contentParams);

        LinearLayout buttonBarLayout = new LinearLayout(this.context);
        buttonBarLayout.setOrientation(LinearLayout.HORIZONTAL);
        RelativeLayout.LayoutParams buttonBarParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, AppUtil.dp2px(40));
        buttonBarParams.addRule(RelativeLayout.BELOW, contentView.getId());
        buttonBarParams.topMargin = AppUtil.dp2px(10);
        buttonBarParams.leftMargin = AppUtil.dp2px(20);
        buttonBarParams.rightMargin = AppUtil.dp2px(20);
        this.rootLayout.addView(buttonBarLayout, buttonBarParams);

        this.cancelButton = new TextView(this.context);
        this.cancelButton.setText("取消");
        this.cancelButton.setTextSize(16);
        // The pressed state shows white text. The empty state set matches every other state and
        // must stay last, because the first matching entry wins.
        this.cancelButton.setTextColor(
                new ColorStateList(
                        new int[][]{new int[]{android.R.attr.state_pressed},
                                new int[0]}, new int[]{Color.WHITE, AppUtil.ORANGE}));
        this.cancelButton.setGravity(Gravity.CENTER);
        this.cancelButton.setBackgroundDrawable(AppUtil.createCancelBackground());
        // Zero width with equal weights splits the bar evenly. The 5dp inner margin on each button
        // leaves a 10dp gap between them.
        LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        cancelParams.weight = 1.0f;
        cancelParams.rightMargin = AppUtil.dp2px(5);
        buttonBarLayout.addView(this.cancelButton, cancelParams);

        this.confirmButton = new TextView(this.context);
        this.confirmButton.setText("确定");
        this.confirmButton.setTextColor(Color.WHITE);
        this.confirmButton.setGravity(Gravity.CENTER);
        this.confirmButton.setTextSize(16);
        this.confirmButton.setBackgroundDrawable(AppUtil.createConfirmBackground());
        LinearLayout.LayoutParams confirmParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        confirmParams.weight = 1.0f;
        confirmParams.leftMargin = AppUtil.dp2px(5);
        buttonBarLayout.addView(this.confirmButton, confirmParams);

        this.cancelButton.setOnClickListener(this.clickListener);
        this.confirmButton.setOnClickListener(this.clickListener);

        // A clickable root consumes taps on its own area, so they are not passed to views beneath
        // it.
        this.rootLayout.setClickable(true);
        FrameLayout.LayoutParams rootParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        this.setContentView(this.rootLayout, rootParams);
    }

    protected final void setTipText(final String text) {
        this.tipView.setText(text);
        // Lifts the zero height set in the constructor so the strip shows. When called from
        // createContentView, the new height applies on the first layout.
        this.tipView.getLayoutParams().height = RelativeLayout.LayoutParams.WRAP_CONTENT;
    }

    /**
     * Shakes the whole dialog, not a single field, then shows msg as a short toast.
     */
    protected final void showError(final String msg) {
        AppUtil.shake(this.rootLayout);
        ToastUtil.showShortToast(msg);
    }

    /**
     * A null view yields null text, which is handed to AppUtil.isEmpty unchanged.
     */
    protected final boolean isTextEmpty(final TextView textView) {
        return AppUtil.isEmpty(textOf(textView));
    }

    /**
     * Returns null instead of throwing for a null view; otherwise returns the current text as a
     * String.
     */
    protected static String textOf(final TextView textView) {
        return textView == null ? null : textView.getText().toString();
    }

    /**
     * Static so the network callbacks can call it through a subclass name. The bind, unbind and
     * identity callbacks send this local broadcast, with its fixed action, after updating
     * UserInfo.
     */
    protected static void sendAccountRefresh() {
        LightBroadcastManager.getInstance().sendBroadcast(
                new Intent("action.3733sdk,account.refresh"));
    }

    /**
     * Returns the outer dialog layout, which subclasses pass to AppUtil.shake. In
     * IdentityVerifyView a field with the same name holds only the content layout.
     */
    public final View getDialogRoot() {
        return this.rootLayout;
    }
}
