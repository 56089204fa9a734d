/*
 * Handles the bind-phone reply for a BindPhoneView, always closing the loading dialog first. On
 * success it stores the phone in UserInfo, shows a toast, broadcasts an account refresh and
 * dismisses the view. Otherwise it shows the error on the view.
 */
package com.c3733.sdk.core.floatview.account;

import com.c3733.sdk.core.common.UserInfo;
import com.c3733.sdk.core.net.RequestCallback;
import com.c3733.sdk.core.net.Response;
import com.c3733.sdk.core.ui.LoadingDialog;
import com.c3733.sdk.utils.ToastUtil;

final class BindPhoneCallback extends RequestCallback {
    private BindPhoneView owner;
    /**
     * The number that was submitted, kept so success stores exactly that value rather than
     * whatever the field holds by then.
     */
    private final String phone;

    BindPhoneCallback(BindPhoneView owner, String phone) {
        this.owner = owner;
        this.phone = phone;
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
            UserInfo.getInstance().phone = this.phone;
            ToastUtil.showShortToast("绑定成功");
            BindPhoneView.sendAccountRefresh();
            this.owner.onDismiss();
            return;
        }
        this.owner.showError(response.getMessage());
    }
}
