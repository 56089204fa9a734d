/*
 * A plain FrameLayout, built from XML through the attribute constructor. PanelController stacks
 * full-size pages in it.
 */
package com.c3733.sdk.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 侧边面板里页面叠放的容器。
 */
public final class WebContentView extends FrameLayout {

    public WebContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
