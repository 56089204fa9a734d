/*
 * A CheckBox whose wrapper methods delegate straight to the matching CheckBox calls for label,
 * text colour and checked state. applyStyle only sets the text size to 14 sp.
 */
package com.c3733.sdk.core.widget;

import android.content.Context;
import android.widget.CheckBox;

public final class CheckBoxView extends CheckBox {

    public CheckBoxView(Context context) {
        super(context);
    }

    public void setLabel(String label) {
        setText(label);
    }

    public void setLabelColor(int color) {
        setTextColor(color);
    }

    public void applyStyle() {
        setTextSize(14);
    }

    public void setCheckState(boolean checked) {
        setChecked(checked);
    }

    public boolean getCheckState() {
        return isChecked();
    }
}
