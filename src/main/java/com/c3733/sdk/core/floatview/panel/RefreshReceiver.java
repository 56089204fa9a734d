/*
 * Rebuilds the AccountPanel list on any broadcast it receives; AccountPanel registers it for its
 * refresh action only while the panel is attached.
 */
package com.c3733.sdk.core.floatview.panel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class RefreshReceiver extends BroadcastReceiver {
    private AccountPanel owner;

    RefreshReceiver(AccountPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        owner.refreshList();
    }

}
