// Stand-in for play-services-games, which is not served and needs the game server: keeps each
// account's achievement steps for the life of the process; unlocks are only logged.
package com.google.android.gms.games;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class AchievementsClient {

    private static final String TAG = "AchievementsClient";
    private static final String ACTION_SHOW_ACHIEVEMENTS = "com.google.android.gms.games.SHOW_ACHIEVEMENTS";

    /** account name -> achievement id -> steps */
    private static final Map<String, Map<String, Integer>> STEPS = new HashMap<>();

    private final String accountName;

    AchievementsClient(GoogleSignInAccount account) {
        this.accountName = account.getEmail();
    }

    public void unlock(String id) {
        Log.d(TAG, accountName + " unlocked " + id);
    }

    public void increment(String id, int numSteps) {
        synchronized (STEPS) {
            STEPS.computeIfAbsent(accountName, k -> new HashMap<>()).merge(id, numSteps, Integer::sum);
        }
        Log.d(TAG, accountName + " incremented " + id + " by " + numSteps);
    }

    /**
     * Steps only grow: a lower value than the stored one is ignored.
     */
    public void setSteps(String id, int numSteps) {
        synchronized (STEPS) {
            STEPS.computeIfAbsent(accountName, k -> new HashMap<>()).merge(id, numSteps, Math::max);
        }
        Log.d(TAG, accountName + " set " + id + " to at least " + numSteps);
    }

    /**
     * Extra "steps": a Bundle of id to steps.
     */
    public Task<Intent> getAchievementsIntent() {
        Intent intent = new Intent(ACTION_SHOW_ACHIEVEMENTS);
        synchronized (STEPS) {
            Bundle steps = new Bundle();
            Map<String, Integer> accountSteps = STEPS.get(accountName);
            if (accountSteps != null) {
                for (Map.Entry<String, Integer> entry : accountSteps.entrySet()) {
                    steps.putInt(entry.getKey(), entry.getValue());
                }
            }
            intent.putExtra("steps", steps);
        }
        return Tasks.forResult(intent);
    }
}
