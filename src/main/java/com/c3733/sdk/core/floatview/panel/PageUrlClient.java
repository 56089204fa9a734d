package com.c3733.sdk.core.floatview.panel;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.c3733.sdk.core.common.AppUtil;

final class PageUrlClient extends WebViewClient {

    private WebPageView panel;

    PageUrlClient(WebPageView view) {
        panel = view;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String s) {
        if (s.startsWith("http")) {
            webView.loadUrl(s);
        } else {
            webView.stopLoading();
            AppUtil.openUrl(panel.getContext(), s, null);
        }
        return true;
    }
}
