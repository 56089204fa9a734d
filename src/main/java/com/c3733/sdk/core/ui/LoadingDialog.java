/*
 * Shows one non-cancelable spinner dialog, held in a static field, and dismisses it. show uses the
 * SDK's context and no message. Each showLoading first dismisses the previous dialog, so the field
 * always refers to the latest one or is null.
 */
package com.c3733.sdk.core.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.core.common.AppUtil;
import com.c3733.sdk.core.support.Logger;

/**
 * 请求进行中的加载框，同一时间只有一个。
 */
public final class LoadingDialog {

    private static Dialog dialog;

    public static void show() {
        showLoading(GameSDK.defaultSDK().getContext(), null);
    }

    /**
     * 网页的 JS 接口在后台线程调用，对话框在主线程创建。
     */
    public static void showLoading(final Context context, final String message) {
        // Off the main thread, the call re-posts itself with the same arguments and returns. The
        // re-posted run then passes this check on the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    showLoading(context, message);
                }
            });
            return;
        }
        // Closing the previous dialog first keeps at most one on screen, and no dialog is left
        // unreachable once the field is overwritten.
        dismiss();
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        int padding = AppUtil.dp2px(15);
        layout.setPadding(padding, padding, padding, padding);
        layout.setBackgroundDrawable(AppUtil.createRoundDrawable(0xcc000000, AppUtil.dp2px(5)));
        layout.addView(new ProgressBar(context));
        // Only a non-empty message adds a text view, and its left padding separates it from the
        // spinner.
        if (!AppUtil.isEmpty(message)) {
            TextView text = new TextView(context);
            text.setText(message);
            text.setTextColor(0xffffffff);
            text.setPadding(padding, 0, 0, 0);
            layout.addView(text);
        }
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background leaves only the rounded layout visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // Back presses and outside touches cannot close it, so only dismiss removes it.
        dialog.setCancelable(false);
        dialog.setContentView(layout);
        dialog.show();
    }

    public static void dismiss() {
        if (dialog != null) {
            // Any exception from dismiss is logged, and the field is cleared either way so the
            // next show starts fresh.
            try {
                dialog.dismiss();
            } catch (Exception e) {
                Logger.error(e);
            }
            dialog = null;
        }
    }
}
