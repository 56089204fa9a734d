/*
 * Builds the account page's list rows in code from AccountItem entries. An item with a null title
 * becomes a 10dp spacer and is reported as disabled, so the list never treats it as clickable.
 * Every other row lays out an icon, a title, a value and an optional arrow.
 */
package com.c3733.sdk.core.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.c3733.sdk.core.common.AppUtil;
import com.c3733.sdk.core.floatview.panel.AccountPanel;
import com.c3733.sdk.core.image.ImageLoader;
import com.c3733.sdk.core.ui.AccountItem;

import java.util.List;

/**
 * 账号页的行：图标、标题、值和右侧图标；空的 AccountItem 是间隔行。
 */
public final class AccountAdapter extends BaseAdapter {

    private final Context context;
    private final List<AccountItem> items;

    public AccountAdapter(Context context, AccountPanel panel, List<AccountItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public AccountItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return getItem(position).id;
    }

    @Override
    public boolean isEnabled(int position) {
        // Tied to the spacer test in getView: a null title means a spacer, which must not be
        // selectable.
        return getItem(position).title != null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AccountItem item = getItem(position);
        if (item.title == null) {
            View spacer = new View(context);
            spacer.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppUtil.dp2px(10)));
            return spacer;
        }
        // One dp in pixels, multiplied for every size below; at density 3 it is 3, so the row is
        // 150 px tall and the icon 60 px square.
        int dp = AppUtil.dp2px(1);
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setBackgroundColor(0xffffffff);
        row.setPadding(15 * dp, 0, 15 * dp, 0);
        row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 50 * dp));

        ImageView icon = new ImageView(context);
        // loadBitmap returns null when the image is missing, which leaves the icon empty but still
        // 20dp wide.
        icon.setImageBitmap(ImageLoader.loadBitmap(item.icon));
        row.addView(icon, new LinearLayout.LayoutParams(20 * dp, 20 * dp));

        TextView title = new TextView(context);
        title.setText(item.title);
        title.setTextSize(15);
        title.setTextColor(0xff333333);
        title.setPadding(10 * dp, 0, 0, 0);
        row.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView value = new TextView(context);
        value.setText(item.value);
        value.setTextSize(14);
        value.setTextColor(0xff9a9a9a);
        value.setGravity(Gravity.RIGHT);
        value.setPadding(10 * dp, 0, 5 * dp, 0);
        // Width 0 with weight 1 gives the value all the width left after the icon, title and
        // arrow, and right gravity pushes its text against the arrow.
        row.addView(value, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        if (item.arrowIcon != null) {
            ImageView arrow = new ImageView(context);
            arrow.setImageBitmap(ImageLoader.loadBitmap(item.arrowIcon));
            row.addView(arrow, new LinearLayout.LayoutParams(15 * dp, 15 * dp));
        }
        return row;
    }
}
