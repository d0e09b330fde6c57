/*
 * Callback contract for accelerometer input: new x, y and z readings, and a shake with its force.
 */
package com.norravio.musicplayer.adapter;

public interface AccelerometerListener {
    void onAccelerationChanged(
            float _x, float _y, float _z);

    void onShake(float force);
}
