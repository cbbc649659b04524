/*
 * Robolectric tests for how the activity passes input to ViewManager. Accelerometer values and
 * touches land in GameInput, and the sensor listener is dropped on pause and added back on resume.
 * Menu opens the menu, and Back closes it or finishes the activity. Keys within 500 ms of a touch
 * are ignored.
 */
package com.calreza.Slambots.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.KeyEvent;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.SensorEventBuilder;

@RunWith(RobolectricTestRunner.class)
public class InputTest
{
    /**
     * Sends a full press, down then up, as the system delivers it.
     */
    static void key(Slambots app, int keycode)
    {
        app.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keycode));
        app.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keycode));
    }

    @Test
    public void tiltAndTouchesReachTheGameAndTiltStopsWhilePaused()
    {
        ActivityController<Slambots> controller = GameHost.launch();
        Slambots app = controller.get();
        SensorManager sm = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager sensors = shadowOf(sm);
        // Values arrive in x, y, z order, so the second one, -2, becomes tiltY.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)).setValues(new float[] {1f, -2f, 9.5f}).build());
        assertEquals(-2f, ViewManager.getInstance().input.tiltY, 0f);

        assertTrue(app.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 40f, 60f, 0)));
        assertEquals(40f, ViewManager.getInstance().input.touchX, 0f);
        assertTrue(ViewManager.getInstance().input.touching);
        app.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 40f, 60f, 0));
        assertFalse(ViewManager.getInstance().input.touching);

        app.suppressAds = true; // no "Startup" interstitial on resume to take the tilt
        controller.pause();
        assertFalse(sensors.hasListener(app));
        controller.resume();
        assertTrue(sensors.hasListener(app));
    }

    @Test
    public void menuOpensAndBackClosesItThenFinishes()
    {
        Slambots app = GameHost.launch().get();
        GameHost.idle(1000);
        key(app, KeyEvent.KEYCODE_MENU);
        assertTrue(ViewManager.getInstance().menuShowing);
        key(app, KeyEvent.KEYCODE_BACK);
        assertFalse(ViewManager.getInstance().menuShowing);
        assertFalse(app.isFinishing());
        // With the menu already closed, Back finishes the activity.
        key(app, KeyEvent.KEYCODE_BACK);
        assertTrue(app.isFinishing());
    }

    @Test
    public void keysAreSwallowedWithin500msOfATouch()
    {
        Slambots app = GameHost.launch().get();
        GameHost.idle(1000);
        app.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0));
        // At 400 ms after the touch both keys are ignored. At 600 ms in total, Menu works again.
        GameHost.idle(400);
        key(app, KeyEvent.KEYCODE_MENU);
        key(app, KeyEvent.KEYCODE_BACK);
        assertFalse(ViewManager.getInstance().menuShowing);
        assertFalse(app.isFinishing());

        GameHost.idle(200);
        key(app, KeyEvent.KEYCODE_MENU);
        assertTrue(ViewManager.getInstance().menuShowing);
    }
}
