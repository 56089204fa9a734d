package com.c3733.sdk.core.floatview;

final class ToolShowRunnable implements Runnable {
    private JavaScriptInterface panel;

    ToolShowRunnable(JavaScriptInterface panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        this.panel.panel.collapse();
    }
}
