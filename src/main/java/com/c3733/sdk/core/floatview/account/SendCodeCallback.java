/*
 * Handles the verification-code reply for a BindPhoneView. On a request error or an unsuccessful
 * response, it restores the send-code button to its enabled orange state, cancels the countdown
 * started before the request and shows the error. A successful response leaves the countdown
 * running.
 */
package com.c3733.sdk.core.floatview.account;

import com.c3733.sdk.core.common.AppUtil;
import com.c3733.sdk.core.countdown.CountdownManager;
import com.c3733.sdk.core.net.RequestCallback;
import com.c3733.sdk.core.net.Response;
import com.c3733.sdk.core.ui.LoadingDialog;
import com.c3733.sdk.utils.ToastUtil;

final class SendCodeCallback extends RequestCallback {
    private BindPhoneView owner;

    SendCodeCallback(BindPhoneView owner) {
        this.owner = owner;
    }

    @Override
    public final void onError(int what, String error) {
        LoadingDialog.dismiss();
        this.owner.sendCodeButton.setTextColor(AppUtil.ORANGE);
        this.owner.sendCodeButton.setEnabled(true);
        this.owner.sendCodeButton.setText("获取验证码");
        CountdownManager.getInstance().cancel();
        this.owner.showError(error);
    }

    @Override
    public final void onResult(Response response) {
        LoadingDialog.dismiss();
        if (!response.isSuccess()) {
            this.owner.sendCodeButton.setTextColor(AppUtil.ORANGE);
            this.owner.sendCodeButton.setEnabled(true);
            this.owner.sendCodeButton.setText("获取验证码");
            this.owner.showError(response.getMessage());
            CountdownManager.getInstance().cancel();
        }
        // Reached on both outcomes, so the server message is toasted on success too.
        ToastUtil.showShortToast(response.getMessage());
    }
}
