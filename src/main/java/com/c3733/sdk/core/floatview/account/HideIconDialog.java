/*
 * Shows a centered popup with a title, an animated preview image, a "don't show again" check box
 * and cancel and hide buttons, and reports the choice through a HideIconListener. initViews builds
 * the views, and loadData sets the first frame and clears the check box. show opens the popup, and
 * on its first call only it also starts a loop in which run swaps the image every 750 ms. A click
 * on either button dismisses the popup, but the hide button first passes the check box state to
 * the listener. The popup's dismissal is forwarded to the listener's onDismiss.
 */
package com.c3733.sdk.core.floatview.account;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.common.AppUtil;
import com.c3733.sdk.core.image.ImageLoader;
import com.c3733.sdk.core.state.SdkState;
import com.c3733.sdk.core.state.ThemeColors;
import com.c3733.sdk.core.view.BaseFloatView;
import com.c3733.sdk.core.widget.CheckBoxView;
import com.c3733.sdk.core.widget.dialog.DropdownPopup;

@SuppressLint("ResourceAsColor")
public final class HideIconDialog extends BaseFloatView implements DialogInterface.OnDismissListener, Runnable {

  /**
   * Created by the first show and reused afterwards; it stays null until then.
   */
  private DropdownPopup popup;
  /**
   * May be null; both callbacks check it before use.
   */
  private HideIconListener listener;
  private RelativeLayout container;
  private TextView titleView;
  private ImageView imageView;
  private CheckBoxView hideCheckBox;
  private Button cancelButton;
  private Button hideButton;
  /**
   * Frame names that run cycles through; the repeated "_2" makes the sequence go _1, _2, _3, _2
   * and then back to _1.
   */
  private String[] imageNames;
  /**
   * Count of frame swaps since loadData, taken modulo the array length to pick a frame.
   */
  private int imageIndex;

  public void setListener(HideIconListener listener) {
    this.listener = listener;
  }

  public void show() {
    // Only the first call creates the popup and starts the frame loop, so showing again does not
    // stack extra 750 ms callbacks.
    if (this.popup == null) {
      this.popup = new DropdownPopup(getContext());
      this.popup.setOnDismissListener(this);
      postDelayed(this, 750L);
    }
    this.popup.show(this);
  }

  public HideIconDialog(Context context) {
    super(context);
  }

  /**
   * Uses imageView and hideCheckBox, so it depends on initViews having created them; it starts on
   * frame "_1" with the box unchecked.
   */
  @Override
  protected void loadData(Context context) {
    this.imageNames = new String[] { "_1", "_2", "_3", "_2" };
    this.imageView.setImageBitmap(ImageLoader.loadBitmap(this.imageNames[0]));
    this.hideCheckBox.setCheckState(false);
  }

  /**
   * Builds a 280 dp wide box centered in this view and chains its children with RelativeLayout
   * rules by id, so each child's id must be set before the next child's BELOW rule reads it.
   */
  @Override
  protected void initViews(Context context) {
    ThemeColors theme = SdkState.getInstance().theme;
    this.container = new RelativeLayout(context);
    // This one 10 dp value is reused for the top padding and for every gap and side margin.
    int margin = dip2px(10);
    this.container.setPadding(0, margin, 0, 0);
    this.container.setBackgroundDrawable(AppUtil.createRoundDrawable(theme.backgroundColor, dip2px(5)));
    RelativeLayout.LayoutParams containerParams =
      new RelativeLayout.LayoutParams(dip2px(280), RelativeLayout.LayoutParams.WRAP_CONTENT);
    containerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
    addView(this.container, containerParams);
    this.titleView = new TextView(context);
    this.titleView.setId(703697);
    this.titleView.setTextSize(16.0F);
    this.titleView.setTextColor(theme.titleColor);
    this.titleView.setText("翻一翻隐藏/显示小图标");
    RelativeLayout.LayoutParams titleParams =
      new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    titleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
    titleParams.leftMargin = margin;
    this.container.addView(this.titleView, titleParams);
    this.imageView = new ImageView(context);
    this.imageView.setId(703698);
    this.imageView.setBackgroundColor(0x88000000);
    this.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
    RelativeLayout.LayoutParams imageParams =
      new RelativeLayout.LayoutParams(dip2px(260), dip2px(100));
    // The title, then the image, the check box and the button bar are stacked BELOW each other.
    imageParams.addRule(RelativeLayout.BELOW, this.titleView.getId());
    imageParams.topMargin = margin;
    imageParams.leftMargin = margin;
    imageParams.rightMargin = margin;
    this.container.addView(this.imageView, imageParams);
    this.hideCheckBox = new CheckBoxView(context);
    this.hideCheckBox.setId(703699);
    this.hideCheckBox.setLabel("不再显示");
    this.hideCheckBox.setLabelColor(theme.checkBoxColor);
    this.hideCheckBox.applyStyle();
    RelativeLayout.LayoutParams checkBoxParams =
      new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    checkBoxParams.addRule(RelativeLayout.BELOW, this.imageView.getId());
    checkBoxParams.topMargin = margin;
    checkBoxParams.leftMargin = margin;
    this.container.addView(this.hideCheckBox, checkBoxParams);
    LinearLayout buttonLayout = new LinearLayout(context);
    // The two buttons sit side by side with equal weight.
    buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
    RelativeLayout.LayoutParams buttonLayoutParams =
      new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, dip2px(40));
    buttonLayoutParams.addRule(RelativeLayout.BELOW, this.hideCheckBox.getId());
    buttonLayoutParams.topMargin = margin;
    this.container.addView(buttonLayout, buttonLayoutParams);
    this.cancelButton = new Button(context);
    this.cancelButton.setText("取消");
    this.cancelButton.setTextColor(theme.cancelTextColor);
    this.cancelButton.setBackgroundDrawable(AppUtil.createButtonDrawable(0, theme.cancelBackgroundColor));
    LinearLayout.LayoutParams cancelParams =
      new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
    cancelParams.weight = 1.0F;
    buttonLayout.addView(this.cancelButton, cancelParams);
    this.hideButton = new Button(context);
    this.hideButton.setText("隐藏");
    this.hideButton.setTextColor(theme.confirmTextColor);
    this.hideButton.setBackgroundDrawable(AppUtil.createButtonDrawable(0, theme.confirmBackgroundColor));
    LinearLayout.LayoutParams hideParams =
      new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
    hideParams.weight = 1.0F;
    buttonLayout.addView(this.hideButton, hideParams);
    // The divider shares the button bar's BELOW anchor and top margin, so it lies along the bar's
    // top edge; because it is added later, it is drawn over the bar.
    View horizontalDivider = new View(context);
    horizontalDivider.setBackgroundColor(theme.dividerColor);
    RelativeLayout.LayoutParams horizontalDividerParams =
      new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, dip2px(1));
    horizontalDividerParams.addRule(RelativeLayout.BELOW, this.hideCheckBox.getId());
    horizontalDividerParams.topMargin = margin;
    this.container.addView(horizontalDivider, horizontalDividerParams);
    // It is 40 dp tall like the bar and centered horizontally, so it falls on the seam between the
    // two equal-weight buttons.
    View verticalDivider = new View(context);
    verticalDivider.setBackgroundColor(theme.dividerColor);
    RelativeLayout.LayoutParams verticalDividerParams =
      new RelativeLayout.LayoutParams(dip2px(1), dip2px(40));
    verticalDividerParams.addRule(RelativeLayout.BELOW, this.hideCheckBox.getId());
    verticalDividerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
    verticalDividerParams.topMargin = margin;
    this.container.addView(verticalDivider, verticalDividerParams);
  }

  /**
   * Both buttons send their clicks to onClick in this class.
   */
  @Override
  protected void bindListeners() {
    this.cancelButton.setOnClickListener(this);
    this.hideButton.setOnClickListener(this);
  }

  /**
   * Cancel only dismisses, while hide first reports whether "don't show again" is ticked. It
   * relies on show having created popup.
   */
  @Override
  public void onClick(View view) {
    if ((view == this.hideButton) && (this.listener != null))
      this.listener.onHideOptionChanged(this.hideCheckBox.getCheckState());
    this.popup.dismiss();
  }

  /**
   * Registered on the popup in show, so it runs when the popup closes, including after either
   * button.
   */
  @Override
  public void onDismiss(DialogInterface dialog) {
    if (this.listener != null)
      this.listener.onDismiss();
  }

  /**
   * Posted on this view every 750 ms, and it reposts itself on each run, so the loop continues
   * after the first show.
   */
  @Override
  public void run() {
    // This reads imageNames, which loadData sets.
    // The index only ever grows. The modulo picks the frame, e.g. index 5 % 4 = 1 gives "_2".
    this.imageIndex++;
    this.imageView.setImageBitmap(ImageLoader.loadBitmap(this.imageNames[this.imageIndex % this.imageNames.length]));
    postDelayed(this, 750L);
  }
}
