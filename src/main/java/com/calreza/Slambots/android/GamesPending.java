/*
 * Stores one leaderboard score or achievement unlock waiting to be sent; the constructor used sets
 * achievement, and saved marks entries already sent so saveState skips them.
 */
package com.calreza.Slambots.android;

public class GamesPending {
    boolean achievement = false;
    int leaderboard_id = -1;
    int score = -1;
    int achievement_id = -1;
    float achievement_progress = 100f;
    boolean saved = false;

    GamesPending(int achievementID)
    {
        achievement = true;
        achievement_id = achievementID;
    }

    GamesPending(int leaderboardID, int score)
    {
        this.score = score;
        leaderboard_id = leaderboardID;        
    }

    void saved()
    {
        saved = true;
    }
}
