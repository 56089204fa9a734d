/*
 * Drives the floating menu under Robolectric to check the pages it opens and the JavaScript
 * bridges those pages get. openMenu clicks the float icon and then a menu item. It stores the
 * newest dialog in popup and its FloatPanel in panel, and the tests later use these for back
 * presses and for reading the panel controller's top page. serviceWeb and bridge both go through
 * openMenu, so each call opens the menu again and replaces those fields. URL handling is tested by
 * calling the WebViewClient directly, then reading either the shadow's last loaded URL or the next
 * started activity.
 */
package com.c3733.sdk.core.floatview;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.c3733.sdk.SdkTest;
import com.c3733.sdk.core.SdkInfo;
import com.c3733.sdk.core.common.AppUtil;
import com.c3733.sdk.core.common.UserInfo;
import com.c3733.sdk.core.floatview.account.HostDialogView;
import com.c3733.sdk.core.floatview.panel.AccountPanel;
import com.c3733.sdk.core.floatview.panel.ChargePanel;
import com.c3733.sdk.core.floatview.panel.FloatIconView;
import com.c3733.sdk.core.net.Response;
import com.c3733.sdk.core.net.UrlConfig;
import com.c3733.sdk.core.pay.view.PayView;
import com.c3733.sdk.utils.LightBroadcastManager;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.net.URL;
import java.util.Collections;

public class WebPagesTest extends SdkTest {

    /**
     * Dialog shown by the most recent openMenu call; back presses and isShowing checks target it.
     */
    private Dialog popup;
    /**
     * FloatPanel inside popup; its controller's top view is the page the clicked menu item put in
     * front.
     */
    private FloatPanel panel;

    /**
     * Clicks view 0x10001 on the float icon, then the given item id, with waits between the steps.
     * The newest dialog is then taken as the popup, so the item click must be what shows it.
     */
    private View openMenu(int item) {
        FloatIconView icon = window(FloatIconView.class);
        idle(1000);
        icon.findViewById(0x10001).performClick();
        idle(1000);
        icon.findViewById(item).performClick();
        idle(0);
        popup = ShadowDialog.getLatestDialog();
        panel = views(popup.getWindow().getDecorView(), FloatPanel.class).get(0);
        return panel.controller.getTopView();
    }

    /**
     * Returns the first WebView found on the page that item 0x10005 opens.
     */
    private WebView serviceWeb() {
        return views(openMenu(0x10005), WebView.class).get(0);
    }

    /**
     * Reads the object registered under the JavaScript name client on a freshly opened WebView, so
     * each call opens the menu again.
     */
    private JavaScriptInterface bridge() {
        return (JavaScriptInterface) shadowOf(serviceWeb()).getJavascriptInterface("client");
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each started activity's data URI
     * can be read only once.
     */
    private String opened() {
        return shadowOf(activity).getNextStartedActivity().getDataString();
    }

    @Test
    public void serviceItemOpensTheServicePage() throws Exception {
        WebView web = serviceWeb();
        ShadowWebView shadow = shadowOf(web);
        // The page is fetched over a real stream and must call window.client.close(), which is the
        // name the bridge is registered under.
        URL page = new URL(Response.getFloatPageUrl());
        assertTrue(new String(page.openStream().readAllBytes(), "UTF-8").contains("window.client.close()"));
        WebViewClient client = shadow.getWebViewClient();
        String box = UrlConfig.baseUrl + "/gamebox";
        // A URL under UrlConfig.baseUrl is loaded inside the WebView. The tel: and outside http
        // links below start an activity instead, and the last loaded URL stays at box.
        client.shouldOverrideUrlLoading(web, box);
        assertEquals(box, shadow.getLastLoadedUrl());
        client.shouldOverrideUrlLoading(web, "tel:4000000000");
        assertEquals("tel:4000000000", opened());
        client.shouldOverrideUrlLoading(web, "http://example.com/news");
        assertEquals("http://example.com/news", opened());
        assertEquals(box, shadow.getLastLoadedUrl());

        // With history available, back steps the WebView back once and keeps the popup open;
        // without history, back closes the popup once 500 ms have passed.
        shadow.setCanGoBack(true);
        back(popup);
        assertEquals(1, shadow.getGoBackInvocations());
        assertTrue(popup.isShowing());
        shadow.setCanGoBack(false);
        back(popup);
        idle(500);
        assertFalse(popup.isShowing());
    }

    @Test
    public void serviceBridgeAnswersThePage() throws Exception {
        // The bridge opens links in an activity, reports a package that is not installed as
        // absent, and shows a not-found toast when asked to open it.
        JavaScriptInterface client = bridge();
        client.openUrl("https://example.com");
        assertEquals("https://example.com", opened());
        assertFalse(client.checkInstall("com.example.app"));
        client.openApp("com.example.app");
        assertEquals("未找到相关应用", ShadowToast.getTextOfLatestToast());
        // The loading dialog is checked only after idle(0), together with the toast, so both
        // dismissal and toast may run as posted work.
        client.showLoadingDialog("加载中...");
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        client.dismissLoadingDialog();
        client.showToast("来自服务页的提示");
        idle(0);
        assertFalse(loading.isShowing());
        assertEquals("来自服务页的提示", ShadowToast.getTextOfLatestToast());
        // close hides the popup after the 500 ms wait, so a new bridge has to be opened by showing
        // the menu again before logout.
        client.close();
        idle(500);
        assertFalse(popup.isShowing());

        client = bridge();
        // A one-element array lets the anonymous receiver store the intent it receives.
        Intent[] heard = new Intent[1];
        LightBroadcastManager.getInstance().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard[0] = intent;
            }
        }, new IntentFilter("action.logout"));
        // logout must send action.logout through LightBroadcastManager, clear the token, and close
        // the popup, leaving the activity's decor view as the only window.
        client.logout();
        idle(0);
        assertNotNull(heard[0]);
        assertNull(UserInfo.getInstance().token);
        assertFalse(popup.isShowing());
        assertEquals(Collections.singletonList(activity.getWindow().getDecorView()), windows());
    }

    @Test
    public void rechargeOpensTheChargePageWithItsBridge() throws Exception {
        // A fixed ANDROID_ID lets the device_id in the auth info be checked below.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        ListView list = views(openMenu(0x10003), ListView.class).get(0);
        // The recharge button is in the second-to-last adapter row, which is built straight from
        // the adapter instead of from a laid-out child.
        View footer = list.getAdapter().getView(list.getCount() - 2, null, list);
        text(footer, "充值平台币").performClick();
        idle(500);
        // The click puts a ChargePanel on top. Its WebView loads UrlConfig.getChargeUrl, and the
        // chrome client's progress of 40 is copied to the ProgressBar.
        ChargePanel charge = (ChargePanel) panel.controller.getTopView();
        WebView web = views(charge, WebView.class).get(0);
        ShadowWebView shadow = shadowOf(web);
        assertEquals(UrlConfig.getChargeUrl(), shadow.getLastLoadedUrl());
        ProgressBar progress = views(charge, ProgressBar.class).get(0);
        shadow.getWebChromeClient().onProgressChanged(web, 40);
        assertEquals(40, progress.getProgress());

        // The BOX bridge gives the page the user's token and a JSON auth info holding appid,
        // device_id and the package versionCode as sdk_version.
        ChargePTBJsInterface box = (ChargePTBJsInterface) shadow.getJavascriptInterface("BOX");
        assertEquals("demo-token", box.getToken());
        JSONObject auth = new JSONObject(box.getAuthInfo());
        assertEquals("1001", auth.getString("appid"));
        assertEquals("device-1", auth.getString("device_id"));
        assertEquals(SdkInfo.getPackageInfo().versionCode, auth.getInt("sdk_version"));
        box.openInBrowser(UrlConfig.getChargeUrl());
        assertEquals(UrlConfig.getChargeUrl(), opened());

        // Loading any other URL drops the BOX interface. Loading the charge URL with a token query
        // registers it again.
        WebViewClient client = shadow.getWebViewClient();
        client.shouldOverrideUrlLoading(web, "http://example.com/pay");
        assertEquals("http://example.com/pay", shadow.getLastLoadedUrl());
        assertNull(shadow.getJavascriptInterface("BOX"));
        client.shouldOverrideUrlLoading(web, UrlConfig.getChargeUrl() + "?token=demo-token");
        assertNotNull(shadow.getJavascriptInterface("BOX"));

        // The header text returns to the AccountPanel. Back on the popup does the same from a
        // reopened ChargePanel, and the popup stays open.
        text(charge, "平台币充值").performClick();
        idle(500);
        assertTrue(panel.controller.getTopView() instanceof AccountPanel);
        text(footer, "充值平台币").performClick();
        back(popup);
        idle(500);
        assertTrue(panel.controller.getTopView() instanceof AccountPanel);
        assertTrue(popup.isShowing());
    }

    @Test
    public void recordsItemOpensOverTheAccountPage() {
        // Scans the account list for the row whose item id is 7 and clicks it. This adds a PayView
        // inside the account page instead of pushing a new page.
        View account = openMenu(0x10003);
        ListView list = views(account, ListView.class).get(0);
        int position = 0;
        while (list.getItemIdAtPosition(position) != 7) {
            position++;
        }
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 7);
        PayView pay = views(account, PayView.class).get(0);
        // The PayView hides its title text and is 480 dp tall. Back removes its HostDialogView,
        // while the popup stays showing.
        assertEquals(View.GONE, text(pay, "消费明细").getVisibility());
        assertEquals(AppUtil.dp2px(480), pay.getLayoutParams().height);
        back(popup);
        assertTrue(views(account, HostDialogView.class).isEmpty());
        assertTrue(popup.isShowing());
    }
}
