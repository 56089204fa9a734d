/*
 * Base for LinearLayout views with the same constructor-driven hooks as BaseFloatView, but without
 * initFields or orientation tracking.
 */
package com.c3733.sdk.core.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.c3733.sdk.core.common.AppUtil;

/**
 * BaseFloatView 的模板，基于 LinearLayout。
 */
public abstract class BaseLinearView extends LinearLayout implements View.OnClickListener {

    public BaseLinearView(Context context) {
        super(context);
        // As in BaseFloatView, the hooks run before the subclass's fields are initialized.
        initViews(context);
        loadData(context);
        bindListeners();
    }

    protected abstract void initViews(Context context);

    protected void loadData(Context context) {
    }

    protected abstract void bindListeners();

    protected int dip2px(int dp) {
        return AppUtil.dp2px(dp);
    }
}
