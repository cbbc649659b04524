package com.google.android.gms.common.api;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the Play services client: keeps in memory what the game sent, the best score per
 * leaderboard id and the unlocked achievement ids.
 */
public class GoogleApiClient
{
    public final Map<String, Long> scores = new HashMap<String, Long>();
    public final Set<String> unlocked = new HashSet<String>();
}
