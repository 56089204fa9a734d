/*
 * Holds one process-wide speed setting and an on/off flag in a single shared instance. The speed
 * is clamped to MIN_SPEED..MAX_SPEED on every write, and the slower and faster getters compute the
 * neighbouring step without storing it.
 */
package com.c3733.sdk.core.tool;

/**
 * 游戏加速的设置。
 * 让游戏时钟跟随这个值需要一个原生 hook，本代码从来没有它：这里只保存设置的值。
 */
public final class FeatureSwitch {

    public static final int MIN_SPEED = 1;
    public static final int MAX_SPEED = 10;

    private static final FeatureSwitch INSTANCE = new FeatureSwitch();

    private int speed = MIN_SPEED;
    private boolean enabled = true;

    public static FeatureSwitch getInstance() {
        return INSTANCE;
    }

    public int getSpeed() {
        return speed;
    }

    public void setSpeed(int speed) {
        // Clamps into range, e.g. 15 becomes 10 and 0 or -3 becomes 1.
        this.speed = Math.max(MIN_SPEED, Math.min(MAX_SPEED, speed));
    }

    public int getSlowerSpeed() {
        // At the lowest speed this returns 1 again, so callers can step down without a range
        // check.
        return Math.max(MIN_SPEED, speed - 1);
    }

    public int getFasterSpeed() {
        return Math.min(MAX_SPEED, speed + 1);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setSpeedEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
