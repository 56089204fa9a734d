/*
 * Decides where navigations inside the WebPageView go. URLs that ChargeWebViewClient.sameOrigin
 * matches to UrlConfig.baseUrl load in the same WebView, and all others are handed to
 * AppUtil.openUrl.
 */
package com.c3733.sdk.core.floatview.panel;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.c3733.sdk.core.common.AppUtil;
import com.c3733.sdk.core.net.UrlConfig;

final class PageUrlClient extends WebViewClient {

    private WebPageView panel;

    PageUrlClient(WebPageView view) {
        panel = view;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // only the SDK's own server loads here, where the page reaches the "client" bridge
        if (ChargeWebViewClient.sameOrigin(url, UrlConfig.baseUrl)) {
            webView.loadUrl(url);
        } else {
            webView.stopLoading();
            AppUtil.openUrl(panel.getContext(), url, null);
        }
        // Returning true stops the WebView's own load, so only the explicit loadUrl above loads
        // anything.
        return true;
    }
}
