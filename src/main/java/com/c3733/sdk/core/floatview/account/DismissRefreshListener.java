/*
 * Each time the dialog it is attached to is dismissed, shows the owner's dropdown popup again,
 * taking the user from an info dialog back to the panel.
 */
package com.c3733.sdk.core.floatview.account;

import android.content.DialogInterface;

final class DismissRefreshListener implements DialogInterface.OnDismissListener {

    private RebateFloatView owner;

    DismissRefreshListener(RebateFloatView rebateFloatView) {
        owner = rebateFloatView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        owner.dialog.show(owner);
    }
}
