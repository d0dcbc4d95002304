// Stand-in for play-services-games, which is not served and needs the game server: keeps each
// account's best score per leaderboard for the life of the process, as the server would.
package com.google.android.gms.games;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class LeaderboardsClient {

    private static final String TAG = "LeaderboardsClient";
    private static final String ACTION_SHOW_LEADERBOARD = "com.google.android.gms.games.SHOW_LEADERBOARD";

    /** account name -> leaderboard id -> best score */
    private static final Map<String, Map<String, Long>> BEST_SCORES = new HashMap<>();

    private final String accountName;

    LeaderboardsClient(GoogleSignInAccount account) {
        this.accountName = account.getEmail();
    }

    /**
     * Only a score better than the account's best is kept.
     */
    public void submitScore(String leaderboardId, long score) {
        synchronized (BEST_SCORES) {
            Map<String, Long> scores = BEST_SCORES.computeIfAbsent(accountName, k -> new HashMap<>());
            scores.merge(leaderboardId, score, Math::max);
        }
        Log.d(TAG, accountName + " submitted " + score + " to " + leaderboardId);
    }

    /**
     * The intent names the leaderboard and, once the account has one, carries its best score.
     */
    public Task<Intent> getLeaderboardIntent(String leaderboardId) {
        Intent intent = new Intent(ACTION_SHOW_LEADERBOARD).putExtra("leaderboardId", leaderboardId);
        synchronized (BEST_SCORES) {
            Map<String, Long> scores = BEST_SCORES.get(accountName);
            Long best = scores == null ? null : scores.get(leaderboardId);
            if (best != null) {
                intent.putExtra("score", best.longValue());
            }
        }
        return Tasks.forResult(intent);
    }
}
