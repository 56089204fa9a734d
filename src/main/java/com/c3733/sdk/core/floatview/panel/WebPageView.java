/*
 * Hosts the floating panel's web page: a white view with a full-size WebView and a 5 dp progress
 * bar drawn over its top. loadData posts AppUtil.getPostData() to Response.getFloatPageUrl().
 * PageUrlClient keeps same-origin navigation inside the view, and PageProgressClient drives the
 * bar. The JavaScriptInterface built from the FloatPanel is exposed to page scripts as "client".
 * The back key walks the page history, and release destroys the WebView.
 */
package com.c3733.sdk.core.floatview.panel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.c3733.sdk.core.floatview.FloatPanel;
import com.c3733.sdk.core.floatview.JavaScriptInterface;
import com.c3733.sdk.core.net.Response;
import com.c3733.sdk.core.common.AppUtil;
import com.c3733.sdk.core.view.BaseFloatView;
import com.c3733.sdk.core.view.Lifecycle;

public final class WebPageView extends BaseFloatView implements Lifecycle {

    private WebView webView;
    ProgressBar progressBar;
    private JavaScriptInterface jsBridge;

    public WebPageView(Context context, FloatPanel panel) {
        super(context);

        jsBridge = new JavaScriptInterface(panel);
        // webView must already have been created by initViews when this line runs.
        webView.addJavascriptInterface(jsBridge, "client");
    }

    @SuppressLint("ResourceAsColor")
    @Override
    protected void initViews(Context context) {
        setBackgroundColor(Color.WHITE);

        webView = new WebView(context);
        webView.setId(webView.hashCode());

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        // Renders the WebView in software rather than with hardware layers.
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(webView, params);

        progressBar = AppUtil.createProgressBar(context);
        params = new LayoutParams(LayoutParams.MATCH_PARENT, dip2px(5));
        // Added after the WebView, so the bar is drawn on top of the page.
        addView(progressBar, params);
    }

    @Override
    protected void loadData(Context context) {
        webView.postUrl(Response.getFloatPageUrl(), AppUtil.getPostData());
    }

    @Override
    protected void bindListeners() {
        webView.setWebViewClient(new PageUrlClient(this));
        webView.setWebChromeClient(new PageProgressClient(this));
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void release() {
        webView.destroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the key only when there is history to go back to; otherwise it returns false so
        // the key is not handled here.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN
                && webView.canGoBack()) {
            webView.goBack();
            return true;
        }

        return false;
    }
}
