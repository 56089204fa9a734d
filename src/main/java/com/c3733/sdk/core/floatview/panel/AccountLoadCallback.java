/*
 * Completes the user-info fetch that AccountPanel.loadData starts. Both paths first dismiss the
 * loading dialog. A successful response then rebuilds the panel's list, while an error or
 * unsuccessful response shows a toast and collapses the host.
 */
package com.c3733.sdk.core.floatview.panel;

import com.c3733.sdk.core.net.RequestCallback;
import com.c3733.sdk.core.net.Response;
import com.c3733.sdk.core.ui.LoadingDialog;
import com.c3733.sdk.utils.ToastUtil;

final class AccountLoadCallback extends RequestCallback {

    private AccountPanel owner;

    AccountLoadCallback(AccountPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onError(int statusCode, String tips) {
        LoadingDialog.dismiss();
        ToastUtil.showShortToast(tips);
        owner.host.collapse();
    }

    @Override
    public void onResult(Response response) {
        LoadingDialog.dismiss();
        if (response.isSuccess()) {
            owner.refreshList();
        } else {
            ToastUtil.showShortToast(response.getMessage());
            owner.host.collapse();
        }

    }

}
