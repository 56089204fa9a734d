/*
 * Mirrors WebView load progress onto ChargePanel's progress bar: values below 100 update and show
 * the bar, and 100 hides it.
 */
package com.c3733.sdk.core.floatview.panel;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class ChargeWebChromeClient extends WebChromeClient {

    private ChargePanel owner;

    ChargeWebChromeClient(ChargePanel owner) {
        this.owner = owner;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (newProgress == 100) {
            // INVISIBLE keeps the bar's layout space.
            owner.progressBar.setVisibility(View.INVISIBLE);
        } else {
            owner.progressBar.setProgress(newProgress);
            owner.progressBar.setVisibility(View.VISIBLE);
        }
    }
}
