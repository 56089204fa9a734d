/*
 * Mutable ARGB colour settings with defaults; the orange 0xffff6905 used for the title and confirm
 * backgrounds is the same value as AppUtil.ORANGE.
 */
package com.c3733.sdk.core.state;

/**
 * 界面颜色：橙色、白色和灰色。
 */
public final class ThemeColors {

    public int textColor = 0xffffffff;
    public int backgroundColor = 0xffffffff;
    public int titleColor = 0xffff6905;
    public int checkBoxColor = 0xff666666;
    public int cancelTextColor = 0xff666666;
    public int cancelBackgroundColor = 0xffffffff;
    public int confirmTextColor = 0xffffffff;
    public int confirmBackgroundColor = 0xffff6905;
    public int dividerColor = 0xffdddddd;
}
