package com.calreza.Slambots.android;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.SystemClock;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Makes the game data at launch and drives it from the GL thread: textures on each new surface,
 * an update and a render each frame.
 */
public class OpenGLRenderer implements GLSurfaceView.Renderer
{
    GameShared gameData;
    long lastFrameTime;

    public OpenGLRenderer(Context context)
    {
        gameData = new GameShared(context);
        ViewManager.getInstance().gameData = gameData;
        // The frame slots start from the saved settings.
        gameData.initFrameSettings();
        gameData.startMusic();
        lastFrameTime = SystemClock.uptimeMillis();
    }

    public void onSurfaceCreated(GL10 gl, EGLConfig config)
    {
        gameData.loadTextures(gl);
    }

    public void onSurfaceChanged(GL10 gl, int width, int height)
    {
        gl.glViewport(0, 0, width, height);
    }

    public void onDrawFrame(GL10 gl)
    {
        long now = SystemClock.uptimeMillis();
        // The time spent paused is skipped, not passed to the next update.
        if (!ViewManager.getInstance().paused)
        {
            gameData.update((now - lastFrameTime) / 1000f);
        }
        lastFrameTime = now;
        gameData.render(gl);
    }
}
