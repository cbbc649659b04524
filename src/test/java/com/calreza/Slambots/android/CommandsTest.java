/*
 * Robolectric tests for the commands the game core writes into the frame slots: keeping the screen
 * on, store and social pages, leaderboard scores, achievements, sign-in and sign-out. Signed in,
 * scores and achievements go to the Games client. Signed out, they queue in gamesPending, which
 * survives a relaunch and is sent on the next sign-in. Outcomes are read from started intents,
 * window flags, the banner's gravity and the client's recorded scores and unlocks.
 */
package com.calreza.Slambots.android;

import static com.calreza.Slambots.android.GameHost.command;
import static com.calreza.Slambots.android.GameHost.frame;
import static com.calreza.Slambots.android.GameHost.game;
import static com.calreza.Slambots.android.GameHost.setFrame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.calreza.Slambots.android.free.R;
import com.google.android.gms.games.Games;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class CommandsTest
{
    /**
     * Idling the looper after signIn lets the sign-in finish before the caller goes on.
     */
    static Slambots signedIn()
    {
        Slambots app = GameHost.launch().get();
        app.signIn();
        GameHost.idle(0);
        return app;
    }

    @Test
    public void keepScreenOnSetsTheFlagAndMovesTheBannerToTheTop()
    {
        Slambots app = GameHost.launch().get();
        // FRAME_IDLE needs no command, only a frame. 1 sets keep-screen-on and moves the banner to
        // the top; 0 clears the flag and puts the banner back at the bottom.
        setFrame(GameShared.FRAME_IDLE, 1);
        frame(app, 16);
        assertTrue((app.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) app.findViewById(R.id.ad).getLayoutParams();
        assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL, lp.gravity);

        setFrame(GameShared.FRAME_IDLE, 0);
        frame(app, 16);
        assertEquals(0, app.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, lp.gravity);
    }

    @Test
    public void storeAndSocialCommandsOpenPagesOnce()
    {
        Slambots app = GameHost.launch().get();
        command(app, 1, 0, 0);
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market.android.com", store.getData().getHost());
        // The command slot reads 0 once handled, so the next frame starts no second store page.
        assertEquals(0, game().frameSettings[GameShared.SOUND_COUNT + GameShared.FRAME_COMMAND]);
        frame(app, 16);
        assertNull(shadowOf(app).getNextStartedActivity());

        command(app, 8, 0, 0);
        assertEquals("m.facebook.com", shadowOf(app).getNextStartedActivity().getData().getHost());
    }

    @Test
    public void scoreIsSubmittedWhenSignedIn()
    {
        Slambots app = signedIn();
        // Command 3 carries the score in data and the leaderboard index in data2; index 1 is the
        // jungle swamp board.
        command(app, 3, 500, 1);
        assertEquals(Long.valueOf(500), app.getApiClient().scores.get("leaderboard_jungle_swamp"));
        assertTrue(game().gamesPending.isEmpty());
    }

    @Test
    public void signedOutKeepsOnePendingScorePerLeaderboardRaisedOnlyByAHigherOne()
    {
        Slambots app = GameHost.launch().get();
        // Signed out, 300 after 500 on board 1 leaves one entry at 500. Then 900 raises that
        // entry, and board 2 adds an entry of its own.
        command(app, 3, 500, 1);
        command(app, 3, 300, 1);
        assertEquals(1, game().gamesPending.size());
        assertEquals(500, game().gamesPending.get(0).score);
        command(app, 3, 900, 1);
        command(app, 3, 100, 2);
        assertEquals(2, game().gamesPending.size());
        assertEquals(900, game().gamesPending.get(0).score);
        assertEquals(2, game().gamesPending.get(1).leaderboard_id);

        // Once an entry is marked saved, a lower score still replaces it and clears the mark.
        game().gamesPending.get(0).saved();
        command(app, 3, 50, 1);
        assertEquals(50, game().gamesPending.get(0).score);
        assertFalse(game().gamesPending.get(0).saved);
    }

    @Test
    public void boardCommandsSignInWhenSignedOutAndOpenScreensWhenSignedIn()
    {
        Slambots app = GameHost.launch().get();
        assertEquals(0, ViewManager.getInstance().signInStatus);
        // Here onDrawFrame runs without idling. The status reads 2 while sign-in is under way and
        // 1 after the looper runs, and signed out, command 25 started no screen.
        setFrame(GameShared.FRAME_COMMAND, 25);
        GameHost.renderer(app).onDrawFrame(GameHost.gl);
        assertEquals(2, ViewManager.getInstance().signInStatus);
        GameHost.idle(0);
        assertEquals(1, ViewManager.getInstance().signInStatus);
        assertTrue(app.signedIn());
        assertNull(shadowOf(app).getNextStartedActivityForResult());

        // Board index 2 opens the fire temple board with request code 2. Command 23 uses request
        // code 100, and command 25 opens the achievements screen.
        command(app, 4, 0, 2);
        ShadowActivity.IntentForResult board = shadowOf(app).getNextStartedActivityForResult();
        assertEquals(2, board.requestCode);
        assertEquals("leaderboard_fire_temple", board.intent.getStringExtra(Games.EXTRA_LEADERBOARD_ID));
        command(app, 23, 0, 0);
        assertEquals(100, shadowOf(app).getNextStartedActivityForResult().requestCode);
        command(app, 25, 0, 0);
        assertEquals(Games.ACTION_SHOW_ACHIEVEMENTS, shadowOf(app).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void signOutDialogSignsOutOnYesOnly()
    {
        Slambots app = signedIn();
        command(app, 24, 0, 0);
        // The negative button keeps the player signed in. Only the positive one signs out and sets
        // the status back to 0.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        GameHost.idle(0);
        assertTrue(app.signedIn());

        command(app, 24, 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        GameHost.idle(0);
        assertFalse(app.signedIn());
        assertEquals(0, ViewManager.getInstance().signInStatus);
    }

    @Test
    public void achievementsUnlockWhenSignedInAndQueueOncePerIdWhenSignedOut()
    {
        Slambots app = GameHost.launch().get();
        // Two frames with the same achievement set still queue one entry. After sign-in the queued
        // one is unlocked, and a new unlock goes straight to the client, adding nothing to
        // gamesPending.
        game().unlockAchievements[GameShared.ACH_COIN100] = 1;
        frame(app, 16);
        frame(app, 16);
        assertEquals(1, game().gamesPending.size());
        assertEquals(GameShared.ACH_COIN100, game().gamesPending.get(0).achievement_id);

        app.signIn();
        GameHost.idle(0);
        assertTrue(app.getApiClient().unlocked.contains("achievement_100_coins"));
        game().unlockAchievements[GameShared.ACH_COLIN] = 1;
        frame(app, 16);
        assertTrue(app.getApiClient().unlocked.contains("achievement_drifter_appreciation_society"));
        assertEquals(1, game().gamesPending.size());
    }

    @Test
    public void pendingEntriesAreKeptAcrossLaunchesAndSentOnSignIn()
    {
        ActivityController<Slambots> controller = GameHost.launch();
        Slambots app = controller.get();
        game().unlockAchievements[GameShared.ACH_SLAM] = 1;
        // An achievement, a score of 700 for board 0 and a record of 4000 in FRAME_RECORD3 are set
        // while signed out. After pausing and relaunching there are two pending entries, the score
        // second, and sign-in also posts the 4000 to the fire temple board.
        command(app, 3, 700, 0);
        setFrame(GameShared.FRAME_RECORD3, 4000);
        frame(app, 16);
        controller.pause();

        controller = GameHost.launch();
        app = controller.get();
        assertEquals(2, game().gamesPending.size());
        assertEquals(700, game().gamesPending.get(1).score);
        app.signIn();
        GameHost.idle(0);
        assertEquals(1, ViewManager.getInstance().signInStatus);
        assertTrue(app.getApiClient().unlocked.contains("achievement_slam"));
        assertEquals(Long.valueOf(700), app.getApiClient().scores.get("leaderboard_robot_factory"));
        assertEquals(Long.valueOf(4000), app.getApiClient().scores.get("leaderboard_fire_temple"));
        controller.pause();

        // After a signed-in run is paused, the next launch has nothing pending and its sign-in
        // posts no fire temple score.
        app = GameHost.launch().get();
        assertTrue(game().gamesPending.isEmpty());
        app.signIn();
        GameHost.idle(0);
        assertFalse(app.getApiClient().scores.containsKey("leaderboard_fire_temple"));
    }

    @Test
    public void leaderboardAndAchievementIdsOutsideTheirRangesDoNothing()
    {
        Slambots app = signedIn();
        // Board 3, achievement 28 and board 7 are out of range and record nothing.
        // showLeaderboard(7) opens the screen with request code 100, as command 23 does.
        app.logScore(3, 10);
        app.logAchievement(28);
        app.showLeaderboard(7);
        assertTrue(app.getApiClient().scores.isEmpty());
        assertTrue(app.getApiClient().unlocked.isEmpty());
        assertEquals(100, shadowOf(app).getNextStartedActivityForResult().requestCode);
    }
}
