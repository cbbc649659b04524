/*
 * Runs one launch, creates a surface, draws three frames and prints a summary instead of
 * asserting. It reports the finishing state, keep-screen-on, the banner's visibility and edge,
 * sounds, music, sign-in status, records, coins, the main texture's GL name and the game timer.
 */
package com.calreza.Slambots.android;

import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.calreza.Slambots.android.free.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the game as its users do: Android (here Robolectric) launches Slambots, the GL driver
 * makes a surface and draws a few frames. Prints what the app then holds.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchSlambots
{
    @Test
    public void start()
    {
        Slambots app = GameHost.launch().get();
        OpenGLRenderer renderer = GameHost.renderer(app);
        // The surface calls come before the frames, so the main texture has a GL name when it is
        // printed.
        renderer.onSurfaceCreated(GameHost.gl, null);
        renderer.onSurfaceChanged(GameHost.gl, 480, 800);
        for (int i = 0; i < 3; i++)
            GameHost.frame(app, 16);

        GameShared game = GameHost.game();
        View ad = app.findViewById(R.id.ad);
        // Only the vertical bits are kept, so TOP | CENTER_HORIZONTAL compares equal to TOP.
        int gravity = ((FrameLayout.LayoutParams) ad.getLayoutParams()).gravity & Gravity.VERTICAL_GRAVITY_MASK;
        System.out.println("launched: " + app.getClass().getName() + (app.isFinishing() ? " (finishing)" : " (running)"));
        System.out.println("keep screen on: " + ((app.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0));
        System.out.println("banner: " + (ad.getVisibility() == View.VISIBLE ? "shown" : "hidden") + " at the " + (gravity == Gravity.TOP ? "top" : "bottom"));
        // The sounds are reported as all loaded or none.
        System.out.println("sounds loaded: " + (game.soundLoaded ? GameShared.SOUND_COUNT : 0) + " of " + GameShared.SOUND_COUNT);
        System.out.println("music: " + (game.audioPlayer != null && game.audioPlayer.isPlaying() ? "playing" : "stopped") + ", volume " + game.musicVolume);
        System.out.println("sign-in status: " + ViewManager.getInstance().signInStatus);
        System.out.println("records: " + game.records[0] + " " + game.records[1] + " " + game.records[2] + ", earned coins: " + game.earnedCoins);
        System.out.println("main texture: GL name " + game.mainTexture.name + ", game timer " + game.timer + " s");
    }
}
