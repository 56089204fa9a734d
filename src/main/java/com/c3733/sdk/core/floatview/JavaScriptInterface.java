/*
 * Bridge object for the float panel's web pages, exposing navigation, app launching, version info,
 * loading dialogs, toasts and logout. Calls that collapse the panel, dismiss the loading dialog or
 * show toasts are posted to a Handler, so they run on the looper of the thread that built this
 * object rather than on the JavaScript bridge thread. The loading-dialog show calls run directly
 * on the calling thread.
 */
package com.c3733.sdk.core.floatview;

import android.content.Intent;
import android.os.Handler;
import android.webkit.JavascriptInterface;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.core.SdkInfo;
import com.c3733.sdk.core.ui.LoadingDialog;
import com.c3733.sdk.core.support.Logger;
import com.c3733.sdk.core.common.AppUtil;
import com.c3733.sdk.utils.LightBroadcastManager;
import com.c3733.sdk.utils.ToastUtil;

import org.json.JSONObject;

/**
 * 悬浮窗的web页的接口。
 *
 */
public class JavaScriptInterface {

    FloatPanel panel;
    private Handler handler;

    public JavaScriptInterface(FloatPanel panel) {
        // new Handler() binds to the constructing thread's looper, so this object must be built on
        // a thread that has one.
        handler = new Handler();
        this.panel = panel;
    }

    @JavascriptInterface
    public void close() {
        Logger.debug("close window");
        // Collapse is posted through ToolShowRunnable so the panel animation starts on the
        // handler's thread.
        handler.post(new ToolShowRunnable(this));
    }

    @JavascriptInterface
    public void openUrl(String url, String title) {
        AppUtil.openUrl(panel.getContext(), url, title);
    }

    @JavascriptInterface
    public void openUrl(String url) {
        openUrl(url, null);
    }

    @JavascriptInterface
    public boolean checkInstall(String packageName) {
        return AppUtil.isAppInstalled(panel.getContext(), packageName);
    }

    @JavascriptInterface
    public void openApp(String packageName) {
        try {
            // getLaunchIntentForPackage returns null for a package with no launcher entry, so
            // addFlags throws and the catch shows a toast instead. NEW_TASK lets the start work
            // from a non-activity context.
            Intent launchIntent = panel.getContext().getPackageManager()
                    .getLaunchIntentForPackage(packageName);
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            panel.getContext().startActivity(launchIntent);
        } catch (Exception e) {
            ToastUtil.showShortToast("未找到相关应用");
            Logger.error(e);
        }
    }
    @JavascriptInterface
    public int sdkVersionCode() {
        return SdkInfo.getPackageInfo().versionCode;
    }

    @JavascriptInterface
    public String sdkVersionName() {
        return SdkInfo.getPackageInfo().versionName;
    }

    @JavascriptInterface
    public void dismissLoadingDialog() {
        // Posted to the handler, unlike showLoadingDialog, which runs on the calling thread.
        handler.post(new DismissLoadingRunnable());
    }

    @JavascriptInterface
    public void showLoadingDialog() {
        LoadingDialog.showLoading(panel.getContext(), null);
    }

    @JavascriptInterface
    public void showLoadingDialog(String message) {
        LoadingDialog.showLoading(panel.getContext(), message);
    }

    @JavascriptInterface
    public void showToast(String message) {
        handler.post(new ToastRunnable(message));
    }

    @JavascriptInterface
    public void logout() {
        // Logs out through the SDK, then broadcasts action.logout on the in-process broadcast
        // manager for other listeners.
        GameSDK.defaultSDK().logout();
        Intent intent = new Intent("action.logout");
        LightBroadcastManager.getInstance().sendBroadcast(intent);
    }

    @JavascriptInterface
    public void updateSession() {
    }

    @JavascriptInterface
    public void sendOpen(boolean json) {
    }

    @JavascriptInterface
    public String init() {
        // Returns a JSON object string with verify set to 1, e.g. {"verify":1}.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("verify", 1);
        } catch (Exception e) {
            Logger.error(e);
        }
        return jsonObject.toString();
    }
}
