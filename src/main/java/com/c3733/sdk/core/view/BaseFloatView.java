/*
 * Base for code-built RelativeLayout views: the constructor records the orientation and then runs
 * the subclass hooks in a fixed order. It also provides helpers that scale sizes by dp, by a
 * 720-pixel design width and by the current display width.
 */
package com.c3733.sdk.core.view;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;

import com.c3733.sdk.core.common.AppUtil;

/**
 * 代码构建的视图的模板：构造时依次调用 initFields、initViews、loadData、bindListeners。
 */
public abstract class BaseFloatView extends RelativeLayout implements View.OnClickListener {

    protected boolean isLandscape;

    public BaseFloatView(Context context) {
        super(context);
        // The orientation is recorded before the hooks run, so every hook can already read
        // isLandscape.
        isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        // These hooks run inside the superclass constructor, before the subclass's own field
        // initializers and constructor body. Any state a hook needs must therefore be created in
        // initFields, not in field declarations.
        initFields(context);
        initViews(context);
        loadData(context);
        bindListeners();
    }

    protected void initFields(Context context) {
    }

    protected abstract void initViews(Context context);

    protected void loadData(Context context) {
    }

    protected abstract void bindListeners();

    protected int dip2px(int dp) {
        return AppUtil.dp2px(dp);
    }

    /**
     * 按 720 像素宽的设计稿换算，以屏幕短边为准。
     */
    protected int getPixelWith720(int px) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Multiplies before dividing so integer truncation happens once. For example, with a
        // 1080-pixel short side, 100 becomes 100*1080/720 = 150.
        return px * Math.min(metrics.widthPixels, metrics.heightPixels) / 720;
    }

    protected int getDisplayWidth() {
        // Width in the current orientation, which differs from the short side used above when the
        // view is in landscape.
        return getResources().getDisplayMetrics().widthPixels;
    }
}
