/*
 * Puts a SeekBar and a speed label side by side and maps bar progress to FeatureSwitch speeds.
 * Progress 0..MAX-MIN stands for speed MIN..MAX. Every progress change refreshes the label and is
 * forwarded to the SeekListener. The bar starts at the current FeatureSwitch speed but never
 * writes it back, so a listener has to do that.
 */
package com.c3733.sdk.core.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.c3733.sdk.core.tool.FeatureSwitch;

/**
 * FeatureSwitch 速度范围上的拖动条，旁边的文字显示速度。
 */
public final class SpeedSeekBar extends LinearLayout implements SeekBar.OnSeekBarChangeListener {

    private final SeekBar seekBar;
    private final TextView speedText;
    private SeekListener listener;

    public SpeedSeekBar(Context context) {
        super(context);
        setGravity(Gravity.CENTER_VERTICAL);
        seekBar = new SeekBar(context);
        // Max is 10 - 1 = 9, giving ten positions for speeds 1 to 10.
        seekBar.setMax(FeatureSwitch.MAX_SPEED - FeatureSwitch.MIN_SPEED);
        // Weight 1 with width 0 lets the bar take all the space the label leaves.
        addView(seekBar, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        speedText = new TextView(context);
        speedText.setTextSize(14);
        addView(speedText, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        seekBar.setOnSeekBarChangeListener(this);
        // The listener field is still null here, so setting the initial position reports to no
        // SeekListener.
        seekBar.setProgress(FeatureSwitch.getInstance().getSpeed() - FeatureSwitch.MIN_SPEED);
        // Set explicitly because at speed 1 the progress stays 0 and onProgressChanged does not
        // fire.
        showSpeed(FeatureSwitch.getInstance().getSpeed());
    }

    public void setTextColor(int color) {
        speedText.setTextColor(color);
    }

    public void setSeekListener(SeekListener listener) {
        this.listener = listener;
    }

    /**
     * 用户点了 - 或 +：移动拖动条并作为用户操作上报。
     */
    public void setSpeed(int speed) {
        // When the position changes, setProgress also calls onProgressChanged with fromUser false.
        // The listener may therefore hear the same speed first as not from the user and then as
        // from the user.
        seekBar.setProgress(speed - FeatureSwitch.MIN_SPEED);
        if (listener != null) {
            listener.onSeek(true, speed);
        }
    }

    private void showSpeed(int speed) {
        speedText.setText("x" + speed);
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        // Turns progress back into a speed, e.g. progress 4 gives speed 5.
        int speed = progress + FeatureSwitch.MIN_SPEED;
        showSpeed(speed);
        if (listener != null) {
            listener.onSeek(fromUser, speed);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
    }
}
