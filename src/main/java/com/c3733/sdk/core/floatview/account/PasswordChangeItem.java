/*
 * Lets the user change the password in a dialog with three password fields, each with an eye icon
 * that toggles whether its text is shown. createContentView runs during the base constructor and
 * builds the fields and icons, and then the constructor wires the icons to onClick. onConfirm
 * checks the fields in order and sends the change through TaskExecutor with a
 * PasswordChangeCallback, which uses the host AccountPanel to log out on success.
 */
package com.c3733.sdk.core.floatview.account;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.c3733.sdk.core.common.AppUtil;
import com.c3733.sdk.core.floatview.panel.AccountPanel;
import com.c3733.sdk.core.image.ImageLoader;
import com.c3733.sdk.core.ui.LoadingDialog;
import com.c3733.sdk.core.net.TaskExecutor;

@SuppressLint("ResourceAsColor")
public final class PasswordChangeItem extends BaseDialogView implements
        View.OnClickListener {

	private RelativeLayout container;
	private EditText oldPasswordInput;
	private EditText newPasswordInput;
	private ImageView oldEyeIcon;
	private ImageView newEyeIcon;
	private ImageView confirmEyeIcon;
	private EditText confirmPasswordInput;
	/**
	 * There is one flag per field, and true means its text is shown plainly. All start false,
	 * matching the "eye_gray" icons.
	 */
	private boolean oldVisible;
	private boolean newVisible;
	private boolean confirmVisible;

	/**
	 * Package-private so that PasswordChangeCallback can call logout on it.
	 */
	AccountPanel host;

	public PasswordChangeItem(Context context, ViewGroup group) {
		super(context, group);
		// The group must be an AccountPanel, or this cast throws ClassCastException.
		host = (AccountPanel) group;
		// The icons exist here only because createContentView has already run inside super.
		this.oldEyeIcon.setOnClickListener(this);
		this.newEyeIcon.setOnClickListener(this);
		this.confirmEyeIcon.setOnClickListener(this);
	}

	@Override
	public View createContentView(Context context) {
		// Pixel size of 1 dp, multiplied to get the 8 dp icon padding and the 40 dp icon square.
		int dp = AppUtil.dp2px(1);
		container = new RelativeLayout(context);
		oldPasswordInput = AppUtil.createPasswordField(context, "请输入原密码");
		RelativeLayout.LayoutParams oldParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		this.container.addView(this.oldPasswordInput, oldParams);
		oldEyeIcon = AppUtil.createIconView(context, "eye_gray");
		oldEyeIcon.setPadding(8 * dp, 8 * dp, 8 * dp, 8 * dp);
		int eyeSize = dp * 40;
		RelativeLayout.LayoutParams eyeParams = new RelativeLayout.LayoutParams(eyeSize, eyeSize);
		// Each eye icon is pinned to the right edge and to the top of its own field, so it
		// overlays the right end of that field.
		eyeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		eyeParams.addRule(RelativeLayout.ALIGN_TOP,
				this.oldPasswordInput.getId());
		container.addView(this.oldEyeIcon, eyeParams);

		newPasswordInput = AppUtil.createPasswordField(context, "请输入新密码");
		RelativeLayout.LayoutParams newParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The fields stack with 10 dp gaps, with old on top, new below it, and confirm below new.
		newParams.addRule(RelativeLayout.BELOW,
				this.oldPasswordInput.getId());
		newParams.topMargin = AppUtil.dp2px(10);
		this.container.addView(this.newPasswordInput, newParams);
		newEyeIcon = AppUtil.createIconView(context, "eye_gray");
		newEyeIcon.setPadding(8 * dp, 8 * dp, 8 * dp, 8 * dp);
		RelativeLayout.LayoutParams eyeParams2 = new RelativeLayout.LayoutParams(
				dp * 40, dp * 40);
		eyeParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		eyeParams2.addRule(RelativeLayout.ALIGN_TOP, this.newPasswordInput
				.getId());
		container.addView(this.newEyeIcon, eyeParams2);

		confirmPasswordInput = AppUtil.createPasswordField(context, "再次输入新密码");
		RelativeLayout.LayoutParams confirmParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		confirmParams.addRule(RelativeLayout.BELOW,
				this.newPasswordInput.getId());
		confirmParams.topMargin = AppUtil.dp2px(10);
		container.addView(this.confirmPasswordInput, confirmParams);

		confirmEyeIcon = AppUtil.createIconView(context, "eye_gray");
		confirmEyeIcon.setPadding(8 * dp, 8 * dp, 8 * dp, 8 * dp);
		RelativeLayout.LayoutParams eyeParams3 = new RelativeLayout.LayoutParams(dp * 40, dp * 40);
		eyeParams3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		eyeParams3.addRule(RelativeLayout.ALIGN_TOP, this.confirmPasswordInput
				.getId());
		container.addView(this.confirmEyeIcon, eyeParams3);
		return container;
	}

	@Override
	public String getTitle() {
		return "修改密码";
	}

	/**
	 * Checks run in order and only the first failure is shown: empty old, empty new, empty
	 * confirm, then new and confirm that differ. It returns false on every path, so the item is
	 * closed only by the callback on success.
	 */
	@Override
	public boolean onConfirm() {
		String oldPassword = textOf(oldPasswordInput);
		String newPassword = textOf(newPasswordInput);
		String confirmPassword = textOf(confirmPasswordInput);
		if (AppUtil.isEmpty(oldPassword))
			showError("请输入原密码");
		else if (AppUtil.isEmpty(newPassword))
			showError("请输入新密码");
		else if (AppUtil.isEmpty(confirmPassword))
			showError("请确认新密码");
		else if (!newPassword.equals(confirmPassword)) {
			showError("两次输入的密码不一致");
		} else {
			LoadingDialog.show();
			TaskExecutor.changePassword(oldPassword, newPassword,
					new PasswordChangeCallback(this));
		}
		return false;
	}

	/**
	 * Each icon flips only its own flag, its own image ("eye_org" when shown, "eye_gray" when
	 * hidden) and the masking of its own field.
	 */
	@Override
	public void onClick(View view) {
		// A null transformation method shows the text as typed, so the visible state passes null
		// and the hidden state restores the password mask.
		PasswordTransformationMethod plainMethod = null;
		if (view == this.oldEyeIcon) {
			this.oldVisible = (!this.oldVisible);
			this.oldEyeIcon
					.setImageBitmap(this.oldVisible ? ImageLoader
							.loadBitmap("eye_org")
							: ImageLoader.loadBitmap("eye_gray"));
			oldPasswordInput.setTransformationMethod(oldVisible ? plainMethod
					: PasswordTransformationMethod.getInstance());
			// Swapping the transformation method can move the cursor, so it is put back after the
			// last character.
			oldPasswordInput.setSelection(oldPasswordInput.getText().length());
		} else if (view == this.newEyeIcon) {

			newVisible = !newVisible;
			newEyeIcon
					.setImageBitmap(newVisible ? ImageLoader
							.loadBitmap("eye_org")
							: ImageLoader.loadBitmap("eye_gray"));
			newPasswordInput.setTransformationMethod(newVisible ? plainMethod
					: PasswordTransformationMethod.getInstance());
			newPasswordInput.setSelection(newPasswordInput.getText().length());

		} else if (view == this.confirmEyeIcon) {
			confirmVisible = !confirmVisible;
			confirmEyeIcon.setImageBitmap(confirmVisible ? ImageLoader
					.loadBitmap("eye_org")
					: ImageLoader.loadBitmap("eye_gray"));
			confirmPasswordInput
					.setTransformationMethod(confirmVisible ? plainMethod
							: PasswordTransformationMethod.getInstance());
			confirmPasswordInput.setSelection(confirmPasswordInput.getText()
					.length());
		}
	}
}
