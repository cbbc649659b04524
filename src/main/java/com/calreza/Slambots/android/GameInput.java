package com.calreza.Slambots.android;

import android.hardware.SensorEvent;
import android.view.MotionEvent;

/**
 * The player's input as the game reads it: the accelerometer's tilt and the last touch.
 */
public class GameInput
{
    public float tiltX;
    public float tiltY;
    public float tiltZ;
    public float touchX;
    public float touchY;
    public boolean touching = false;

    public void onSensorChanged(SensorEvent event)
    {
        tiltX = event.values[0];
        tiltY = event.values[1];
        tiltZ = event.values[2];
    }

    public void touchEvent(MotionEvent event)
    {
        touchX = event.getX();
        touchY = event.getY();
        int action = event.getActionMasked();
        touching = action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL;
    }
}
