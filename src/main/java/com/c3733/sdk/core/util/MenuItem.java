/*
 * Holds a mutable menu entry that pairs an id with a title and an icon name.
 */
package com.c3733.sdk.core.util;

public final class MenuItem {

    public int id;
    public String title;
    public String iconName;

    public MenuItem(int id, String title, String iconName) {
        this.id = id;
        this.title = title;
        this.iconName = iconName;
    }
}
