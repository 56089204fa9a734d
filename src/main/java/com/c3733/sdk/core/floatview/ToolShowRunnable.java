/*
 * Collapses the JavaScriptInterface's panel when run; close() posts it so the collapse runs on the
 * handler thread.
 */
package com.c3733.sdk.core.floatview;

final class ToolShowRunnable implements Runnable {
    private JavaScriptInterface jsInterface;

    ToolShowRunnable(JavaScriptInterface jsInterface) {
        this.jsInterface = jsInterface;
    }

    @Override
    public void run() {
        this.jsInterface.panel.collapse();
    }
}
