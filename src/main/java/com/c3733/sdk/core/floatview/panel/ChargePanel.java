/*
 * Shows the platform-coin recharge page in a WebView under an orange title bar with a back button.
 * The constructor exposes a ChargePTBJsInterface as the JavaScript object BOX and loads the URL
 * from UrlConfig.getChargeUrl, so webView must already exist when it runs. ChargeWebViewClient
 * decides on each navigation whether that bridge stays, and ChargeWebChromeClient drives the
 * progress bar. A back tap hides the panel in the host, and release destroys the WebView.
 */
package com.c3733.sdk.core.floatview.panel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.view.BaseFloatView;
import com.c3733.sdk.core.view.Lifecycle;
import com.c3733.sdk.core.common.AppUtil;
import com.c3733.sdk.core.floatview.ChargePTBJsInterface;
import com.c3733.sdk.core.floatview.FloatPanel;
import com.c3733.sdk.core.net.UrlConfig;
import com.c3733.sdk.core.image.ImageLoader;
import com.c3733.sdk.core.support.Logger;

@SuppressLint({"ResourceAsColor", "SetJavaScriptEnabled"})
public final class ChargePanel extends BaseFloatView implements Lifecycle {

    private TextView backButton;
    // Package-private so ChargeWebChromeClient can update it.
    ProgressBar progressBar;
    private WebView webView;

    private FloatPanel host;

    public ChargePanel(Context context, FloatPanel host) {
        super(context);
        this.host = host;
        // The bridge is added before the first load so the charge page can use it from the start.
        webView.addJavascriptInterface(new ChargePTBJsInterface(), "BOX");
        String url = UrlConfig.getChargeUrl();
        Logger.debug("load url " + url);
        webView.loadUrl(url);
    }

    @Override
    protected void initViews(Context context) {
        int dp5 = dip2px(5);
        LinearLayout bar = new LinearLayout(context);
        // The hash code serves as the id so the WebView and the progress bar can both be placed
        // BELOW the bar.
        bar.setId(bar.hashCode());
        bar.setPadding(dp5, dp5, 0, dp5);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(0xffff6905);
        addView(bar, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        backButton = new TextView(context);
        backButton.setId(backButton.hashCode());
        backButton.setPadding(dp5, dp5, dp5, dp5);
        backButton.setTextColor(0xffffffff);
        backButton.setTextSize(20);
        backButton.setText("平台币充值");

        Drawable backArrow = ImageLoader.getDrawable("back_white");
        backArrow.setBounds(0, 0, dip2px(15), dip2px(15));
        backButton.setCompoundDrawables(backArrow, null, null, null);
        backButton.setCompoundDrawablePadding(dip2px(5));
        backButton.setGravity(Gravity.CENTER_VERTICAL);
        bar.addView(backButton);

        webView = new WebView(context);
        // JavaScript must be enabled for the page and the BOX bridge to work.
        webView.getSettings().setJavaScriptEnabled(true);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.BELOW, bar.getId());
        addView(webView, lp);

        // thin loading bar drawn over the top edge of the page
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        Drawable progress = AppUtil.colorDrawable(0xffffffff);
        Drawable second = AppUtil.colorDrawable(0xffff6905);
        // The orange layer is clipped from the left edge, so with the default maximum of 100,
        // progress 40 shows the left 40% in orange over white.
        Drawable prDrawable = new ClipDrawable(second, Gravity.LEFT, ClipDrawable.HORIZONTAL);
        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{progress, prDrawable});
        // ProgressBar finds its track and fill layers by these ids.
        layerDrawable.setId(0, android.R.id.background);
        layerDrawable.setId(1, android.R.id.progress);
        progressBar.setProgressDrawable(layerDrawable);
        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dip2px(5));
        lp2.addRule(RelativeLayout.BELOW, bar.getId());
        // Added after the WebView with the same BELOW rule, so it is drawn on top of the page's
        // first 5 dp.
        addView(progressBar, lp2);
    }

    @Override
    protected void loadData(Context context) {

    }

    @Override
    protected void bindListeners() {
        backButton.setOnClickListener(this);
        webView.setWebViewClient(new ChargeWebViewClient(this));
        webView.setWebChromeClient(new ChargeWebChromeClient(this));
    }

    @Override
    public void onClick(View v) {
        // Only the back button is bound to this listener, so any click here leaves the page.
        host.hideView();
    }

    @Override
    public void release() {
        // Frees the WebView's page and resources; it cannot be used afterwards.
        webView.destroy();
    }
}
