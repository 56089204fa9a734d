/*
 * A Runnable that closes the shared LoadingDialog when run, so the close can be posted for later.
 */
package com.c3733.sdk.core.floatview;

import com.c3733.sdk.core.ui.LoadingDialog;

final class DismissLoadingRunnable implements Runnable {

    @Override
    public void run() {
        LoadingDialog.dismiss();
    }
}
