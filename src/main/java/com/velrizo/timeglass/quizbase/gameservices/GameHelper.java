/*
 * Wraps Google Play Games sign-in and the achievement, leaderboard and saved-game clients for one
 * Activity. Construct it with the activity, then call setup before onStart,
 * beginUserInitiatedSignIn or signOut, because they use the client and listener that setup stores.
 * onStart either signs in silently with a remembered account or opens the interactive sign-in
 * form, whose result must be passed back through onActivityResult so the listener hears success or
 * failure. Each game action looks up the last signed-in account on every call and does nothing
 * when there is none.
 */
package com.velrizo.timeglass.quizbase.gameservices;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesClient;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.tasks.Task;
import com.velrizo.timeglass.quizbase.Logger;
import com.velrizo.timeglass.quizbase.R;
import com.velrizo.timeglass.quizbase.analytics.EventName;
import com.velrizo.timeglass.quizbase.analytics.GoogleAnalyticsUtils;
import com.velrizo.timeglass.quizbase.game.GameState;
import com.velrizo.timeglass.quizbase.utils.Utils;

public class GameHelper {
    private Activity activity;
    /**
     * The Drive app-folder scope is requested on top of the default games sign-in; the same
     * options feed both the setup client and the silent sign-in in onStart.
     */
    private GoogleSignInOptions signInOptions = new GoogleSignInOptions
            .Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN)
            .requestScopes(Drive.SCOPE_APPFOLDER)
            .build();
    private GoogleSignInClient googleSignInClient;

    /**
     * Stays null until setup runs, and the sign-in callbacks call it without a null check.
     */
    private GameHelperListener gameHelperListener = null;

    public void setup(GameHelperListener gameHelperListener) {
        // Create the client used to sign in.
        googleSignInClient = GoogleSignIn.getClient(activity, signInOptions);
        this.gameHelperListener = gameHelperListener;
    }

    /**
     * Links the startActivityForResult call in beginUserInitiatedSignIn to the check in
     * onActivityResult; results with any other request code are ignored there.
     */
    private static final int RC_SIGN_IN = 9001;

    public interface GameHelperListener {
        void onSignInFailed();

        void onSignInSucceeded();
    }

    public GameHelper(Activity activity) {
        this.activity = activity;
    }

    public void onStart() {
        if (!Utils.isGooglePlayAvailable(activity)) {
            return;
        }
        // Auto sign-in happens only while this stored flag is set; a failed silent attempt clears
        // it below.
        if (GameState.isLogInOnStartup()) {
            Logger.log("should connect on start");
            // Check if the user is already signed in
            GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(activity);
            if (account != null) {
                // Try to sign in the user silently.
                Logger.log("user recognized, logging in silently");
                GoogleSignIn.getClient(activity, signInOptions)
                        .silentSignIn()
                        .addOnFailureListener(e -> {
                            Logger.log("Cannot log in automatically", e);
                        })
                        .addOnCompleteListener(activity, task -> {
                            if (task.isSuccessful()) {
                                gameHelperListener.onSignInSucceeded();
                            } else {
                                Logger.log("Cannot log in automatically");
                                // Clearing the flag stops later launches from retrying automatic
                                // sign-in until something sets it again.
                                GameState.setLogInOnStartup(false);
                            }
                        });
            } else {
                // Show the interactive sign-in form.
                Logger.log("first launch, main login dialog process");
                // No remembered account, so the form is shown; its outcome arrives later through
                // onActivityResult.
                beginUserInitiatedSignIn();
            }
        }
    }

    public void onStop() {
    }

    /**
     * responseCode is not consulted; success or failure is read from the task built from the
     * returned intent.
     */
    public void onActivityResult(int requestCode, int responseCode, Intent intent) {
        if (requestCode == RC_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(intent);
            handleSignInResult(task);
        }
    }

    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            // getResult throws ApiException when sign-in failed or was cancelled; the account
            // itself is discarded because other methods fetch it again with
            // getLastSignedInAccount.
            completedTask.getResult(ApiException.class);
            // Signed in successfully
            gameHelperListener.onSignInSucceeded();
        } catch (ApiException e) {
            Logger.log("handleSignInResult error", e);
            gameHelperListener.onSignInFailed();
        }
    }

    /**
     * The outcome is only logged; the log-in-on-startup flag is left unchanged.
     */
    public void signOut() {
        googleSignInClient.signOut()
                .addOnCompleteListener(activity, task -> {
                    Logger.log("logged out successfully");
                }).addOnFailureListener(activity, e -> {
                    Logger.log("signOut error", e);
                });
    }

    public void beginUserInitiatedSignIn() {
        // Any exception, including one raised when setup has not run yet, is reported to analytics
        // instead of being thrown to the caller.
        try {
            Intent signInIntent = googleSignInClient.getSignInIntent();
            activity.startActivityForResult(signInIntent, RC_SIGN_IN);
        } catch (Exception e) {
            GoogleAnalyticsUtils.trackBug("Cannot show login form", e);
        }
    }

    public void updateScore(int score) {
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(activity);
        // Scores of zero or below are never submitted; all scores go to the single leaderboard
        // named by the string resource.
        if (account != null && score > 0) {
            try {
                Games.getLeaderboardsClient(activity, account).submitScore(activity.getString(R.string.leaderboard_high_scores), score);
            } catch (Exception e) {
                Logger.log("Score update error", e);
            }
        }
    }

    public void unlockAchievement(int achievementResId) {
        Logger.log("Unlocking achievement");
        try {
            GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(activity);
            if (account != null) {
                // Popups are anchored before unlocking so the unlock notification appears over
                // this activity.
                setupPopupView(account);
                String achievement = activity.getString(achievementResId);
                Games.getAchievementsClient(activity, account).unlock(achievement);
                // The analytics event is sent only if the unlock call returned without throwing;
                // the unlock task itself is not awaited.
                GoogleAnalyticsUtils.trackEvent(EventName.ACHIEVEMENT, achievement);
                Logger.log("Achievement unlocked " + achievement);
            }
        } catch (Exception e) {
            Logger.log("Achievement unlock error", e);
        }
    }

    public void incrementAchievement(int achievementResId) {
        // Adds exactly one step.
        incrementAchievement(achievementResId, 1);
    }

    /**
     * increment adds steps on top of the current progress, unlike setSteps in
     * updateIncrementalAchievement.
     */
    public void incrementAchievement(int achievementResId, int steps) {
        try {
            GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(activity);
            if (account != null) {
                setupPopupView(account);
                String achievement = activity.getString(achievementResId);
                Games.getAchievementsClient(activity, account).increment(achievement, steps);
                Logger.log("Achievement incremented " + achievement);
            }
        } catch (Exception e) {
            Logger.log("Achievement increment error", e);
        }
    }

    /**
     * setSteps sends an absolute step count: with amount 5 it requests a total of 5, whereas
     * incrementAchievement(id, 5) would add 5; an amount of zero or less is skipped.
     */
    public void updateIncrementalAchievement(int stringId, int amount) {
        try {
            GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(activity);
            if (account != null && amount > 0) {
                setupPopupView(account);
                String achievement = activity.getString(stringId);
                Games.getAchievementsClient(activity, account).setSteps(achievement, amount);
                Logger.log("Achievement " + achievement + " was set to " + amount);
            }
        } catch (Exception e) {
            Logger.log("Achievement update error", e);
        }
    }

    /**
     * Returns null when nobody is signed in, so callers must check before using the result.
     */
    public SnapshotsClient getSnapshotsClient() {
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(activity);
        if (account == null) {
            return null;
        }
        return Games.getSnapshotsClient(activity, account);
    }

    public void showAchievements() {
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(activity);
        if (account == null) {
            return;
        }
        Games.getAchievementsClient(activity, account)
                .getAchievementsIntent()
                .addOnSuccessListener(intent -> {
                    // Request code 3210 is not handled by onActivityResult, which reacts only to
                    // RC_SIGN_IN.
                    activity.startActivityForResult(intent, 3210);
                });
    }

    public void showOnlineResults() {
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(activity);
        if (account == null) {
            return;
        }
        String leaderboardId = activity.getString(R.string.leaderboard_high_scores);
        LeaderboardsClient leaderboardsClient = Games.getLeaderboardsClient(activity, account);
        // The leaderboard screen is launched only when the intent task succeeds; a failure is
        // silently dropped.
        leaderboardsClient.getLeaderboardIntent(leaderboardId)
                .addOnSuccessListener(intent -> activity.startActivityForResult(intent, 3211));
    }

    /**
     * Game popups are placed in the activity's root content view, at the top and centred
     * horizontally.
     */
    private void setupPopupView(GoogleSignInAccount account) {
        if (account != null) {
            GamesClient gamesClient = Games.getGamesClient(activity, account);
            gamesClient.setViewForPopups(activity.findViewById(android.R.id.content));
            gamesClient.setGravityForPopups(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        }
    }
}
