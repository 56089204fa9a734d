/*
 * Receives the outcome of the dialog opened by FloatManager.showTipDialog(). On dismiss, the icon
 * comes back if toolShown is set. Choosing to hide hides the icon and the removal target, and a
 * checked option stores show_hide_float_tip as false so later taps hide without asking.
 */
package com.c3733.sdk.core.floatview;

import android.view.View;

import com.c3733.sdk.core.floatview.account.HideIconListener;
import com.c3733.sdk.utils.PreferenceHelper;

final class TipCallback implements HideIconListener {
    private FloatManager manager;

    TipCallback(FloatManager manager) {
        this.manager = manager;
    }

    @Override
    public void onDismiss() {
        if (manager.toolShown) {
            manager.floatButton.show();
        }
    }

    @Override
    public void onHideOptionChanged(boolean check) {
        if (check) {
            PreferenceHelper.write(manager.activity, "sdk_config", "show_hide_float_tip", false);
        }
        manager.toolShown = false;
        manager.tipView.setVisibility(View.GONE);
        manager.floatButton.hide();
    }
}
