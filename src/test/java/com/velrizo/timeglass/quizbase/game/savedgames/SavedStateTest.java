/*
 * Builds an unfinished board with three hints and checks that it comes back the same after a
 * restart from preferences, and after a round trip through a saved game with the local preferences
 * wiped in between. The last case feeds applySavedGame a hand-built map to show that a saved game
 * is taken only when it reports more completed questions than the device, and that a question
 * already answered on the device stays answered.
 */
package com.velrizo.timeglass.quizbase.game.savedgames;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.velrizo.timeglass.country.flags.quiz.AppTestCase;
import com.velrizo.timeglass.country.flags.quiz.MainMenuActivity;
import com.velrizo.timeglass.country.flags.quiz.QuestionPagerActivity;
import com.velrizo.timeglass.quizbase.R;
import com.velrizo.timeglass.quizbase.game.GameState;
import com.velrizo.timeglass.quizbase.game.QuestionState;
import com.velrizo.timeglass.quizbase.gameservices.GameHelper;

import java.util.HashMap;

import org.junit.Test;

/**
 * Question state stored in the preferences and in the saved game, and the rule for taking a saved
 * game.
 */
public class SavedStateTest extends AppTestCase {

    /**
     * An unfinished board with a hint letter, a removed-letters hint and the info hint.
     */
    private QuestionState playUnfinishedBoard(QuestionPagerActivity pager) {
        // The first two characters from letters() go into the first holes before any hint is used.
        type(pager, letters(pager.getCurrentQuestion()).substring(0, 2));
        click(onPage(pager, R.id.hint_show_letter_button));
        // Each hint asks for confirmation, so every click is followed by confirm to spend it.
        confirm();
        click(onPage(pager, R.id.hint_remove_letters_button));
        confirm();
        click(onPage(pager, R.id.hint_info_button));
        confirm();
        return pager.getCurrentQuestion().getState();
    }

    private static void assertSameBoard(QuestionState expected, QuestionState actual) {
        assertArrayEquals(expected.getHolesContent(), actual.getHolesContent());
        assertArrayEquals(expected.getLettersFree(), actual.getLettersFree());
        assertEquals(expected.getHintLettersUsed(), actual.getHintLettersUsed());
        // Only the actual side is checked for the info hint, since playUnfinishedBoard always uses
        // it.
        assertTrue(actual.isInfoHintUsed());
    }

    @Test
    public void unfinishedBoardSurvivesRestart() throws Exception {
        QuestionState before = playUnfinishedBoard(openQuestion(0, 0));
        restartApp();
        assertSameBoard(before, GameState.getQuestion(0, 0).getState());
    }

    @Test
    public void savedGameReadsBackIntoTheSameState() throws Exception {
        QuestionPagerActivity pager = openQuestion(0, 0);
        // A sign-in result with an account name is fetched before saving, and again after the
        // restart before loading.
        GoogleSignIn.getSignedInAccountFromIntent(new Intent().putExtra(GoogleSignIn.EXTRA_ACCOUNT_NAME, "saved@example.com"));
        answer(pager);
        // Continuing moves the pager to the next question, index 1, whose board is played below.
        click(onPage(pager, R.id.continue_button));
        QuestionState before = playUnfinishedBoard(pager);
        SavedGamesUtils.saveGame(new GameHelper(pager));
        // idle lets the queued save work finish before the state is wiped.
        idle();

        // With the local game state cleared, the restored board can come only from the saved game.
        context.getSharedPreferences("quiz_game_state", Context.MODE_PRIVATE).edit().clear().commit();
        Activity menu = restartApp();
        GoogleSignIn.getSignedInAccountFromIntent(new Intent().putExtra(GoogleSignIn.EXTRA_ACCOUNT_NAME, "saved@example.com"));
        SavedGamesUtils.loadGame(new GameHelper(menu));
        idle();

        assertTrue(GameState.getQuestion(0, 0).isCompleted());
        // The board played on question 1 returns through the saved game.
        assertSameBoard(before, GameState.getQuestion(0, 1).getState());
        // the three hints cost 2, 3 and 1
        assertEquals(17, GameState.getHintsAvailable());
    }

    @Test
    public void savedGameIsTakenOnlyWithMoreProgressAndNeverUndoesAnAnswer() {
        MainMenuActivity menu = startApp();
        GameState.markQuestionCompleted(menu, GameState.getQuestion(0, 0), true);
        HashMap<String, String> save = new HashMap<>();
        save.put("totalCompletedQuestions", "1");
        save.put("hintsAvailable", "50");
        GameState.applySavedGame(new SavedGame(save));
        // Equal completed counts, 1 against 1, leave the local state, so the saved 50 hints are
        // ignored.
        assertEquals(23, GameState.getHintsAvailable());

        save.put("totalCompletedQuestions", "2");
        save.put("solution_CLASSIC_0_0", "0;on;0");
        save.put("solution_CLASSIC_0_1", "on;on;40");
        GameState.applySavedGame(new SavedGame(save));
        // With 2 completed against the local 1, the saved hints are taken.
        assertEquals(50, GameState.getHintsAvailable());
        assertTrue(GameState.getQuestion(0, 0).isCompleted());
        // Question (0,0) keeps its local completion and score of 20 even though its saved entry
        // differs.
        assertEquals(20, GameState.getQuestion(0, 0).getState().getScore());
        assertTrue(GameState.getQuestion(0, 1).isCompleted());
        // The total is 20 from question (0,0) plus the 40 in question (0,1)'s saved entry.
        assertEquals(60, GameState.getTotalScore());
    }
}
