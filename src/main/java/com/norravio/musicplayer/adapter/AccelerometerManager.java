/*
 * Turns accelerometer readings into calls on one listener: onAccelerationChanged for every
 * reading, and onShake when the change from the previous reading is large enough. All state is
 * static, so the whole process has one listener at a time and a new startListening replaces it.
 * isSupported must run first, because it stores the sensor manager that startListening and
 * stopListening use.
 */
package com.norravio.musicplayer.adapter;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Reads the accelerometer and reports each reading and each shake to one AccelerometerListener.
 * A shake is a change of more than THRESHOLD m/s² between two readings, at least
 * MIN_SHAKE_INTERVAL_MS after the last shake.
 */
public class AccelerometerManager {
    private static final float THRESHOLD = 15f;
    private static final long MIN_SHAKE_INTERVAL_MS = 1000;

    private static SensorManager sensorManager;
    private static AccelerometerListener listener;
    private static boolean running = false;

    private static final SensorEventListener sensorEventListener = new SensorEventListener() {
        private boolean first = true;
        // Starts far in the past so that the first shake passes the interval check. Half of
        // Long.MIN_VALUE keeps now - lastShake from overflowing, because a positive now minus it
        // stays below Long.MAX_VALUE.
        private long lastShake = Long.MIN_VALUE / 2;
        private float lastX, lastY, lastZ;

        @Override
        public void onSensorChanged(SensorEvent event) {
            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];
            // event.timestamp is in nanoseconds, so dividing by 1,000,000 gives milliseconds to
            // compare with MIN_SHAKE_INTERVAL_MS.
            long now = event.timestamp / 1000000;
            if (!first) {
                // Length of the change between the two readings: a jump of (9, 12, 0) gives 15,
                // which is not over THRESHOLD, while (12, 12, 0) gives about 16.97 and counts as a
                // shake.
                float force = (float) Math.sqrt((x - lastX) * (x - lastX) + (y - lastY) * (y - lastY) + (z - lastZ) * (z - lastZ));
                if (force > THRESHOLD && now - lastShake >= MIN_SHAKE_INTERVAL_MS) {
                    lastShake = now;
                    listener.onShake(force);
                }
            }
            first = false;
            lastX = x;
            lastY = y;
            lastZ = z;
            listener.onAccelerationChanged(x, y, z);
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    public static boolean isSupported(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        return !sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER).isEmpty();
    }

    public static boolean isListening() {
        return running;
    }

    /**
     * Call after isSupported(Context), which finds the sensor manager.
     */
    public static void startListening(AccelerometerListener accelerometerListener) {
        listener = accelerometerListener;
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // False when the sensor could not be registered, and isListening then reports false.
        running = sensorManager.registerListener(sensorEventListener, sensor, SensorManager.SENSOR_DELAY_GAME);
    }

    public static void stopListening() {
        running = false;
        sensorManager.unregisterListener(sensorEventListener);
    }
}
