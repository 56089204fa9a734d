/*
 * Shows a popup about a rebate activity, with a bold title built from the app name, scrollable
 * HTML content and two buttons at the bottom. show creates the popup once and makes the back key
 * dismiss it through BackKeyListener, and the setters change the title, the content and the copy
 * behavior. When copying is enabled, a double tap on the content puts a blank rebate form on the
 * clipboard. The contact button hands off to a FloatPanel's service page and closes this popup
 * without firing its dismiss listener, while the back button just closes it.
 */
package com.c3733.sdk.core.floatview.account;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.text.Html;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.c3733.sdk.core.common.AppUtil;
import com.c3733.sdk.core.floatview.FloatManager;
import com.c3733.sdk.core.floatview.FloatPanel;
import com.c3733.sdk.core.view.BaseFloatView;
import com.c3733.sdk.core.widget.dialog.DropdownPopup;
import com.c3733.sdk.utils.ToastUtil;

@SuppressLint("ResourceAsColor")
public final class RebateDialog extends BaseFloatView {

	private RelativeLayout containerLayout;
	private TextView topTextView;
	private DropdownPopup popup;
	private TextView contentPrompt;
	private TextView btnBack;
	private TextView btnContact;

	/**
	 * Set through setCopyEnabled and false by default, which makes taps on the content do nothing.
	 */
	private boolean isAllowCopy;
	/**
	 * Time of the previous content tap in elapsedRealtime milliseconds. It starts at 0, so the
	 * first tap never counts as a double tap.
	 */
	private long lastClickTime;

	/**
	 * popup exists only after the first show, so this must be called after show.
	 */
	public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
		popup.setOnDismissListener(listener);
	}

	/**
	 * Replaces the app-name title that initViews formats.
	 */
	public void setTitle(String title) {
		topTextView.setText(title);
	}

	public void setCopyEnabled(boolean isCopy) {
		isAllowCopy = isCopy;
	}

	/**
	 * The string is parsed as HTML, so any markup in it is rendered rather than shown as text.
	 */
	public void setContent(String content) {
		// 显示内容
		contentPrompt.setText(Html.fromHtml(content));
	}


	public RebateDialog(Context context) {
		super(context);
	}

	/**
	 * The popup and its back-key listener are created on the first call and reused after that.
	 */
	public void show() {
		if (popup == null) {
			popup = new DropdownPopup(getContext());
			popup.setOnKeyListener(new BackKeyListener());
		}
		popup.show(this);
	}

	@Override
	protected void loadData(Context ctx) {}

	@Override
	protected void initViews(Context ctx) {
		containerLayout = new RelativeLayout(ctx);
		containerLayout.setPadding(0, dip2px(10), 0, 0);
		Drawable gradientDrawable = AppUtil.createRoundDrawable(0xFFFFFFFF, dip2px(3));
		containerLayout.setBackgroundDrawable(gradientDrawable);
		// Width and height swap with orientation, so the box is wider than it is tall in landscape
		// and taller than it is wide in portrait.
		int width = isLandscape ? getPixelWith720(860) : getPixelWith720(680);
		int height = isLandscape ? getPixelWith720(680) : getPixelWith720(860);
		
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		addView(containerLayout, layoutParams);

		topTextView = new TextView(ctx);
		// The id is needed only as the BELOW anchor for the scroll view.
		topTextView.setId(topTextView.hashCode());
		topTextView.setTextSize(18);
		topTextView.setTextColor(0xFF000000);
		TextPaint textPaint = topTextView.getPaint();
		textPaint.setFakeBoldText(true);
		String topMessage = "《%s》日常线下返利活动";
		String appName = AppUtil.getAppName(ctx);
		topTextView.setText(String.format(topMessage, appName));
		RelativeLayout.LayoutParams topParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		topParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		containerLayout.addView(topTextView, topParams);

		ScrollView scrollView = new ScrollView(ctx);
		RelativeLayout.LayoutParams scrollLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		scrollLayoutParams.addRule(RelativeLayout.BELOW, topTextView.getId());
		scrollLayoutParams.topMargin = dip2px(10);
		// The 60 dp bottom margin keeps the scroll area clear of the 50 dp button bar aligned to
		// the bottom.
		scrollLayoutParams.bottomMargin = dip2px(60);
		containerLayout.addView(scrollView, scrollLayoutParams);

		contentPrompt = new TextView(ctx);
		contentPrompt.setTextSize(14);
		contentPrompt.setLineSpacing(dip2px(8), 1);
		contentPrompt.setPadding(dip2px(20), 0, dip2px(10), dip2px(20));
		contentPrompt.setTextColor(Color.BLACK);
		RelativeLayout.LayoutParams paramsContent = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);

		scrollView.addView(contentPrompt, paramsContent);

		LinearLayout buttonLayout = new LinearLayout(ctx);
		RelativeLayout.LayoutParams buttonLayoutParam = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, dip2px(50));
		buttonLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		containerLayout.addView(buttonLayout, buttonLayoutParam);

		btnBack = new TextView(ctx);
		btnBack.setGravity(Gravity.CENTER);
		// A ColorStateList uses its first matching entry, so the pressed entry must come before
		// the empty catch-all. The text is white while pressed and the fixed color otherwise.
		ColorStateList backColorList = new ColorStateList(
				new int[][] {
						new int[]{android.R.attr.state_pressed},
						new int[]{},
				},
				new int[] {
						Color.WHITE,
						0xFFFF6905
				});
		btnBack.setTextColor(backColorList);
		btnBack.setText("返回加速");
		btnBack.setBackgroundDrawable(AppUtil.createCancelBackground());
		LinearLayout.LayoutParams backParams = new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.MATCH_PARENT);
		backParams.weight = 1;
		backParams.leftMargin = dip2px(1);
		backParams.rightMargin = dip2px(1);
		backParams.bottomMargin = dip2px(1);
		buttonLayout.addView(btnBack,backParams);

	 
		
		btnContact = new TextView(ctx);
		btnContact.setTextColor(0xFFFFFFFF);
		btnContact.setGravity(Gravity.CENTER);
		btnContact.setText("联系客服");
		btnContact.setBackgroundDrawable(AppUtil.createConfirmBackground());
		
		LinearLayout.LayoutParams contactParams = new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.MATCH_PARENT);
		contactParams.weight = 1;
		contactParams.leftMargin = dip2px(1);
		contactParams.rightMargin = dip2px(1);
		contactParams.bottomMargin = dip2px(1);
		buttonLayout.addView(btnContact,contactParams);

	}

	@Override
	protected void bindListeners() {
		btnBack.setOnClickListener(this);
		btnContact.setOnClickListener(this);
		contentPrompt.setOnClickListener(this);
	}

	/**
	 * Three views are bound, so the final else handles only btnBack, which just dismisses.
	 */
	@Override
	public void onClick(View v) {
		if (v == contentPrompt) {

			if (isAllowCopy) {
				// 双击内容时复制返利提交格式
				long currentTime = SystemClock.elapsedRealtime();
				// Two taps less than 400 ms apart copy the template. lastClickTime is updated on
				// every tap, so each further quick tap copies again.
				if (currentTime - lastClickTime < 400) {

					AppUtil.copyToClipboard(getContext(),
							"游戏名称：\n游戏区服：\nDemo账号：\n游戏角色名：\n游戏角色ID：\n充值金额：\n充值日期：");

					ToastUtil.showShortToast("已复制返利提交格式");
				}
				lastClickTime = currentTime;
			}

		} else if (v == btnContact) {
			// Opens a new FloatPanel on its service page before closing this popup.
			FloatPanel floatPanel = new FloatPanel(getContext());
			floatPanel.showPopup();
			floatPanel.showServicePage();
			// Clearing the listener before dismissing keeps the one set through
			// setOnDismissListener from running for this hand-off.
			popup.setOnDismissListener(null);
			popup.dismiss();
			FloatManager.broadcastToolState();
		} else
			popup.dismiss();
	}

}
