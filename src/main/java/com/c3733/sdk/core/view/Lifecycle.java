/*
 * Lets PanelController call release on a page when it removes that page from its stack.
 */
package com.c3733.sdk.core.view;

public interface Lifecycle {

    void release();
}
