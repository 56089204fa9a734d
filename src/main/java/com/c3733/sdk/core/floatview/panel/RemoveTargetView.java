/*
 * Shows the drop target at the bottom of the screen for hiding the floating icon during a drag: a
 * bottom-up dark gradient with a remove image and a hint line below it. removeArea holds the hot
 * zone in screen pixels. updateHighlight tests a point against it, swaps the image and text colour
 * to the ready state when the point is inside, and returns whether it is.
 */
package com.c3733.sdk.core.floatview.panel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.c3733.sdk.core.image.ImageLoader;
import com.c3733.sdk.core.common.AppUtil;
import com.c3733.sdk.core.view.BaseFloatView;

@SuppressLint("ResourceAsColor")
public final class RemoveTargetView extends BaseFloatView {

    private ImageView icon;
    private TextView hintText;
    private RectF removeArea;

    public RemoveTargetView(Context context) {
        super(context);
    }

    @Override
    protected void initViews(Context context) {
        GradientDrawable gradientDrawable = new GradientDrawable(
                GradientDrawable.Orientation.BOTTOM_TOP,
                new int[] { 0x55000000, 0x00000000 }
        );
        setBackgroundDrawable(gradientDrawable);

        int margin = dip2px(10);

        icon = new ImageView(context);
        // The icon needs an ID so the hint text can be laid out BELOW it.
        icon.setId(0x1111);
        icon.setScaleType(ImageView.ScaleType.FIT_XY);
        icon.setImageBitmap(ImageLoader.loadBitmap("remove"));
        LayoutParams params = new LayoutParams(dip2px(40), dip2px(40));
        params.addRule(CENTER_HORIZONTAL);
        addView(icon, params);

        hintText = new TextView(context);
        hintText.setPadding(margin / 2, margin, margin / 2, margin / 2);
        hintText.setText("拖到此处隐藏");
        hintText.setTextColor(Color.WHITE);
        hintText.setTextSize(16);
        params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_HORIZONTAL);
        params.addRule(BELOW, icon.getId());
        addView(hintText, params);
    }

    @Override
    protected void loadData(Context context) {
        // The zone is 120 dp wide, centred horizontally, and 90 dp tall on the bottom edge. With a
        // 1080x1920 screen and 60 dp = 180 px, it spans x 360 to 720 and y 1650 to 1920.
        removeArea = new RectF();
        int screenWidth = AppUtil.getScreenWidth();
        int screenHeight = AppUtil.getScreenHeight();
        int offset = dip2px(60);
        removeArea.left = screenWidth / 2 - offset;
        removeArea.top = screenHeight - offset * 1.5f;
        removeArea.right = screenWidth / 2 + offset;
        removeArea.bottom = screenHeight;
    }

    @Override
    protected void bindListeners() {

    }

    /**
     * x and y must be in the same screen pixel space as removeArea. RectF.contains excludes the
     * right and bottom edges, so a point at exactly screenHeight is not inside.
     */
    public boolean updateHighlight(float x, float y) {
        boolean highlight = removeArea.contains(x, y);
        icon.setImageBitmap(ImageLoader.loadBitmap(highlight ? "remove_ready" : "remove"));
        hintText.setTextColor(highlight ? 0xffff6905 : 0xffffffff);
        return highlight;
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        // Screen width and height change on rotation, so the zone is recomputed from the new size.
        loadData(getContext());
        super.onConfigurationChanged(newConfig);
    }
}
