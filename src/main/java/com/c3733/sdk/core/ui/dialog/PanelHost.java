/*
 * Lets a host be told to clear the panel it tracks as active.
 */
package com.c3733.sdk.core.ui.dialog;

public interface PanelHost {

    void clearActivePanel();
}
