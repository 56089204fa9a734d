/*
 * Lets the user set a nickname in a single text field. The field is prefilled from the cached user
 * info, and on confirm the name is sent through TaskExecutor with a NicknameCallback.
 */
package com.c3733.sdk.core.floatview.account;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.c3733.sdk.core.common.AppUtil;
import com.c3733.sdk.core.common.UserInfo;
import com.c3733.sdk.core.ui.LoadingDialog;
import com.c3733.sdk.core.net.TaskExecutor;

@SuppressLint("ResourceAsColor")
public final class NicknameItem extends BaseDialogView {

  private EditText nameInput;

  public NicknameItem(Context context, ViewGroup group) {
    super(context, group);
    // nameInput is assigned only in createContentView, so this line relies on the base constructor
    // having already called it.
    String nickname = UserInfo.getInstance().nickname;
    if (!AppUtil.isEmpty(nickname))
      nameInput.setText(nickname);
  }

  @Override
  public View createContentView(Context context) {
    nameInput = AppUtil.createEditText(context, "请输入昵称");
    return nameInput;
  }

  @Override
  public String getTitle() {
    return "设置昵称";
  }

  @Override
  public boolean onConfirm() {
    // An empty field shows an error in place and sends nothing.
    if (isTextEmpty(nameInput)) {
      showError("请输入昵称");
    } else {
      LoadingDialog.show();
      TaskExecutor.setNickname(textOf(nameInput), new NicknameCallback(this));
    }
    // Returns false on every path; closing the item is left to NicknameCallback, which calls
    // onDismiss only on success.
    return false;
  }
}
