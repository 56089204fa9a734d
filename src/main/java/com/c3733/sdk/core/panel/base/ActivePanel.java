/*
 * A full-screen overlay added to a given ViewGroup: a dimmed, padded backdrop with the content
 * centred on it. A tap that reaches the backdrop calls onDismiss, which removes the panel and, if
 * a PanelHost was set, tells it to clear the panel.
 */
package com.c3733.sdk.core.panel.base;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.c3733.sdk.core.common.AppUtil;
import com.c3733.sdk.core.ui.dialog.PanelHost;

/**
 * 盖在 group 上的面板：半透明背景接收点击（点击即关闭），内容居中。
 */
public class ActivePanel extends FrameLayout {

    protected Context context;
    private final ViewGroup group;
    private PanelHost host;

    public ActivePanel(Context context, ViewGroup group) {
        super(context);
        this.context = context;
        this.group = group;
        setBackgroundColor(0x99000000);
        int padding = AppUtil.dp2px(20);
        setPadding(padding, padding, padding, padding);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onDismiss();
            }
        });
    }

    public void setContentView(View view, FrameLayout.LayoutParams params) {
        // Gravity is always set to CENTER, whatever the caller passed.
        params.gravity = Gravity.CENTER;
        addView(view, params);
    }

    public void setHost(PanelHost host) {
        this.host = host;
    }

    public void show() {
        // Attaching only when detached makes repeated show calls harmless; adding a view that
        // already has a parent would throw IllegalStateException.
        if (getParent() == null) {
            group.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void onDismiss() {
        group.removeView(this);
        if (host != null) {
            host.clearActivePanel();
        }
    }
}
