/*
 * Receives each countdown tick for a BindPhoneView and posts a CountdownTask to its send-code
 * button, run 300 ms later on the button's UI thread.
 */
package com.c3733.sdk.core.floatview.account;

import com.c3733.sdk.core.countdown.OnCountdownListener;

final class CountdownListener implements OnCountdownListener {
    final BindPhoneView owner;

    CountdownListener(BindPhoneView owner) {
        this.owner = owner;
    }

    @Override
    public final void onCountdown(int seconds) {
        this.owner.sendCodeButton.postDelayed(new CountdownTask(this, seconds), 300);
    }
}
