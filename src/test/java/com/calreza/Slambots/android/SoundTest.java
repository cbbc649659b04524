/*
 * Robolectric tests of sound effects and music. Effect slots sit at the front of frameSettings,
 * indexed by sound id, and a frame plays each nonzero slot with its value choosing the pitch. The
 * tests read what the shadow SoundPool recorded and cover the coin-sound limit, sound off, looped
 * sounds, and music driven by its volume slot, its switch and window focus.
 */
package com.calreza.Slambots.android;

import static com.calreza.Slambots.android.GameHost.frame;
import static com.calreza.Slambots.android.GameHost.game;
import static com.calreza.Slambots.android.GameHost.setFrame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SoundTest
{
    /**
     * Reads the shadow pool's private playback list, which grows across frames, by reflection.
     */
    static List<ShadowSoundPool.Playback> played()
    {
        return ReflectionHelpers.getField(shadowOf(game().soundPool), "playedSounds");
    }

    /**
     * Sets one slot and plays it in a 200 ms frame. It then clears the slot so later frames stay
     * quiet and returns the newest playback's rate.
     */
    static float playSlot(Slambots app, int sound, int value)
    {
        game().frameSettings[sound] = value;
        frame(app, 200);
        game().frameSettings[sound] = 0;
        return played().get(played().size() - 1).rate;
    }

    @Test
    public void soundSlotPlaysItsSoundAtNormalPitch()
    {
        Slambots app = GameHost.launch().get();
        assertEquals(1f, playSlot(app, GameShared.SOUND_BUY, 1), 0f);
        assertEquals(1, played().size());
        assertEquals(.8f, played().get(0).leftVolume, 1e-6f);
    }

    @Test
    public void pitchRisesPerStepAndStopsAtTwelve()
    {
        Slambots app = GameHost.launch().get();
        // Value 1 plays at rate 1 and value 2 at .9, and each step after that adds .05. So 12
        // gives .9 + 10 × .05 = 1.4, and 40 stays at 1.4.
        assertEquals(.9f, playSlot(app, GameShared.SOUND_BUY, 2), 1e-6f);
        assertEquals(1.4f, playSlot(app, GameShared.SOUND_BUY, 12), 1e-6f);
        assertEquals(1.4f, playSlot(app, GameShared.SOUND_BUY, 40), 1e-6f);
    }

    @Test
    public void coinSoundsPlayAtMostOncePerTenthOfASecond()
    {
        Slambots app = GameHost.launch().get();
        // Both slots stay set. The first 16 ms frame plays coin and buy, and the next two play buy
        // only, for 4. A 100 ms frame then plays both again, for 6.
        frame(app, 200);
        game().frameSettings[GameShared.SOUND_COIN] = 1;
        game().frameSettings[GameShared.SOUND_BUY] = 1;
        frame(app, 16);
        frame(app, 16);
        frame(app, 16);
        assertEquals(4, played().size());
        frame(app, 100);
        assertEquals(6, played().size());
    }

    @Test
    public void soundOffIsSilentAndLoadsSoundsWhenFirstTurnedOn()
    {
        // Preference key "2" holds the sound switch; false starts the game with sound off.
        RuntimeEnvironment.getApplication().getSharedPreferences("com.calreza.Slambots.settings", Context.MODE_PRIVATE)
                .edit().putBoolean("2", false).commit();
        Slambots app = GameHost.launch().get();
        assertFalse(game().soundLoaded);
        game().frameSettings[GameShared.SOUND_BUY] = 1;
        frame(app, 200);
        // Neither the slot nor loopSound plays while sound is off. Turning it on loads the sounds,
        // and the next frame plays the slot that is still set.
        game().loopSound(GameShared.SOUND_SPRING);
        assertEquals(0, played().size());

        game().setSoundOn(true);
        assertTrue(game().soundLoaded);
        frame(app, 200);
        assertEquals(1, played().size());
    }

    @Test
    public void loopSoundLoopsOnceUntilStopped()
    {
        GameHost.launch();
        // A second loopSound while one loops starts nothing, and loop -1 repeats forever.
        // stopSound zeroes its stopRefs entry, after which loopSound plays again.
        game().loopSound(GameShared.SOUND_SPRING);
        game().loopSound(GameShared.SOUND_SPRING);
        assertEquals(1, played().size());
        assertEquals(-1, played().get(0).loop);

        game().stopSound(GameShared.SOUND_SPRING);
        assertEquals(0, game().stopRefs[GameShared.SOUND_SPRING]);
        game().loopSound(GameShared.SOUND_SPRING);
        assertEquals(2, played().size());
    }

    @Test
    public void musicLoopsAndVolumeZeroStopsIt()
    {
        Slambots app = GameHost.launch().get();
        assertTrue(game().audioPlayer.isLooping());
        // Music volume 0 stops the player, and 400 restarts it at .4.
        setFrame(GameShared.FRAME_MUSIC_VOLUME, 0);
        frame(app, 16);
        assertFalse(game().audioPlayer.isPlaying());
        setFrame(GameShared.FRAME_MUSIC_VOLUME, 400);
        frame(app, 16);
        assertTrue(game().audioPlayer.isPlaying());
        assertEquals(.4f, game().musicVolume, 1e-6f);
    }

    @Test
    public void musicOffKeepsTheWishToPlayAndStaysOffThroughFocus()
    {
        ActivityController<Slambots> controller = GameHost.launch();
        game().setMusicOn(false);
        assertFalse(game().audioPlayer.isPlaying());
        controller.windowFocusChanged(false).windowFocusChanged(true);
        assertFalse(game().audioPlayer.isPlaying());

        game().setMusicOn(true);
        assertTrue(game().audioPlayer.isPlaying());
    }

    @Test
    public void musicStartsWhenTurnedOnAfterLaunchingWithMusicOff()
    {
        // Key "3" holds the music switch. Launching with it off makes no player until music is
        // turned on.
        RuntimeEnvironment.getApplication().getSharedPreferences("com.calreza.Slambots.settings", Context.MODE_PRIVATE)
                .edit().putBoolean("3", false).commit();
        GameHost.launch();
        assertEquals(null, game().audioPlayer);
        game().setMusicOn(true);
        assertTrue(game().audioPlayer.isPlaying());
    }

    @Test
    public void framesSetVolumesRecordsCoinsAndDeductBonuses()
    {
        Slambots app = GameHost.launch().get();
        // One frame copies the volume, record and coin slots. The bonus slots are deducted: 100
        // from coinsToAdd leaves 0, and one doubler turn from 3 leaves 2.
        game().coinsToAdd = 100;
        game().doublerTurns = 3;
        setFrame(GameShared.FRAME_VOLUME, 250);
        setFrame(GameShared.FRAME_RECORD1, 1234);
        setFrame(GameShared.FRAME_EARNEDCOINS, 77);
        setFrame(GameShared.FRAME_COINBONUS, 100);
        setFrame(GameShared.FRAME_DOUBLERTURNS, 1);
        frame(app, 16);

        assertEquals(.25f, game().soundVolume, 1e-6f);
        assertEquals(1234, game().records[0]);
        assertEquals(77, game().earnedCoins);
        assertEquals(0, game().coinsToAdd);
        assertEquals(2, game().doublerTurns);
    }
}
