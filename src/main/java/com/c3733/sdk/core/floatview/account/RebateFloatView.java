/*
 * Builds a white card with a speed bar and its step buttons, a speed on/off toggle, a record
 * button, rebate info buttons and install/service buttons, and shows it in a DropdownPopup. The
 * popup is created lazily in showPanel, so onClick and onRecordStart expect showPanel to have run
 * first. While the popup is open this view is RecordManager's listener, and its own onDismiss
 * clears that listener. The rebate buttons close the popup and open a RebateDialog, whose
 * DismissRefreshListener reopens the popup. speedEnabled is flipped here and read by
 * SpeedSeekListener to decide whether bar seeks reach FeatureSwitch.
 */
package com.c3733.sdk.core.floatview.account;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.view.BaseFloatView;
import com.c3733.sdk.core.common.AccountInfo;
import com.c3733.sdk.core.common.AppUtil;
import com.c3733.sdk.core.config.ServiceConfig;
import com.c3733.sdk.core.floatview.FloatManager;
import com.c3733.sdk.core.floatview.FloatPanel;
import com.c3733.sdk.core.image.ImageLoader;
import com.c3733.sdk.core.tool.CameraStateListener;
import com.c3733.sdk.core.tool.FeatureSwitch;
import com.c3733.sdk.core.tool.RecordManager;
import com.c3733.sdk.core.widget.SpeedSeekBar;
import com.c3733.sdk.core.widget.dialog.DropdownPopup;
import com.c3733.sdk.utils.LightBroadcastManager;
import com.c3733.sdk.utils.ToastUtil;

/**
 * 返利悬浮窗
 */
@SuppressLint("ResourceAsColor")
public final class RebateFloatView extends BaseFloatView implements DialogInterface.OnDismissListener, CameraStateListener {

    /**
     * Whether bar seeks are applied. It is package-private so SpeedSeekListener can read it. It
     * starts true to match the initial icon_speed_stop image.
     */
    boolean speedEnabled = true;
    private TextView serviceButton;
    private TextView installButton;
    private TextView slowDownButton;
    private TextView speedUpButton;
    private ImageView cameraButton;
    private ImageView speedToggle;
    private TextView rebateTitle;
    private TextView rebateButton;
    private SpeedSeekBar speedBar;
    private RelativeLayout rootLayout;
    /**
     * Null until the first showPanel, which creates it once and reuses it after that. It is
     * package-private so DismissRefreshListener can re-show it.
     */
    DropdownPopup dialog;
    /**
     * Created on first use by showInfo and reused for both info texts.
     */
    private RebateDialog infoDialog;
    /**
     * elapsedRealtime of the last camera click that was acted on. Ignored clicks do not update it.
     */
    private long lastClickTime;

    public RebateFloatView(Context context) {
        super(context);

        // Initialises RecordManager with this view's context so the start and stop calls made from
        // onClick can use it.
        RecordManager.getInstance().init(getContext());
    }

    /**
     * Every button, and the outer view itself, goes to onClick, which tells them apart by
     * identity; the speed bar gets its own SpeedSeekListener. This dereferences the views built in
     * initViews, so it must run after them.
     */
    @Override
    protected void bindListeners() {

        // Only taps outside the card reach this, because rootLayout consumes taps inside it.
        setOnClickListener(this);
        slowDownButton.setOnClickListener(this);
        speedUpButton.setOnClickListener(this);
        installButton.setOnClickListener(this);
        cameraButton.setOnClickListener(this);
        serviceButton.setOnClickListener(this);
        rebateButton.setOnClickListener(this);
        rebateTitle.setOnClickListener(this);
        speedToggle.setOnClickListener(this);

        speedBar.setSeekListener(new SpeedSeekListener(this));
    }

    /**
     * Branches that open another screen or dialog also dismiss the popup. The speed buttons,
     * camera and toggle leave the popup open themselves.
     */
    @Override
    public void onClick(View v) {

        if (v == this) {

            FloatManager.broadcastToolState();
            dialog.dismiss();
        } else if (v == slowDownButton) {

            // This only moves the bar. The speed is applied through SpeedSeekListener, which
            // requires fromUser and speedEnabled.
            speedBar.setSpeed(FeatureSwitch.getInstance().getSlowerSpeed());
        } else if (v == speedUpButton) {

            speedBar.setSpeed(FeatureSwitch.getInstance().getFasterSpeed());
        } else if (v == installButton) {

            AppUtil.openUrl(getContext(), ServiceConfig.getGameBoxUrl(), null);
        } else if (v == cameraButton) {

            // 两秒内的重复点击忽略
            long current = SystemClock.elapsedRealtime();
            // Debounce on the monotonic clock: a click at 5000 ms is accepted, one at 6500 ms is
            // dropped (1500 < 2000), and one at 7100 ms is accepted.
            if (current - lastClickTime < 2000) {
                return;
            }
            lastClickTime = current;

            // The icon is changed in the record callbacks below, not here.
            if (RecordManager.isRecording()) {
                RecordManager.stopRecord(getContext());
            } else {
                RecordManager.startRecord(getContext());
            }
        } else if (v == serviceButton) {

            // A new FloatPanel is built on each click and switched to its service page before it
            // is shown.
            FloatPanel floatPanel = new FloatPanel(getContext());
            floatPanel.showServicePage();
            floatPanel.showPopup();
            dialog.dismiss();
            FloatManager.broadcastToolState();
        } else if (v == rebateTitle) {
            // Uses the same title text as rebateTitle, with copying off. DismissRefreshListener
            // reopens the popup when the dialog closes.
            showInfo(String.format("《%s》日常线下返利活动", AppUtil.getAppName(getContext())), AccountInfo.getInstance().getRebateDescription(), false);

            dialog.dismiss();
        } else if (v == rebateButton) {

            // A fixed submission template, with lines separated by <br> tags. Copying is enabled
            // only here, matching the double-click-to-copy hint in the text.
            showInfo("游戏线下返利说明",
                    "返利提交格式如下(双击复制返利提交格式)：<br>" +
                            "游戏名称：<br>" +
                            "游戏区服：<br>" +
                            "Acme账号：<br>" +
                            "游戏角色名：<br>" +
                            "游戏角色ID：<br>" +
                            "充值金额：<br>" +
                            "充值日期：<br>" +
                            "(角色id查看方法：点击游戏内角色头像或在设置内查看游戏id，如果没有id，可不提供)<br>" +
                            "1、当日累积充值达到额度即可返利!只限一日累积，不能多日累积<br>" +
                            "2、游戏内不送任何装备和道具!<br>" +
                            "3.达到充值返利条件的玩家请联系客服，登记领取奖励。<br>" +
                            "PS：充值返利会在2个工作日(24-48小时)内发放到玩家邮件内<br>" +
                            "充值返利按照游戏基础比例发放，请在充值后24小时内尽快向客服提交返利申请哦!", true);

            dialog.dismiss();
        } else if (v == speedToggle) {
            // Flips the flag, shows icon_speed_stop while speed is enabled, and mirrors the new
            // state into FeatureSwitch.
            speedEnabled = !speedEnabled;
            speedToggle.setImageBitmap(ImageLoader.loadBitmap(speedEnabled ? "icon_speed_stop" : "icon_speed_start"));
            FeatureSwitch.getInstance().setSpeedEnabled(speedEnabled);
        }
    }

    /**
     * Overwrites the title, content and copy flag on every call. Each call attaches a new
     * DismissRefreshListener; callers dismiss the popup right after this returns.
     */
    private void showInfo(String title, String content, boolean copyText) {
        if (infoDialog == null) {
            infoDialog = new RebateDialog(getContext());
        }
        infoDialog.setTitle(title);
        infoDialog.setContent(content);
        infoDialog.setCopyEnabled(copyText);
        infoDialog.show();

        infoDialog.setOnDismissListener(new DismissRefreshListener(this));
    }

    /**
     * Builds the card top to bottom. rebateTitle and installButton share the top-centre slot, and
     * speedLayout holds the minus button, bar and plus button in one row. The bottom row has
     * speedToggle on the left and rebateButton and serviceButton on the right. Views used as
     * RelativeLayout anchors get ids from their hashCode.
     */
    @Override
    protected void initViews(Context context) {

        rootLayout = new RelativeLayout(context);
        rootLayout.setBackgroundDrawable(AppUtil.createRoundDrawable(Color.WHITE, dip2px(3)));
        // Consumes taps on the card so they do not fall through to the outer view, whose click
        // closes the popup.
        rootLayout.setClickable(true);
        int padding = dip2px(15);
        rootLayout.setPadding(padding, padding, padding, padding);
        RelativeLayout.LayoutParams rootParam = new RelativeLayout.LayoutParams(getPixelWith720(680), LayoutParams.WRAP_CONTENT);
        rootParam.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(rootLayout, rootParam);

        rebateTitle = new TextView(context);
        rebateTitle.setId(rebateTitle.hashCode());
        // State sets match in order, so the pressed entry must come before the empty set, which
        // matches every state.
        ColorStateList csl = new ColorStateList(new int[][]{new int[]{android.R.attr.state_pressed}, new int[]{}}, new int[]{AppUtil.ORANGE_PRESSED, AppUtil.ORANGE});
        rebateTitle.setTextColor(csl);
        rebateTitle.setText(String.format("《%s》日常线下返利活动", AppUtil.getAppName(context)));
        // INVISIBLE rather than GONE, because speedLayout is placed BELOW this view and needs it
        // to keep its height.
        rebateTitle.setVisibility(View.INVISIBLE);
        rebateTitle.setTextSize(16f);
        RelativeLayout.LayoutParams lineParam;
        lineParam = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lineParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
        rootLayout.addView(rebateTitle, lineParam);

        installButton = new TextView(context);
        installButton.setId(installButton.hashCode());
        installButton.setText("立刻安装Acme游戏盒APP");
        installButton.setBackgroundDrawable(AppUtil.createRoundDrawable(AppUtil.ORANGE, dip2px(3)));
        installButton.setTextColor(Color.WHITE);
        installButton.setTextSize(14f);
        installButton.setPadding(padding, padding / 2, padding, padding / 2);
        lineParam = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lineParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // No BELOW rule, so it overlaps rebateTitle's slot. showPanel shows only one of the two.
        rootLayout.addView(installButton, lineParam);

        RelativeLayout speedLayout = new RelativeLayout(context);
        speedLayout.setId(speedLayout.hashCode());
        RelativeLayout.LayoutParams speedParam = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        speedParam.topMargin = dip2px(15);
        speedParam.addRule(RelativeLayout.BELOW, rebateTitle.getId());
        rootLayout.addView(speedLayout, speedParam);

        speedBar = new SpeedSeekBar(context);
        speedBar.setTextColor(Color.BLACK);
        speedBar.setPadding(0, padding / 2, 0, padding / 2);
        RelativeLayout.LayoutParams sbParam = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, dip2px(40));
        sbParam.addRule(RelativeLayout.CENTER_VERTICAL);
        // The 55dp side margins equal the width of the minus and plus buttons, so the bar fills
        // exactly the gap between them.
        sbParam.leftMargin = dip2px(55);
        sbParam.rightMargin = dip2px(55);
        speedLayout.addView(speedBar, sbParam);

        slowDownButton = new TextView(context);
        slowDownButton.setGravity(Gravity.CENTER);
        slowDownButton.setText("-\n减速");
        ColorStateList bsl = new ColorStateList(new int[][]{new int[]{android.R.attr.state_pressed}, new int[]{}}, new int[]{Color.WHITE, AppUtil.ORANGE});
        slowDownButton.setTextColor(bsl);
        slowDownButton.setTextSize(16f);
        StateListDrawable slowDownBackground = new StateListDrawable();
        // When pressed, the solid orange shape pairs with the white text from bsl; unpressed, the
        // text is orange on the white drawable.
        slowDownBackground.addState(new int[]{android.R.attr.state_pressed}, AppUtil.createRoundDrawable(AppUtil.ORANGE, dip2px(3)));
        slowDownBackground.addState(new int[]{}, AppUtil.createStrokeDrawable(Color.WHITE, dip2px(3), dip2px(1), AppUtil.ORANGE));
        slowDownButton.setBackgroundDrawable(slowDownBackground);
        // With no alignment rule it sits at the top-left of speedLayout, while speedUpButton is
        // pinned right.
        speedLayout.addView(slowDownButton, new RelativeLayout.LayoutParams(dip2px(55), dip2px(45)));

        speedUpButton = new TextView(context);
        speedUpButton.setGravity(Gravity.CENTER);
        speedUpButton.setText("+\n加速");
        ColorStateList ssl = new ColorStateList(new int[][]{new int[]{android.R.attr.state_pressed}, new int[]{}}, new int[]{Color.WHITE, AppUtil.ORANGE});
        speedUpButton.setTextColor(ssl);
        speedUpButton.setTextSize(16f);
        StateListDrawable speedUpBackground = new StateListDrawable();
        speedUpBackground.addState(new int[]{android.R.attr.state_pressed}, AppUtil.createRoundDrawable(AppUtil.ORANGE, dip2px(3)));
        speedUpBackground.addState(new int[]{}, AppUtil.createStrokeDrawable(Color.WHITE, dip2px(3), dip2px(1), AppUtil.ORANGE));
        speedUpButton.setBackgroundDrawable(speedUpBackground);
        RelativeLayout.LayoutParams speedUpParam = new RelativeLayout.LayoutParams(dip2px(55), dip2px(45));
        speedUpParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        speedLayout.addView(speedUpButton, speedUpParam);

        cameraButton = new ImageView(context);
        cameraButton.setVisibility(View.INVISIBLE);
        // Starts with the icon that matches the current recording state.
        cameraButton.setImageBitmap(ImageLoader.loadBitmap(RecordManager.isRecording() ? "camera_stop" : "camera"));
        RelativeLayout.LayoutParams cbParam = new RelativeLayout.LayoutParams(dip2px(40), dip2px(40));
        cbParam.addRule(RelativeLayout.BELOW, speedLayout.getId());
        cbParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        cbParam.topMargin = dip2px(10);
        rootLayout.addView(cameraButton, cbParam);

        serviceButton = new TextView(context);
        serviceButton.setId(serviceButton.hashCode());
        serviceButton.setTextSize(14f);
        serviceButton.setTextColor(Color.WHITE);
        serviceButton.setText("向客服提交");
        serviceButton.setPadding((int) (padding * 1.5), padding / 2, (int) (padding * 1.5), padding / 2);
        serviceButton.setBackgroundDrawable(AppUtil.createGradientDrawable(0xFF00A4EF, 0xFF0188FB));
        RelativeLayout.LayoutParams serviceParam = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        serviceParam.addRule(RelativeLayout.BELOW, speedLayout.getId());
        serviceParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        serviceParam.topMargin = dip2px(20);
        rootLayout.addView(serviceButton, serviceParam);

        rebateButton = new TextView(context);
        rebateButton.setTextSize(14f);
        rebateButton.setTextColor(0xFFFFFFFF);
        rebateButton.setPadding((int) (padding * 1.5), padding / 2, (int) (padding * 1.5), padding / 2);
        rebateButton.setText("线下返利");
        rebateButton.setBackgroundDrawable(AppUtil.createConfirmBackground());
        RelativeLayout.LayoutParams rebateParam = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Placed relative to serviceButton, which is why serviceButton needs an id. A rightMargin
        // of one padding keeps the two apart.
        rebateParam.addRule(RelativeLayout.ALIGN_BOTTOM, serviceButton.getId());
        rebateParam.addRule(RelativeLayout.LEFT_OF, serviceButton.getId());
        rebateParam.rightMargin = padding;
        rootLayout.addView(rebateButton, rebateParam);

        speedToggle = new ImageView(context);
        speedToggle.setScaleType(ImageView.ScaleType.FIT_XY);
        speedToggle.setImageBitmap(ImageLoader.loadBitmap("icon_speed_stop"));
        speedToggle.setPadding((int) (padding / 2.5), (int) (padding / 2.5), (int) (padding / 2.5), (int) (padding / 2.5));
        RelativeLayout.LayoutParams speedToggleParam = new RelativeLayout.LayoutParams(dip2px(40), dip2px(40));
        speedToggleParam.addRule(RelativeLayout.BELOW, speedLayout.getId());
        speedToggleParam.topMargin = dip2px(15);
        rootLayout.addView(speedToggle, speedToggleParam);
    }

    @Override
    protected void loadData(Context context) {
    }

    /**
     * Refreshes state that may have changed while hidden, then shows the popup and asks for the
     * tool float ball to be hidden.
     */
    public void showPanel() {
        // Registered only while the popup is up; onDismiss clears it.
        RecordManager.getInstance().setListener(this);

        // Re-read on every show, since recording may have changed while no listener was
        // registered.
        cameraButton.setImageBitmap(ImageLoader.loadBitmap(RecordManager.isRecording() ? "camera_stop" : "camera"));

        // If the package is installed, the title takes the shared top slot. Otherwise the install
        // button shows and the title stays INVISIBLE to hold its space.
        boolean installed = AppUtil.isAppInstalled(getContext(), "com.a3733.gamebox");
        installButton.setVisibility(installed ? View.GONE : View.VISIBLE);
        rebateTitle.setVisibility(installed ? View.VISIBLE : View.INVISIBLE);

        // Created once. This view is its dismiss listener, dimming is off, and
        // RebatePopupBackKeyListener handles its key events.
        if (dialog == null) {
            dialog = new DropdownPopup(getContext());
            dialog.setOnDismissListener(this);
            dialog.setDimAmount(0f);
            dialog.setOnKeyListener(new RebatePopupBackKeyListener());
        }
        dialog.show(this);

        // 通知隐藏工具悬浮球
        Intent intent = new Intent("action.3733sdk.tool.state");
        // false in this extra is the request to hide the tool float ball.
        intent.putExtra("show_tool_float", false);
        LightBroadcastManager.getInstance().sendBroadcast(intent);
    }

    @Override
    public void onRecordStart() {
        // Also closes the popup once recording begins.
        ToastUtil.showShortToast("开始录屏");
        cameraButton.setImageBitmap(ImageLoader.loadBitmap("camera_stop"));
        dialog.dismiss();
    }

    @Override
    public void onRecordSaved(String videoPath) {
        // Shows the saved path and puts back the idle camera icon.
        ToastUtil.showLongToast("视频路径：" + videoPath);
        cameraButton.setImageBitmap(ImageLoader.loadBitmap("camera"));
    }

    @Override
    public void onError(String msg) {
        ToastUtil.showShortToast(msg);
        // Resets the icon so a failed start or stop does not leave the stop image showing.
        cameraButton.setImageBitmap(ImageLoader.loadBitmap("camera"));
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        RecordManager.getInstance().setListener(null);
    }
}
