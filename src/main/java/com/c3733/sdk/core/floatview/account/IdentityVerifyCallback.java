/*
 * Handles the identity verification reply for an IdentityVerifyView, closing the loading dialog
 * first. Success sets UserInfo.certStatus to 1, broadcasts an account refresh and dismisses the
 * view without a toast. A failed response or a request error shows the message on the view through
 * shake and toast.
 */
package com.c3733.sdk.core.floatview.account;

import com.c3733.sdk.core.common.UserInfo;
import com.c3733.sdk.core.net.RequestCallback;
import com.c3733.sdk.core.net.Response;
import com.c3733.sdk.core.ui.LoadingDialog;

final class IdentityVerifyCallback extends RequestCallback {
    private IdentityVerifyView owner;

    IdentityVerifyCallback(IdentityVerifyView owner) {
        this.owner = owner;
    }

    @Override
    public final void onError(int what, String error) {
        LoadingDialog.dismiss();
        this.owner.showError(error);
    }

    @Override
    public final void onResult(Response response) {
        LoadingDialog.dismiss();
        if (response.isSuccess()) {
            UserInfo.getInstance().certStatus = 1;
            IdentityVerifyView.sendAccountRefresh();
            this.owner.onDismiss();
            return;
        }
        this.owner.showError(response.getMessage());
    }
}
