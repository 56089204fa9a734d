/*
 * Hosts a PayView, with its title bar hidden, as the content of a full-width panel. Its height is
 * fixed at 480dp in portrait and 380dp otherwise. Portrait means the system display is narrower
 * than it is tall, so a square display takes the 380dp branch.
 */
package com.c3733.sdk.core.floatview.account;

import android.content.Context;
import android.content.res.Resources;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.c3733.sdk.core.common.AppUtil;
import com.c3733.sdk.core.panel.base.ActivePanel;
import com.c3733.sdk.core.pay.view.PayView;

public final class HostDialogView extends ActivePanel {
    public HostDialogView(final Context context, final ViewGroup group) {
        super(context, group);
        final PayView contentView = new PayView(null, context);
        contentView.hideTitleBar();
        Resources resources = Resources.getSystem();
        // Reads the system resources' display metrics, not those of the passed context.
        boolean isPortrait = resources.getDisplayMetrics().widthPixels < resources.getDisplayMetrics().heightPixels;
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                isPortrait ? AppUtil.dp2px(480) : AppUtil.dp2px(380));
        this.setContentView(contentView, layoutParams);
    }
}
