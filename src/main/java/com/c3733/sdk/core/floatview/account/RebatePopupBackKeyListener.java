/*
 * Makes the Back key close its dialog and then call FloatManager.broadcastToolState, in that
 * order, so the call comes after the dialog is dismissed.
 */
package com.c3733.sdk.core.floatview.account;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.c3733.sdk.core.floatview.FloatManager;

final class RebatePopupBackKeyListener implements DialogInterface.OnKeyListener {

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Acting only on ACTION_DOWN keeps the key-up of the same press from running this twice.
        // Returning true consumes Back. Other keys pass through.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            dialog.dismiss();
            FloatManager.broadcastToolState();
            return true;
        }
        return false;
    }
}
