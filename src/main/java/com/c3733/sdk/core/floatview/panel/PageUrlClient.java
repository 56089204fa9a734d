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
    public boolean shouldOverrideUrlLoading(WebView webView, String s) {
        // only the SDK's own server loads here, where the page reaches the "client" bridge
        if (ChargeWebViewClient.sameOrigin(s, UrlConfig.baseUrl)) {
            webView.loadUrl(s);
        } else {
            webView.stopLoading();
            AppUtil.openUrl(panel.getContext(), s, null);
        }
        return true;
    }
}
