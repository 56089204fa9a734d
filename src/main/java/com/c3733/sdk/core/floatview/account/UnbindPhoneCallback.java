/*
 * Handles the unbind-phone reply for a BindPhoneView after closing the loading dialog. Success
 * sets the phone in UserInfo to null, shows a toast, broadcasts an account refresh and dismisses
 * the view. Failure shows the message through the view's shake-and-toast error path.
 */
package com.c3733.sdk.core.floatview.account;

import com.c3733.sdk.core.common.UserInfo;
import com.c3733.sdk.core.net.RequestCallback;
import com.c3733.sdk.core.net.Response;
import com.c3733.sdk.core.ui.LoadingDialog;
import com.c3733.sdk.utils.ToastUtil;

final class UnbindPhoneCallback extends RequestCallback {
    private BindPhoneView owner;

    UnbindPhoneCallback(BindPhoneView owner) {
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
            UserInfo.getInstance().phone = null;
            ToastUtil.showShortToast("解绑成功");
            BindPhoneView.sendAccountRefresh();
            this.owner.onDismiss();
            return;
        }
        this.owner.showError(response.getMessage());
    }
}
