/*
 * Routes clicks for a BaseDialogView's two buttons: the confirm button calls onConfirm, and any
 * other view dismisses the dialog.
 */
package com.c3733.sdk.core.floatview.account;

import android.view.View;

final class ButtonClickListener implements View.OnClickListener {
    private BaseDialogView owner;

    ButtonClickListener(BaseDialogView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        if (view == this.owner.confirmButton) {
            this.owner.onConfirm();
        } else {
            this.owner.onDismiss();
        }
    }
}
