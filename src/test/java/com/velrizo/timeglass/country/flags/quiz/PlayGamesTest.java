/*
 * Covers the Play Games sign-in and what a signed-in player gets: achievements, the leaderboard,
 * and the game saved in the cloud. Both Play packages are installed first, and each sign-in screen
 * is answered by handing an account back through an activity result. Achievement and leaderboard
 * actions each ask for sign-in before they launch their screens, so every call is followed by a
 * signIn step. Cloud saves are read straight from the snapshot named "save", and a reset must both
 * delete that snapshot and let the next answer write a new one.
 */
package com.velrizo.timeglass.country.flags.quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.snapshot.Snapshot;
import com.velrizo.timeglass.quizbase.game.GameState;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * Play Games sign-in, achievements, leaderboard and the game saved in the cloud.
 */
public class PlayGamesTest extends AppTestCase {

    /**
     * Plays the sign-in screen: it hands the chosen account back to the activity.
     */
    private void signIn(Activity activity, String account) {
        // The sign-in screen is the next activity started for a result, and its request code is
        // 9001.
        ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(9001, signIn.requestCode);
        // receiveResult delivers RESULT_OK with the account name to the activity, and idle then
        // runs the tasks that the result queues.
        shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_OK,
                new Intent().putExtra(GoogleSignIn.EXTRA_ACCOUNT_NAME, account));
        idle();
    }

    private MainMenuActivity startWithPlayGames() {
        // With both packages installed, the app treats Play services and Play Games as present.
        installPackage("com.google.android.gms");
        installPackage("com.google.android.play.games");
        return startApp();
    }

    @Test
    public void signInShowsAchievementsAndLeaderboardAndSignsOut() throws Exception {
        MainMenuActivity menu = startWithPlayGames();
        // A successful sign-in swaps the sign-in button for the sign-out button.
        click(menu, R.id.sign_in_button);
        signIn(menu, "signin@example.com");
        assertEquals(View.GONE, menu.findViewById(R.id.sign_in_button).getVisibility());
        assertEquals(View.VISIBLE, menu.findViewById(R.id.sign_out_button).getVisibility());

        // the account is kept: the next start signs in silently, with no sign-in screen
        menu = restartApp();
        ShadowActivity.IntentForResult started;
        // Every activity started for a result after the restart is drained, and none may carry the
        // sign-in request code.
        while ((started = shadowOf(menu).getNextStartedActivityForResult()) != null) {
            assertNotEquals("sign-in screen started", 9001, started.requestCode);
        }
        assertEquals(View.VISIBLE, menu.findViewById(R.id.sign_out_button).getVisibility());

        // Each screen asks for sign-in again before it opens: achievements with request code 3210
        // and the leaderboard with 3211 and its id.
        click(menu, R.id.achievements_button);
        signIn(menu, "signin@example.com");
        ShadowActivity.IntentForResult achievements = shadowOf(menu).getNextStartedActivityForResult();
        assertEquals(3210, achievements.requestCode);

        click(menu, R.id.leaderboard_button);
        signIn(menu, "signin@example.com");
        ShadowActivity.IntentForResult leaderboard = shadowOf(menu).getNextStartedActivityForResult();
        assertEquals(3211, leaderboard.requestCode);
        assertEquals(menu.getString(R.string.leaderboard_high_scores), leaderboard.intent.getStringExtra("leaderboardId"));

        // Signing out after the confirm turns off sign-in on startup, so the next start finds no
        // signed-in account.
        click(menu, R.id.sign_out_button);
        confirm();
        assertEquals(View.VISIBLE, menu.findViewById(R.id.sign_in_button).getVisibility());
        assertFalse(GameState.isLogInOnStartup());
        menu = restartApp();
        assertNull(GoogleSignIn.getLastSignedInAccount(menu));
        assertEquals(View.VISIBLE, menu.findViewById(R.id.sign_in_button).getVisibility());
    }

    @Test
    public void answersReachLeaderboardAchievementsAndCloudSave() throws Exception {
        QuestionPagerActivity pager;
        MainMenuActivity menu = startWithPlayGames();
        click(menu, R.id.sign_in_button);
        signIn(menu, "cloud@example.com");
        pager = openQuestion(0, 0);
        answer(pager);

        // the load at sign-in let go of the cloud game, so the answer could save it
        assertTrue(cloudSave(pager).startsWith("totalCompletedQuestions=1|"));

        menu.doShowAchievements(null);
        signIn(menu, "cloud@example.com");
        Intent achievements = shadowOf(menu).getNextStartedActivityForResult().intent;
        // The tourist achievement has one step after one answer.
        assertEquals(1, achievements.getBundleExtra("steps").getInt(menu.getString(R.string.achievement_tourist)));
        menu.doShowLeaderboard(null);
        signIn(menu, "cloud@example.com");
        // The first answer, made without a wrong try, sends a score of 20.
        assertEquals(20L, shadowOf(menu).getNextStartedActivityForResult().intent.getLongExtra("score", 0));

        // with the progress lost here, the next start signs in and takes the cloud game
        context.getSharedPreferences("quiz_game_state", Context.MODE_PRIVATE).edit().clear().commit();
        menu = restartApp();
        assertEquals("20", text(menu, R.id.top_menu_score));
        assertEquals(menu.getString(R.string.game_restored), ShadowToast.getTextOfLatestToast());

        // reset deletes the cloud game
        menu.doOptions(null);
        OptionsActivity options = follow(menu, OptionsActivity.class);
        options.doResetGame(null);
        confirm();
        // Opening with create set to false fails once the reset has deleted the snapshot.
        assertFalse(Games.getSnapshotsClient(menu, GoogleSignIn.getLastSignedInAccount(menu))
                .open("save", false, 4).isSuccessful());
        // and lets go of it, so the next answer saves again
        pager = openQuestion(0, 0);
        answer(pager);
        assertTrue(cloudSave(pager).startsWith("totalCompletedQuestions=1|"));
    }

    /**
     * Opens the existing snapshot without creating one and reads its bytes as UTF-8.
     * discardAndClose then releases it without writing, so the app can still open it later.
     */
    private static String cloudSave(Activity activity) throws Exception {
        SnapshotsClient client = Games.getSnapshotsClient(activity, GoogleSignIn.getLastSignedInAccount(activity));
        Snapshot snapshot = client.open("save", false, 4).getResult().getData();
        String save = new String(snapshot.getSnapshotContents().readFully(), StandardCharsets.UTF_8);
        client.discardAndClose(snapshot);
        return save;
    }
}
