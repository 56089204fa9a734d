/*
 * Builds the floating account screen: an orange title bar with a back button above a list of
 * account rows, with recharge and logout buttons added as list footers. loadData fills the list at
 * once from the UserInfo singleton. If that data is not yet loaded, it fetches it through
 * AccountLoadCallback, which rebuilds the list on success. While the panel is attached, a local
 * broadcast receiver also triggers refreshList. Row taps open sub-panels through
 * MenuItemClickListener, and the one stored in activePanel takes key presses until it is cleared.
 */
package com.c3733.sdk.core.floatview.panel;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.adapter.AccountAdapter;
import com.c3733.sdk.core.view.BaseFloatView;
import com.c3733.sdk.core.view.Lifecycle;
import com.c3733.sdk.core.common.AppUtil;
import com.c3733.sdk.core.common.UserInfo;
import com.c3733.sdk.core.floatview.FloatPanel;
import com.c3733.sdk.core.floatview.account.HostDialogView;
import com.c3733.sdk.core.net.TaskExecutor;
import com.c3733.sdk.core.image.ImageLoader;
import com.c3733.sdk.core.ui.LoadingDialog;
import com.c3733.sdk.core.ui.AccountItem;
import com.c3733.sdk.core.panel.base.ActivePanel;
import com.c3733.sdk.core.ui.dialog.PanelHost;
import com.c3733.sdk.utils.LightBroadcastManager;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ResourceAsColor")
public final class AccountPanel extends BaseFloatView implements Lifecycle, PanelHost {

    private TextView backButton;

    private ListView menuList;
    private TextView rechargeButton;
    private TextView logoutButton;

    /**
     * refreshList clears and refills this same instance that loadData hands to the adapter, then
     * notifies the adapter.
     */
    private List<AccountItem> items;
    private AccountAdapter adapter;
    /**
     * Created with the field, so it exists before onAttachedToWindow registers it.
     */
    private BroadcastReceiver refreshReceiver = new RefreshReceiver(this);
    /**
     * Package-private so AccountLoadCallback and the sub-panels' listener can reach the host.
     */
    FloatPanel host;

    /**
     * The sub-panel currently shown; while it is non-null, onKeyDown dismisses it instead of
     * passing the key on.
     */
    ActivePanel activePanel;
    /**
     * Created on the first tap of row 7 and reused on later taps.
     */
    HostDialogView detailPanel;

    public AccountPanel(Context context, FloatPanel host) {
        super(context);
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        if (v == rechargeButton) {
            // A fresh ChargePanel, and so a fresh page load, is built on every tap.
            ChargePanel chargePanel = new ChargePanel(getContext(), host);
            host.showView(chargePanel);
        } else if (v == logoutButton) {
            logout();
        } else if (v == backButton) {
            host.collapse();
        }
    }

    /**
     * The delayed task is posted on the main looper, so LogoutTask runs on the UI thread wherever
     * logout is called from.
     */
    public final void logout() {
        host.collapse();
        // let the panel collapse before logging out
        new Handler(Looper.getMainLooper()).postDelayed(new LogoutTask(), 500);
    }

    @Override
    protected void initViews(Context context) {
        setBackgroundColor(0xfff3f4f5);

        int dp5 = dip2px(5);
        LinearLayout bar = new LinearLayout(context);
        bar.setPadding(dp5, dp5, 0, dp5);
        bar.setOnClickListener(this);
        // The view's hash code serves as its id so the list can be placed BELOW the bar through
        // addRule.
        bar.setId(bar.hashCode());
        bar.setBackgroundColor(0xffff6905);
        addView(bar, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        backButton = new TextView(context);
        backButton.setId(backButton.hashCode());
        backButton.setPadding(dp5, dp5, dp5, dp5);
        backButton.setTextColor(0xffffffff);
        backButton.setTextSize(20);
        backButton.setText("账号");

        Drawable backArrow = ImageLoader.getDrawable("back_white");
        backArrow.setBounds(0, 0, dip2px(15), dip2px(15));
        backButton.setCompoundDrawables(backArrow, null, null, null);
        backButton.setCompoundDrawablePadding(dip2px(5));
        backButton.setGravity(Gravity.CENTER_VERTICAL);
        bar.addView(backButton, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        menuList = new ListView(context);
        // Pressed rows get a translucent orange highlight, while a zero divider height and
        // cache-color hint keep the plain gray background.
        menuList.setSelector(AppUtil.createSelector(0, 0x55ff6905));
        menuList.setDividerHeight(0);
        menuList.setCacheColorHint(0);

        menuList.setBackgroundColor(0xfff3f4f5);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.BELOW, bar.getId());
        addView(menuList, lp);

        LinearLayout rechargeFooter = new LinearLayout(context);
        rechargeFooter.setClickable(true);
        rechargeFooter.setOrientation(LinearLayout.HORIZONTAL);
        // The shifts give four and two times the 5 dp pixel value, e.g. 15 px becomes 60 px on
        // three sides and 30 px at the bottom.
        rechargeFooter.setPadding(dp5 << 2, dp5 << 2, dp5 << 2, dp5 << 1);
        rechargeButton = new TextView(context);
        rechargeButton.setText("充值平台币");
        rechargeButton.setGravity(Gravity.CENTER);
        rechargeButton.setTextColor(Color.WHITE);
        rechargeButton.setBackgroundDrawable(AppUtil.createConfirmBackground());
        rechargeFooter.addView(rechargeButton, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        AbsListView.LayoutParams rechargeFooterParams = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, dip2px(70));
        rechargeFooter.setLayoutParams(rechargeFooterParams);
        // Footers are added here, before loadData sets the adapter; the buttons inside them, not
        // the footer rows, get the click listener.
        menuList.addFooterView(rechargeFooter);

        LinearLayout logoutFooter = new LinearLayout(context);
        logoutFooter.setClickable(true);
        logoutFooter.setOrientation(LinearLayout.HORIZONTAL);
        logoutFooter.setPadding(dp5 << 2, dp5 << 1, dp5 << 2, dp5 << 1);
        logoutButton = new TextView(context);
        logoutButton.setText("账号退出");
        logoutButton.setGravity(Gravity.CENTER);
        // The text is white while pressed and orange otherwise; the empty state set matches
        // everything, so it must come last as the fallback.
        ColorStateList csl = new ColorStateList(new int[][]{{android.R.attr.state_pressed}, {}}, new int[]{0xffffffff, 0xffff6905});
        logoutButton.setTextColor(csl);
        logoutButton.setBackgroundDrawable(AppUtil.createCancelBackground());
        logoutFooter.addView(logoutButton, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        AbsListView.LayoutParams logoutFooterParams = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, dip2px(60));
        logoutFooter.setLayoutParams(logoutFooterParams);
        menuList.addFooterView(logoutFooter);
    }

    @Override
    protected void loadData(Context context) {
        items = new ArrayList<>();
        adapter = new AccountAdapter(getContext(), this, items);
        menuList.setAdapter(adapter);
        // Shows whatever UserInfo already holds right away; the fetch below runs only when its
        // loaded flag is false, and its callback refreshes again.
        refreshList();
        UserInfo me = UserInfo.getInstance();
        if (!me.loaded) {
            LoadingDialog.show();
            TaskExecutor.getUserInfo(new AccountLoadCallback(this));
        }
    }

    /**
     * Rebuilds every row from the UserInfo singleton; ids 1 to 7 are the values
     * MenuItemClickListener switches on, and the two no-argument entries sit between the groups.
     */
    public void refreshList() {
        UserInfo me = UserInfo.getInstance();
        items.clear();
        items.add(new AccountItem(1, "account_org", "账号", me.account, null));
        items.add(new AccountItem(2, "user_org", "昵称", me.nickname, "arrow_right_dg"));
        items.add(new AccountItem());

        String certText = "未认证";
        // Status 1 and 2 get their own labels; any other value, including 0, keeps the default
        // label.
        switch (me.certStatus) {

            case 1:
                certText = "审核中";
                break;
            case 2:
                certText = "已认证";
                break;

        }
        // When AppUtil.isEmpty reports the phone as empty, the unbound label is shown instead of
        // the number.
        String phone = AppUtil.isEmpty(me.phone) ? "未绑定" : me.phone;

        items.add(new AccountItem(3, "certificate_org", "实名认证", certText, "arrow_right_dg"));
        items.add(new AccountItem(4, "phone_org", "手机号", phone, "arrow_right_dg"));
        items.add(new AccountItem(5, "pwd_org", "修改密码", null, "arrow_right_dg"));
        items.add(new AccountItem());

        // The balance is concatenated with the unit text, so a balance of 12 shows as 12 followed
        // by that text.
        items.add(new AccountItem(6, "rmb_org", "余额", me.balance + "平台币", "refresh_org"));
        items.add(new AccountItem(7, "detail_org", "消费明细", null, "arrow_right_dg"));
        // Needed after every rebuild because the list is changed in place.
        adapter.notifyDataSetChanged();

    }

    @Override
    protected void bindListeners() {
        rechargeButton.setOnClickListener(this);
        logoutButton.setOnClickListener(this);
        backButton.setOnClickListener(this);

        menuList.setOnItemClickListener(new MenuItemClickListener(this));
    }

    @Override
    protected void onAttachedToWindow() {
        // Registered only while attached; onDetachedFromWindow unregisters this same receiver
        // instance.
        LightBroadcastManager.getInstance().registerReceiver(refreshReceiver, new IntentFilter("action.3733sdk,account.refresh"));
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        LightBroadcastManager.getInstance().unregisterReceiver(refreshReceiver);
        super.onDetachedFromWindow();
    }

    /**
     * Resets activePanel so keys fall through to the base view again.
     */
    @Override
    public void clearActivePanel() {
        activePanel = null;
    }

    /**
     * Nulls every field; items is emptied before its reference is dropped.
     */
    @Override
    public void release() {
        backButton = null;
        menuList = null;
        rechargeButton = null;
        logoutButton = null;
        adapter = null;
        refreshReceiver = null;

        items.clear();
        items = null;
        host = null;
        activePanel = null;
        detailPanel = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Keys go to the open sub-panel first, and returning true consumes them.
        if (activePanel != null) {
            activePanel.onDismiss();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


}
