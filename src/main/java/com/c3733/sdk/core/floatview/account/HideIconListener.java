/*
 * Callbacks from HideIconDialog: the hide option chosen on confirm, and dismissal of the popup.
 */
package com.c3733.sdk.core.floatview.account;

public interface HideIconListener {

	 void onHideOptionChanged(boolean checked);

	 void onDismiss();
}
