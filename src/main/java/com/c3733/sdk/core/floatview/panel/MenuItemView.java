/*
 * Builds one menu button: a 20 dp image stacked over an 11 sp label coloured from the SDK theme,
 * both centred. bindItem fills the button from a MenuItem and copies the item's ID onto the view,
 * which FloatIconView relies on to route clicks. The view's own onClick and bindListeners do
 * nothing, so clicks are handled by whatever listener the owner sets.
 */
package com.c3733.sdk.core.floatview.panel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.c3733.sdk.core.image.ImageLoader;
import com.c3733.sdk.core.state.SdkState;
import com.c3733.sdk.core.util.MenuItem;
import com.c3733.sdk.core.view.BaseLinearView;

@SuppressLint("ResourceAsColor")
public final class MenuItemView extends BaseLinearView {

    private ImageView icon;
    private TextView label;

    public MenuItemView(Context context) {
        super(context);
    }

    @Override
    protected void bindListeners() {

    }

    @Override
    protected void initViews(Context context) {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);

        icon = new ImageView(context);
        icon.setScaleType(ImageView.ScaleType.FIT_XY);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dip2px(20), dip2px(20));
        addView(icon, params);

        label = new TextView(context);
        label.setTextSize(11);
        label.setTextColor(SdkState.getInstance().theme.textColor);
        label.setGravity(Gravity.CENTER_HORIZONTAL);
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Leaves a 5 dp gap between the image and the label.
        params.topMargin = dip2px(5);
        addView(label, params);
    }

    @Override
    public void onClick(View view) {

    }

    public void bindItem(MenuItem item) {
        // A null item leaves the button blank and keeps its default ID.
        if (item != null) {
            setId(item.id);
            icon.setImageBitmap(ImageLoader.loadBitmap(item.iconName));
            label.setText(item.title);
        }
    }
}
