/*
 * Opens the sub-panel for a tapped account row and stores it as AccountPanel's activePanel, which
 * then takes key presses. The cases use the numbers AccountPanel.refreshList passes as the first
 * AccountItem argument. Other ids, such as 1 and 6, open nothing.
 */
package com.c3733.sdk.core.floatview.panel;

import android.view.View;
import android.widget.AdapterView;

import com.c3733.sdk.core.common.UserInfo;
import com.c3733.sdk.core.floatview.account.BindPhoneView;
import com.c3733.sdk.core.floatview.account.HostDialogView;
import com.c3733.sdk.core.floatview.account.IdentityVerifyView;
import com.c3733.sdk.core.floatview.account.NicknameItem;
import com.c3733.sdk.core.floatview.account.PasswordChangeItem;
import com.c3733.sdk.utils.ToastUtil;

final class MenuItemClickListener implements AdapterView.OnItemClickListener {

    private AccountPanel owner;

    MenuItemClickListener(AccountPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // The switch uses the row id, not the list position.
        switch ((int) id) {

            case 2:// nickname

                owner.activePanel = new NicknameItem(owner.getContext(), owner);
                owner.activePanel.show();
                break;
            case 3:// certificate

                UserInfo me = UserInfo.getInstance();

                // A pending status (1) or a verified status (2) only shows a toast; any other
                // status opens the verification form.
                switch (me.certStatus) {

                    case 1:
                        ToastUtil.showShortToast("审核中");
                        break;

                    case 2:
                        ToastUtil.showShortToast("已认证");
                        break;

                    default:

                        owner.activePanel = new IdentityVerifyView(owner.getContext(), owner);
                        owner.activePanel.show();

                        break;
                }

                break;
            case 4://phone

                owner.activePanel = new BindPhoneView(owner.getContext(), owner);
                owner.activePanel.show();
                break;
            case 5://pwd

                owner.activePanel = new PasswordChangeItem(owner.getContext(), owner);
                owner.activePanel.show();
                break;
            case 7://detail

                // The detail panel is created once and reused, while the other panels are built
                // new on each tap.
                if (owner.detailPanel == null) {
                    owner.detailPanel = new HostDialogView(owner.getContext(), owner);
                }
                owner.activePanel = owner.detailPanel;
                owner.activePanel.show();

                break;
        }
        // Runs after every id, linking the current panel back to the owner as its PanelHost; if
        // the tapped row opened nothing, any earlier activePanel gets setHost again.
        if (owner.activePanel != null) {
            owner.activePanel.setHost(owner);
        }
    }

}
