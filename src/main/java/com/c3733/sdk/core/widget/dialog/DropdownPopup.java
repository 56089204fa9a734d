/*
 * Builds a title-less dialog with a transparent window. The first view shown in it becomes its
 * content, and the window is then stretched to fill the screen. Dim amount and window animations
 * can be set directly on the window.
 */
package com.c3733.sdk.core.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * 无标题、透明、全屏的对话框，承载 SDK 的浮层视图。
 */
public class DropdownPopup extends Dialog {

    private View content;

    public DropdownPopup(Context context) {
        this(context, true, null);
    }

    public DropdownPopup(Context context, boolean cancelable, OnKeyListener listener) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(cancelable);
        // The key listener may be null, which leaves key handling to the dialog's defaults.
        setOnKeyListener(listener);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
    }

    /**
     * 第一次调用时把 view 设为内容（之后才设全屏：设内容时浮动窗口的主题会把大小改回 wrap_content），然后显示。
     */
    public void show(View view) {
        // Only the first view is used; later calls ignore their argument and just show the dialog
        // again.
        if (content == null) {
            content = view;
            setContentView(view);
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        show();
    }

    public void setDimAmount(float amount) {
        getWindow().setDimAmount(amount);
    }

    public void setStyle(int style) {
        // Takes a style resource with window enter and exit animations.
        getWindow().setWindowAnimations(style);
    }
}
