/*
 * Exposes account, device and version data to a web page's JavaScript through @JavascriptInterface
 * methods. The token is read from CoreApi on every call and never cached, so the page always sees
 * the current login. Links the page asks for open through AppUtil.openUrl with the SDK's context.
 */
package com.c3733.sdk.core.floatview;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.core.CoreApi;
import com.c3733.sdk.core.SdkConfig;
import com.c3733.sdk.core.SdkInfo;
import com.c3733.sdk.core.common.AppUtil;
import com.c3733.sdk.core.util.AuthInfoBuilder;

public class ChargePTBJsInterface {

    @JavascriptInterface
    public String getToken() {
        return CoreApi.getUserInfo().token;
    }

    @JavascriptInterface
    public String getAuthInfo() {
        // The auth string is rebuilt on each call with the flag set to false, so it reflects the
        // token and device id current at that moment.
        AuthInfoBuilder builder = new AuthInfoBuilder();
        builder.setAppId(CoreApi.getSDKParam().appId);
        builder.setFlag(false);
        builder.setToken(CoreApi.getUserInfo().token);
        builder.setDeviceId(SdkConfig.getDeviceId());
        builder.setVersionCode(SdkInfo.getPackageInfo().versionCode);
        return builder.build();
    }

    @JavascriptInterface
    public void openInBrowser(String url) {
        Context context = GameSDK.defaultSDK().getContext();
        AppUtil.openUrl(context, url, null);
    }

    @JavascriptInterface
    public int getFrom() {
        return 3;
    }
}
