/*
 * Handles the server reply to a nickname change for a NicknameItem. It closes the loading dialog
 * first on both the error and the result path.
 */
package com.c3733.sdk.core.floatview.account;

import com.c3733.sdk.core.common.UserInfo;
import com.c3733.sdk.core.ui.LoadingDialog;
import com.c3733.sdk.core.net.RequestCallback;
import com.c3733.sdk.core.net.Response;

final class NicknameCallback extends RequestCallback {

	private NicknameItem owner;

	NicknameCallback(NicknameItem item) {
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
			// On success the returned data goes to UserInfo.update before the refresh broadcast
			// and before the item closes.
			UserInfo.update(response.getData());
			NicknameItem.sendAccountRefresh();
			owner.onDismiss();
		} else {
			owner.showError(response.getMessage());
		}
	}
}
