/*
 * Applies one countdown tick to the send-code button. A value of zero re-enables it in orange with
 * its plain label; any other value keeps it grey and disabled with the seconds appended.
 */
package com.c3733.sdk.core.floatview.account;

import com.c3733.sdk.core.common.AppUtil;

final class CountdownTask implements Runnable {
    private CountdownListener listener;
    private final int seconds;

    CountdownTask(CountdownListener listener, int seconds) {
        this.listener = listener;
        this.seconds = seconds;
    }

    @Override
    public final void run() {
        if (this.seconds == 0) {
            this.listener.owner.sendCodeButton.setTextColor(AppUtil.ORANGE);
            this.listener.owner.sendCodeButton.setEnabled(true);
            this.listener.owner.sendCodeButton.setText("获取验证码");
            return;
        }
        this.listener.owner.sendCodeButton.setTextColor(0xff767575);
        this.listener.owner.sendCodeButton.setEnabled(false);
        // For example, seconds 42 shows the label followed by (42).
        this.listener.owner.sendCodeButton.setText("获取验证码(" + this.seconds + ")");
    }
}
