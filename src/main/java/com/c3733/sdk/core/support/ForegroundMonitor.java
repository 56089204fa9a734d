/*
 * Watches the accelerometer's z axis to detect the device being turned face down and back up.
 * setListener always unregisters first, so repeated calls never register twice, and a null
 * listener or a missing sensor leaves it stopped. It needs the activity given to GameSDK.init.
 */
package com.c3733.sdk.core.support;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.c3733.sdk.GameSDK;

/**
 * 翻一翻：设置了监听时读取加速度计，设备每次扣下再翻回正面时回调一次 onForeground。
 */
public final class ForegroundMonitor implements SensorEventListener {

    /**
     * Gravity is about 9.8 m/s², so z below -7 means the screen faces down and z above 7 means it
     * faces up; values in between change nothing, which keeps a tilted device from firing again
     * and again.
     */
    private static final float FACE_THRESHOLD = 7f;
    private static final ForegroundMonitor INSTANCE = new ForegroundMonitor();

    private ForegroundListener listener;
    private boolean faceDown;

    public static ForegroundMonitor getInstance() {
        return INSTANCE;
    }

    public void setListener(ForegroundListener listener) {
        SensorManager sensorManager = (SensorManager) GameSDK.defaultSDK().getContext()
                .getSystemService(Context.SENSOR_SERVICE);
        sensorManager.unregisterListener(this);
        this.listener = listener;
        // Resetting here means a flip started under an earlier listener is never reported to the
        // new one.
        faceDown = false;
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (listener != null && sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float z = event.values[2];
        if (z < -FACE_THRESHOLD) {
            faceDown = true;
        } else if (z > FACE_THRESHOLD && faceDown) {
            faceDown = false;
            if (listener != null) {
                listener.onForeground();
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
