package com.calreza.Slambots.android;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;

import dalvik.system.CloseGuard;

import java.lang.reflect.Proxy;
import java.time.Duration;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host's part, for the start and the tests: Android's media service, the accelerometer, the
 * GL driver, and the game core, which writes the frame slots and lets the renderer draw.
 */
class GameHost
{
    static int textureNames = 0;

    static final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class},
            (proxy, method, args) ->
            {
                if (method.getName().equals("glGenTextures"))
                    ((int[]) args[1])[(Integer) args[2]] = ++textureNames;
                return method.getReturnType() == int.class ? 0 : null;
            });

    /**
     * Launches the app as Android does, through resume and window focus.
     */
    static ActivityController<Slambots> launch()
    {
        ViewManager.instance = null;
        // loadSounds leaves its asset descriptors to the collector; their leak reports are noise here.
        CloseGuard.setEnabled(false);
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        SensorManager sm = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sm).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        return Robolectric.buildActivity(Slambots.class).setup().windowFocusChanged(true);
    }

    static GameShared game()
    {
        return ViewManager.getInstance().gameData;
    }

    static OpenGLRenderer renderer(Slambots activity)
    {
        return ReflectionHelpers.getField(activity.view, "mRenderer");
    }

    static void setFrame(int slot, int value)
    {
        game().frameSettings[GameShared.SOUND_COUNT + slot] = value;
    }

    /**
     * Lets ms pass, draws a frame, then runs the work it posted to the UI thread.
     */
    static void frame(Slambots activity, long ms)
    {
        idle(ms);
        renderer(activity).onDrawFrame(gl);
        idle(0);
    }

    static void command(Slambots activity, int command, int data, int data2)
    {
        setFrame(GameShared.FRAME_COMMAND, command);
        setFrame(GameShared.FRAME_COMMANDDATA, data);
        setFrame(GameShared.FRAME_COMMANDDATA2, data2);
        frame(activity, 16);
    }

    static void idle(long ms)
    {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
