/*
 * Keeps scores and unlocks only in the client's in-memory maps, holding the highest score per
 * leaderboard id, unlike Play Games, which sends them to its servers.
 */
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Stand-in for the Play Games leaderboards and achievements: the intents say what they would
 * show; scores and unlocks are kept in the client.
 */
public final class Games
{
    public static final String ACTION_SHOW_LEADERBOARD = "games.SHOW_LEADERBOARD";
    public static final String ACTION_SHOW_ACHIEVEMENTS = "games.SHOW_ACHIEVEMENTS";
    public static final String EXTRA_LEADERBOARD_ID = "leaderboard_id";

    public static final class Leaderboards
    {
        public static Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId)
        {
            return new Intent(ACTION_SHOW_LEADERBOARD).putExtra(EXTRA_LEADERBOARD_ID, leaderboardId);
        }

        public static Intent getAllLeaderboardsIntent(GoogleApiClient client)
        {
            return new Intent(ACTION_SHOW_LEADERBOARD);
        }

        public static void submitScore(GoogleApiClient client, String leaderboardId, long score)
        {
            Long best = client.scores.get(leaderboardId);
            if (best == null || score > best)
                client.scores.put(leaderboardId, score);
        }
    }

    public static final class Achievements
    {
        public static Intent getAchievementsIntent(GoogleApiClient client)
        {
            return new Intent(ACTION_SHOW_ACHIEVEMENTS);
        }

        public static void unlock(GoogleApiClient client, String achievementId)
        {
            client.unlocked.add(achievementId);
        }
    }
}
