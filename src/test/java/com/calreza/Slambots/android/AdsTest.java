/*
 * Robolectric tests for the activity's ad paths: the banner's visibility and lifecycle, the
 * interstitial shown on resume and its hold on tilt, the interstitial command's request count, and
 * the rewarded video command. Each test launches through GameHost, drives the game by writing
 * command slots and drawing a frame, and reads the results back from the shared game data.
 */
package com.calreza.Slambots.android;

import static com.calreza.Slambots.android.GameHost.command;
import static com.calreza.Slambots.android.GameHost.game;
import static com.calreza.Slambots.android.GameHost.setFrame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.calreza.Slambots.android.free.R;
import com.chartboost.sdk.Chartboost;
import com.google.android.gms.ads.AdView;
import com.unity3d.ads.android.UnityAds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AdsTest
{
    @Test
    public void bannerShowsHidesAndFollowsTheActivity()
    {
        ActivityController<Slambots> controller = GameHost.launch();
        Slambots app = controller.get();
        AdView ad = app.findViewById(R.id.ad);
        // The visibility is read only after idle(0) runs the work posted to the UI thread.
        app.hideAd();
        GameHost.idle(0);
        assertEquals(View.INVISIBLE, ad.getVisibility());
        assertFalse(app.adShowing);
        app.showAd();
        GameHost.idle(0);
        assertEquals(View.VISIBLE, ad.getVisibility());
        // hideAdmob hides the view but, unlike hideAd, leaves adShowing true.
        app.hideAdmob();
        assertEquals(View.INVISIBLE, ad.getVisibility());
        assertTrue(app.adShowing);

        // The banner follows the activity: pause and resume toggle its paused flag, and destroy
        // reaches it after pause and stop.
        controller.pause();
        assertTrue(ad.paused);
        controller.resume();
        assertFalse(ad.paused);
        controller.pause().stop().destroy();
        assertTrue(ad.destroyed);
    }

    @Test
    public void startupInterstitialShowsOnResumeStopsTiltAndClosesOnBack()
    {
        ActivityController<Slambots> controller = GameHost.launch();
        Slambots app = controller.get();
        // Launch caches a "Game Over" interstitial, and a pause and resume shows it. Tilt stays
        // off until Back closes it, which also leaves interstitial at 3.
        assertTrue(Chartboost.hasInterstitial("Game Over"));
        controller.pause().resume();
        assertTrue(app.showingInterstitial);
        assertFalse(app.tilting);

        assertTrue(app.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null));
        assertFalse(app.showingInterstitial);
        assertTrue(app.tilting);
        assertEquals(3, game().interstitial);
    }

    @Test
    public void noStartupInterstitialOnResumeAfterATap()
    {
        ActivityController<Slambots> controller = GameHost.launch();
        Slambots app = controller.get();
        // A tap on an ad sets clickedInterstitial, and the next resume clears the flag instead of
        // showing an interstitial.
        app.clickedInterstitial = true;
        controller.pause().resume();
        assertFalse(app.showingInterstitial);
        assertFalse(app.clickedInterstitial);
    }

    @Test
    public void interstitialCommandFollowsItsRule()
    {
        Slambots app = GameHost.launch().get();
        // With interstitial 3, the first command only raises requests from 0 to 1. With requests
        // set to 3, the next command resets the count to 0 and shows one.
        game().interstitial = 3;
        command(app, 5, 0, 0);
        assertEquals(1, game().requests);
        assertFalse(app.showingInterstitial);

        game().requests = 3;
        command(app, 5, 0, 0);
        assertEquals(0, game().requests);
        assertTrue(app.showingInterstitial);
    }

    @Test
    public void interstitialRefusedWhileScreenKeptOnOrAdsSuppressed()
    {
        Slambots app = GameHost.launch().get();
        game().requests = 2;
        // With FRAME_IDLE at 1, the command clears the count but shows nothing. With suppressAds
        // set, it also shows nothing.
        setFrame(GameShared.FRAME_IDLE, 1);
        command(app, 5, 0, 0);
        assertEquals(0, game().requests);
        assertFalse(app.showingInterstitial);

        setFrame(GameShared.FRAME_IDLE, 0);
        app.suppressAds = true;
        game().requests = 2;
        command(app, 5, 0, 0);
        assertFalse(app.showingInterstitial);
    }

    @Test
    public void videoCommandsRewardCoinsOrDoublerTurns()
    {
        Slambots app = GameHost.launch().get();
        // Data 0 adds 100 coins. Data 1 gives 3 doubler turns, leaves the coins as they were, sets
        // clickedInterstitial, and the music is playing afterward.
        command(app, 6, 0, 0);
        assertEquals(100, game().coinsToAdd);
        command(app, 6, 1, 0);
        assertEquals(3, game().doublerTurns);
        assertEquals(100, game().coinsToAdd);
        assertTrue(app.clickedInterstitial);
        assertTrue(game().audioPlayer.isPlaying());
    }

    @Test
    public void noVideosShowsADialog()
    {
        Slambots app = GameHost.launch().get();
        // With no videos ready, no turns are granted and an alert tells the player.
        UnityAds.videosReady = false;
        command(app, 6, 1, 0);
        assertEquals(0, game().doublerTurns);
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("No videos available"));
    }

    @Test
    public void skippedVideoRewardsNothingAndMusicStopsWhileOneShows()
    {
        Slambots app = GameHost.launch().get();
        // onShow stops the music and onHide restarts it. A completion flagged true grants no
        // coins, no turns and no click mark.
        app.onShow();
        assertFalse(game().audioPlayer.isPlaying());
        app.onVideoCompleted(UnityAds.DEFAULT_REWARD_ITEM, true);
        app.onHide();
        assertTrue(game().audioPlayer.isPlaying());
        assertEquals(0, game().doublerTurns);
        assertEquals(0, game().coinsToAdd);
        assertFalse(app.clickedInterstitial);
    }
}
