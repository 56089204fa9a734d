/*
 * Handles the server reply to a PasswordChangeItem's request and closes the loading dialog first
 * on both paths.
 */
package com.c3733.sdk.core.floatview.account;

import com.c3733.sdk.core.ui.LoadingDialog;
import com.c3733.sdk.core.net.RequestCallback;
import com.c3733.sdk.core.net.Response;
import com.c3733.sdk.utils.ToastUtil;

final class PasswordChangeCallback extends RequestCallback {

	private PasswordChangeItem owner;

	PasswordChangeCallback(PasswordChangeItem item) {
		this.owner = item;
	}

	@Override
	public void onError(int code, String message) {
		LoadingDialog.dismiss();
		owner.showError(message);
	}

	@Override
	public void onResult(Response response) {
		LoadingDialog.dismiss();
		if (response.isSuccess()) {
			// On success it closes the item, shows a toast asking the user to log in again, and
			// logs out through the host AccountPanel; on failure the server message is shown in
			// the item.
			owner.onDismiss();
			ToastUtil.showShortToast("修改成功，请重新登录");
			owner.host.logout();
		} else {
			owner.showError(response.getMessage());
		}
	}
}
