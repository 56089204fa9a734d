/*
 * Lets the user bind a phone number, or unbind the one already held in UserInfo, by requesting a
 * verification code and then confirming. The bound flag is set once in the constructor from
 * UserInfo. It decides both the code type sent with the code request and whether confirm calls
 * unbind or bind. The shared CountdownManager drives the send-code button's 60-second lockout.
 * This view registers its listener on creation and clears it on dismiss, and the button reads
 * isCounting when built. Replies arrive in SendCodeCallback, BindPhoneCallback or
 * UnbindPhoneCallback, which update the button, UserInfo and the view.
 */
package com.c3733.sdk.core.floatview.account;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.common.AppUtil;
import com.c3733.sdk.core.common.UserInfo;
import com.c3733.sdk.core.countdown.CountdownManager;
import com.c3733.sdk.core.countdown.OnCountdownListener;
import com.c3733.sdk.core.net.TaskExecutor;
import com.c3733.sdk.core.image.ImageLoader;
import com.c3733.sdk.core.ui.LoadingDialog;
import com.c3733.sdk.utils.ToastUtil;

@SuppressLint("ResourceAsColor")
public final class BindPhoneView extends BaseDialogView {
    private RelativeLayout contentLayout;
    /**
     * Package-private, like sendCodeButton and bound, so the callback and listener classes in this
     * package can reach them.
     */
    EditText phoneEdit;
    /**
     * Both code types are passed unchanged to TaskExecutor.sendVerifyCode.
     */
    String bindCodeType = "5";
    String unbindCodeType = "6";
    private EditText codeEdit;
    TextView sendCodeButton;
    /**
     * The initializer runs after the base constructor returns. This constructor then sets the flag
     * to true when UserInfo already holds a phone.
     */
    boolean bound = false;
    private OnCountdownListener countdownListener = new CountdownListener(this);

    public BindPhoneView(Context context, ViewGroup group) {
        super(context, group);
        // phoneEdit already exists here because the base constructor called createContentView.
        String phone = UserInfo.getInstance().phone;
        if (!AppUtil.isEmpty(phone)) {
            phoneEdit.setText(phone);
            bound = true;
        }
        // Cleared again in onDismiss, so ticks stop reaching this view.
        CountdownManager.getInstance().setListener(countdownListener);
    }

    // A bound account requests the code type for unbinding, otherwise the one for binding.
    static void requestVerifyCode(BindPhoneView view) {
        String phone = textOf(view.phoneEdit);
        if (AppUtil.isEmpty(phone)) {
            view.showError("请输入手机号");
        } else {
            // The button is locked and the 60-second countdown started before the request goes
            // out. SendCodeCallback undoes both if the request fails.
            view.sendCodeButton.setTextColor(0xff767575);
            view.sendCodeButton.setEnabled(false);
            CountdownManager.getInstance().start(60);
            LoadingDialog.show();
            TaskExecutor.sendVerifyCode(phone, view.bound ? view.unbindCodeType : view.bindCodeType,
                    new SendCodeCallback(view));
        }
    }

    @Override
    public final View createContentView(Context context) {
        // Safe here because the base constructor creates tipView before calling createContentView.
        setTipText("绑定手机号，保障账户安全，同时快速找回密码");
        contentLayout = new RelativeLayout(context);
        phoneEdit = AppUtil.createEditText(context, "请输入手机号");
        Drawable phoneIcon = ImageLoader.getDrawable("phone_gray");
        // Bounds are set explicitly because setCompoundDrawables draws with the drawable's current
        // bounds rather than its intrinsic size.
        phoneIcon.setBounds(0, 0, AppUtil.dp2px(20), AppUtil.dp2px(20));
        phoneEdit.setCompoundDrawables(phoneIcon, null, null, null);
        phoneEdit.setCompoundDrawablePadding(AppUtil.dp2px(5));
        RelativeLayout.LayoutParams phoneParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        contentLayout.addView(phoneEdit, phoneParams);
        codeEdit = AppUtil.createEditText(context, "请输入验证码");
        Drawable codeIcon = ImageLoader.getDrawable("code_gray");
        codeIcon.setBounds(0, 0, AppUtil.dp2px(20), AppUtil.dp2px(20));
        codeEdit.setCompoundDrawables(codeIcon, null, null, null);
        codeEdit.setCompoundDrawablePadding(AppUtil.dp2px(5));
        RelativeLayout.LayoutParams codeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        codeParams.topMargin = AppUtil.dp2px(10);
        codeParams.addRule(RelativeLayout.BELOW, phoneEdit.getId());
        contentLayout.addView(codeEdit, codeParams);
        sendCodeButton = new TextView(context);
        // If a countdown is already running when the button is built, for example after the dialog
        // is reopened, it starts grey and disabled. The next CountdownTask then adds the seconds.
        sendCodeButton.setTextColor(CountdownManager.getInstance().isCounting() ? 0xff767575 : AppUtil.ORANGE);
        sendCodeButton.setText("获取验证码");
        sendCodeButton.setEnabled(!CountdownManager.getInstance().isCounting());
        RelativeLayout.LayoutParams sendCodeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Baseline alignment keeps the button text level with the code field's text, overlaid at
        // the field's right end.
        sendCodeParams.addRule(RelativeLayout.ALIGN_BASELINE, codeEdit.getId());
        sendCodeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        sendCodeParams.rightMargin = AppUtil.dp2px(10);
        contentLayout.addView(sendCodeButton, sendCodeParams);
        sendCodeButton.setOnClickListener(new SendCodeClickListener(this));
        return contentLayout;
    }

    @Override
    public final String getTitle() {
        // Reads UserInfo directly because the bound flag is not yet set when the base constructor
        // calls this.
        return !AppUtil.isEmpty(UserInfo.getInstance().phone) ? "解绑手机" : "绑定手机";
    }

    @Override
    public final boolean onConfirm() {
        // The phone is checked before the code, so with both fields empty only the phone prompt
        // shows.
        String phone = textOf(phoneEdit);
        if (AppUtil.isEmpty(phone)) {
            AppUtil.shake(getDialogRoot());
            ToastUtil.showShortToast("请输入手机号");
        } else {
            String code = textOf(codeEdit);
            if (AppUtil.isEmpty(code)) {
                AppUtil.shake(getDialogRoot());
                ToastUtil.showShortToast("请输入验证码");
            } else if (this.bound) {
                LoadingDialog.show();
                // A bound account unbinds with the entered phone and code; on success the reply
                // dismisses the view.
                TaskExecutor.unbindPhone(phone, code, new UnbindPhoneCallback(this));
            } else {
                LoadingDialog.show();
                TaskExecutor.bindPhone(phone, code, new BindPhoneCallback(this, phone));
            }
        }
        // Always false; closing is left to the success callbacks.
        return false;
    }

    @Override
    public final void onDismiss() {
        // Detaches the countdown listener before the base dismissal, so later ticks no longer
        // update this view's button.
        CountdownManager.getInstance().setListener(null);
        super.onDismiss();
    }
}
