/*
 * Collects a real name and an ID card number in two label-and-field rows and submits them for
 * identity verification. The base class frames this content with a fixed title and a tip. Confirm
 * checks that both fields are non-empty, shows the loading dialog and hands the pair to
 * TaskExecutor.verifyIdentity. Its IdentityVerifyCallback then updates UserInfo and dismisses the
 * view, so confirm itself never closes the dialog.
 */
package com.c3733.sdk.core.floatview.account;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.common.AppUtil;
import com.c3733.sdk.core.net.TaskExecutor;
import com.c3733.sdk.core.ui.LoadingDialog;
import com.c3733.sdk.utils.ToastUtil;

@SuppressLint("ResourceAsColor")
public final class IdentityVerifyView extends BaseDialogView {
    private TextView nameLabel;
    private EditText nameEdit;
    private TextView idLabel;
    private EditText idEdit;
    /**
     * Holds only the content layout built below. It is separate from the base class's private root
     * of the same name, so shaking goes through getDialogRoot.
     */
    private RelativeLayout rootLayout;

    /**
     * All views are built by createContentView during super(context, group). The fields here have
     * no initializers, so those assignments survive.
     */
    public IdentityVerifyView(Context context, ViewGroup group) {
        super(context, group);
    }

    @Override
    public final View createContentView(Context context) {
        // tipView exists by this point, because the base constructor creates it before asking for
        // content.
        setTipText("根据国家规定，游戏用户需实名认证~");
        this.rootLayout = new RelativeLayout(context);
        this.nameLabel = new TextView(context);
        // Hash-code IDs let the edit fields and the second row reference the labels in
        // RelativeLayout rules.
        this.nameLabel.setId(this.nameLabel.hashCode());
        this.nameLabel.setTextSize(14.0f);
        this.nameLabel.setTextColor(Color.BLACK);
        this.nameLabel.setText("真实姓名");
        // Centres the label text in its 35dp row.
        this.nameLabel.setGravity(Gravity.CENTER);
        // The 35dp height matches the edit field's, so label and field share one row.
        RelativeLayout.LayoutParams nameLabelParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, AppUtil.dp2px(35));
        this.rootLayout.addView(this.nameLabel, nameLabelParams);
        this.nameEdit = AppUtil.createEditText(context, "请输入您的真实姓名");
        // Called after createEditText, so this padding replaces any padding that call applied.
        this.nameEdit.setPadding(AppUtil.dp2px(5), AppUtil.dp2px(8), AppUtil.dp2px(5), AppUtil.dp2px(8));
        RelativeLayout.LayoutParams nameEditParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, AppUtil.dp2px(35));
        // Baseline alignment plus RIGHT_OF puts the field beside its label with the texts level.
        // MATCH_PARENT then fills the rest of the row.
        nameEditParams.addRule(RelativeLayout.ALIGN_BASELINE, this.nameLabel.getId());
        nameEditParams.addRule(RelativeLayout.RIGHT_OF, this.nameLabel.getId());
        nameEditParams.leftMargin = AppUtil.dp2px(5);
        this.rootLayout.addView(this.nameEdit, nameEditParams);
        this.idLabel = new TextView(context);
        this.idLabel.setId(this.idLabel.hashCode());
        this.idLabel.setTextSize(14.0f);
        this.idLabel.setTextColor(Color.BLACK);
        this.idLabel.setGravity(Gravity.CENTER);
        this.idLabel.setText("身份证号");
        RelativeLayout.LayoutParams idLabelParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, AppUtil.dp2px(35));
        // The second row sits 10dp below the name label. Its field is anchored to idLabel, so the
        // field moves with it.
        idLabelParams.addRule(RelativeLayout.BELOW, this.nameLabel.getId());
        idLabelParams.topMargin = AppUtil.dp2px(10);
        this.rootLayout.addView(this.idLabel, idLabelParams);
        this.idEdit = AppUtil.createEditText(context, "请输入您的身份证号");
        this.idEdit.setPadding(AppUtil.dp2px(5), AppUtil.dp2px(8), AppUtil.dp2px(5), AppUtil.dp2px(8));
        RelativeLayout.LayoutParams idEditParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, AppUtil.dp2px(35));
        idEditParams.addRule(RelativeLayout.ALIGN_BASELINE, this.idLabel.getId());
        idEditParams.leftMargin = AppUtil.dp2px(5);
        idEditParams.addRule(RelativeLayout.RIGHT_OF, this.idLabel.getId());
        this.rootLayout.addView(this.idEdit, idEditParams);
        return this.rootLayout;
    }

    @Override
    public final String getTitle() {
        return "身份认证";
    }

    @Override
    public final boolean onConfirm() {
        String name = textOf(this.nameEdit);
        // The name is checked before the ID number. Each empty field shakes the whole dialog and
        // names the missing field in a toast.
        if (AppUtil.isEmpty(name)) {
            AppUtil.shake(getDialogRoot());
            ToastUtil.showShortToast("请输入真实姓名");
        } else {
            String id = textOf(this.idEdit);
            if (AppUtil.isEmpty(id)) {
                AppUtil.shake(getDialogRoot());
                ToastUtil.showShortToast("请输入身份证号");
            } else {
                LoadingDialog.show();
                TaskExecutor.verifyIdentity(name, id, new IdentityVerifyCallback(this));
            }
        }
        // Always false; dismissal happens only in IdentityVerifyCallback on success.
        return false;
    }
}
