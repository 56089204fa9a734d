/*
 * Forwards a click to the static BindPhoneView.requestVerifyCode, passing the view the listener
 * was created for.
 */
package com.c3733.sdk.core.floatview.account;

import android.view.View;

final class SendCodeClickListener implements View.OnClickListener {

    private BindPhoneView owner;

    SendCodeClickListener(BindPhoneView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        BindPhoneView.requestVerifyCode(owner);
    }
}
