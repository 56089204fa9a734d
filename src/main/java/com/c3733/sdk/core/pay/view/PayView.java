/*
 * Builds the spending records screen: an orange title bar above a WebView that loads the records
 * page by POSTing getPostData's form, so the server receives the current app id, token and device
 * id. The page loads in the constructor, so the user and the base URL must already be set when the
 * view is created. hideTitleBar uses GONE, which also frees the bar's space.
 */
package com.c3733.sdk.core.pay.view;

import android.content.Context;
import android.view.Gravity;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.c3733.sdk.core.common.AppUtil;
import com.c3733.sdk.core.net.UrlConfig;

/**
 * 消费明细：标题栏下的 WebView，以表单 POST 打开记录页。
 */
public final class PayView extends LinearLayout {

    private final TextView titleBar;

    public PayView(Object owner, Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(0xffffffff);
        titleBar = new TextView(context);
        titleBar.setText("消费明细");
        titleBar.setTextSize(18);
        titleBar.setTextColor(0xffffffff);
        titleBar.setGravity(Gravity.CENTER);
        titleBar.setBackgroundColor(0xffff6905);
        int padding = AppUtil.dp2px(10);
        titleBar.setPadding(padding, padding, padding, padding);
        addView(titleBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        WebView webView = new WebView(context);
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        webView.postUrl(UrlConfig.baseUrl + "/records", AppUtil.getPostData());
    }

    public void hideTitleBar() {
        titleBar.setVisibility(GONE);
    }
}
