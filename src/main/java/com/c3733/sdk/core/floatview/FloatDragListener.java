/*
 * Callback contract the float icon and tool view use to report taps and drag progress to their
 * owner, plus requests to hide the removal target and snap to an edge.
 */
package com.c3733.sdk.core.floatview;

import android.view.View;

public interface FloatDragListener {

    /**
     * 拖拽开始
     *
     * @param draggedFloatView
     */
    void onDragStart(View draggedFloatView);

    /**
     * 悬浮窗被单击
     *
     * @param floatView
     */
    void onTap(View floatView);

    /**
     * 拖拽中
     *
     * @param draggedFloatView
     */
    void onDrag(View draggedFloatView, int x, int y);

    /**
     * 拖拽结束
     *
     * @param draggedFloatView
     */
    void onDragEnd(View draggedFloatView);

    void hideTip();

    void snapToEdge();
}
