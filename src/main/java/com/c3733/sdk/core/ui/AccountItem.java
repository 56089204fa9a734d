/*
 * Stores one account-page row in final fields set once in the constructor. The no-argument form
 * leaves id 0 and every text and icon null.
 */
package com.c3733.sdk.core.ui;

/**
 * 账号页的一行；无参构造的是分组间的空行。
 */
public final class AccountItem {

    public final int id;
    public final String icon;
    public final String title;
    public final String value;
    public final String arrowIcon;

    public AccountItem() {
        this(0, null, null, null, null);
    }

    public AccountItem(int id, String icon, String title, String value, String arrowIcon) {
        this.id = id;
        this.icon = icon;
        this.title = title;
        this.value = value;
        this.arrowIcon = arrowIcon;
    }
}
