/*
 * Declares show, showTool and hide, the same calls GameSDK makes on its FloatManager.
 */
package com.c3733.sdk.core.floatview;

public interface FloatWindowControl {

    void show();

    void showTool();

    void hide();
}
