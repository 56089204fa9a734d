/*
 * Intercepts every link in the charge WebView. http and https pages load in the same view, with
 * the BOX bridge attached only when the page shares scheme, host and port with the charge URL.
 * Other schemes go to AppUtil.openUrl.
 */
package com.c3733.sdk.core.floatview.panel;

import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.c3733.sdk.core.common.AppUtil;
import com.c3733.sdk.core.floatview.ChargePTBJsInterface;
import com.c3733.sdk.core.net.UrlConfig;

final class ChargeWebViewClient extends WebViewClient {

    private ChargePanel owner;


    ChargeWebViewClient(ChargePanel owner) {
        this.owner = owner;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("http")) {
            // the "BOX" bridge is only offered to pages from the charge site
            if (sameOrigin(url, UrlConfig.getChargeUrl())) {
                view.addJavascriptInterface(new ChargePTBJsInterface(), "BOX");
            } else {
                view.removeJavascriptInterface("BOX");
            }
            view.loadUrl(url);
        } else {
            // non-http schemes are handed to the system
            AppUtil.openUrl(owner.getContext(), url, null);
        }
        // Always true, because both branches have already handled the URL.
        return true;
    }

    static boolean sameOrigin(String url, String base) {
        if (url == null || base == null) {
            return false;
        }
        Uri a = Uri.parse(url);
        Uri b = Uri.parse(base);
        // getPort gives -1 when no port is written, so a URL with an explicit default port does
        // not match one without it; a null host never matches.
        return a.getScheme() != null && a.getScheme().equalsIgnoreCase(b.getScheme())
                && a.getHost() != null && a.getHost().equalsIgnoreCase(b.getHost())
                && a.getPort() == b.getPort();
    }

}
