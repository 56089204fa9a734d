/*
 * Mirrors WebView load progress on the WebPageView's package-private progressBar. At 100 the bar
 * is hidden, and any other value shows the bar at that value; for example, 40 shows 40.
 */
package com.c3733.sdk.core.floatview.panel;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class PageProgressClient extends WebChromeClient {

    private WebPageView panel;

    PageProgressClient(WebPageView view) {
        panel = view;
    }

    @Override
    public void onProgressChanged(WebView webView, int progress) {
        if (progress == 100) {
            panel.progressBar.setVisibility(View.GONE);
        } else {
            panel.progressBar.setVisibility(View.VISIBLE);
            panel.progressBar.setProgress(progress);
        }
    }
}
