/*
 * Robolectric tests of what a launch sets up: window, orientation, views, sensor listener, default
 * settings, sounds, font table, music and ads. They also check that slot settings and the sound
 * and music switches survive a pause and a new launch. Window focus gates the game clock, and a
 * new GL surface reuses the main texture object and opens the menu.
 */
package com.calreza.Slambots.android;

import static com.calreza.Slambots.android.GameHost.frame;
import static com.calreza.Slambots.android.GameHost.game;
import static com.calreza.Slambots.android.GameHost.setFrame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.hardware.SensorManager;
import android.opengl.GLSurfaceView;
import android.view.View;
import android.view.WindowManager;

import com.calreza.Slambots.android.free.R;
import com.chartboost.sdk.Chartboost;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest
{
    @Test
    public void launchSetsUpScreenInputGameAndServices()
    {
        Slambots app = GameHost.launch().get();
        GameShared game = game();

        assertTrue((app.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, app.getRequestedOrientation());
        assertTrue(app.findViewById(R.id.glSurface) instanceof GLSurfaceView);
        assertEquals(View.VISIBLE, app.<AdView>findViewById(R.id.ad).getVisibility());
        assertTrue(shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).hasListener(app));
        assertSame(game, GameHost.renderer(app).gameData);

        // Volume slots count thousandths, so 800 means a volume of .8.
        assertEquals(800, game.frameSettings[GameShared.SOUND_COUNT + GameShared.FRAME_VOLUME]);
        assertEquals(500, game.frameSettings[GameShared.SOUND_COUNT + GameShared.FRAME_MUSIC_VOLUME]);
        assertTrue(game.soundLoaded);
        assertEquals(72, game.gameFontConfig.length);
        assertEquals(16f, game.gameFontConfig[71], 0f);
        assertTrue(game.audioPlayer.isPlaying());
        assertTrue(Chartboost.hasInterstitial("Startup"));
        assertEquals(1, game.videosAvailable);
    }

    @Test
    public void settingsSavedOnPauseAreRestoredOnNextLaunch()
    {
        ActivityController<Slambots> first = GameHost.launch();
        // The slots are written and one frame copies them into the game, with the switches off.
        // Pausing stores them, and the second launch reads back volumes of .3 and .2, the records,
        // the coins and the slot values.
        setFrame(GameShared.FRAME_VOLUME, 300);
        setFrame(GameShared.FRAME_MUSIC_VOLUME, 200);
        setFrame(GameShared.FRAME_RECORD1, 10);
        setFrame(GameShared.FRAME_RECORD2, 20);
        setFrame(GameShared.FRAME_RECORD3, 30);
        setFrame(GameShared.FRAME_EARNEDCOINS, 55);
        frame(first.get(), 16);
        game().setSoundOn(false);
        game().setMusicOn(false);
        first.pause().stop();

        GameHost.launch();
        GameShared game = game();
        assertEquals(.3f, game.soundVolume, 1e-6f);
        assertEquals(.2f, game.musicVolume, 1e-6f);
        assertFalse(game.soundOn());
        assertFalse(game.musicOn());
        // Sound off at launch leaves the sounds unloaded.
        assertFalse(game.soundLoaded);
        assertEquals(30, game.records[2]);
        assertEquals(55, game.earnedCoins);
        assertEquals(20, game.frameSettings[GameShared.SOUND_COUNT + GameShared.FRAME_RECORD2]);
        assertEquals(200, game.frameSettings[GameShared.SOUND_COUNT + GameShared.FRAME_MUSIC_VOLUME]);
        assertEquals(55, game.frameSettings[GameShared.SOUND_COUNT + GameShared.FRAME_EARNEDCOINS]);
    }

    @Test
    public void framesAdvanceTheTimerUnlessTheWindowLostFocus()
    {
        ActivityController<Slambots> controller = GameHost.launch();
        Slambots app = controller.get();
        frame(app, 16);
        double start = game().timer;
        // A 250 ms frame adds .25 s to the timer. With focus lost the game pauses, the music stops
        // and the next 250 ms are skipped. After focus returns, a 100 ms frame puts the timer .35
        // s past the start.
        frame(app, 250);
        assertEquals(start + .25, game().timer, 1e-6);

        controller.windowFocusChanged(false);
        assertTrue(ViewManager.getInstance().paused);
        assertFalse(game().audioPlayer.isPlaying());
        frame(app, 250);
        assertEquals(start + .25, game().timer, 1e-6);

        controller.windowFocusChanged(true);
        assertTrue(game().audioPlayer.isPlaying());
        frame(app, 100);
        assertEquals(start + .35, game().timer, 1e-6);
    }

    @Test
    public void newSurfaceKeepsTheTextureObjectAndReturnsToTheMenu()
    {
        Slambots app = GameHost.launch().get();
        // Each onSurfaceCreated loads the textures again. The GL proxy hands out rising names, so
        // the same Texture2D object gets the next name, and the menu opens.
        GameHost.renderer(app).onSurfaceCreated(GameHost.gl, null);
        Texture2D texture = game().mainTexture;
        int firstName = texture.name;
        assertFalse(ViewManager.getInstance().menuShowing);

        GameHost.renderer(app).onSurfaceCreated(GameHost.gl, null);
        assertSame(texture, game().mainTexture);
        assertEquals(firstName + 1, texture.name);
        assertTrue(ViewManager.getInstance().menuShowing);
    }
}
