/*
 * Exercises GameState's static rules directly after starting the app, and checks both the
 * in-memory values and what lands in the "quiz_game_state" preferences. Questions are addressed by
 * level and index, and the cases cover scores, earning and charging hints up to a cap, unlocking
 * of questions, levels and expert mode, the daily bonus streak, and which prompt wins as
 * completions add up. Several asserts rest on a fresh start of 23 hints.
 */
package com.velrizo.timeglass.quizbase.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.content.SharedPreferences;

import com.velrizo.timeglass.country.flags.quiz.AppTestCase;
import com.velrizo.timeglass.country.flags.quiz.MainMenuActivity;
import com.velrizo.timeglass.quizbase.R;
import com.velrizo.timeglass.quizbase.utils.DateUtils;

import java.util.Date;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * The rules of GameState that the jobs rest on: score, hints, locks, unlocks, daily bonus and the
 * prompts that come every few answers.
 */
public class GameStateTest extends AppTestCase {

    private SharedPreferences gameState() {
        return context.getSharedPreferences("quiz_game_state", Context.MODE_PRIVATE);
    }

    @Test
    public void scoreTakesDifficultyPerfectAndExpertBonus() {
        MainMenuActivity menu = startApp();
        QuizQuestion southAfrica = GameState.getQuestion(0, 1);
        QuizQuestion kenya = GameState.getQuestion(0, 0);
        QuizQuestion madagascar = GameState.getQuestion(0, 2);
        QuizQuestion expertJamaica = GameState.getExpertQuestion(0, 0);

        GameState.markQuestionCompleted(menu, southAfrica, true);
        // Kenya is completed after a recorded wrong answer and is expected to score 10, against
        // South Africa's 40.
        GameState.markQuestionHasWrongAnswer(kenya);
        GameState.markQuestionCompleted(menu, kenya, true);
        // the solve hint takes the perfect bonus before revealing
        madagascar.getState().setPerfect(false);
        // Completing with false after perfect was cleared is expected to score 0.
        GameState.markQuestionCompleted(menu, madagascar, false);
        GameState.markQuestionCompleted(menu, expertJamaica, true);

        assertEquals(40, southAfrica.getState().getScore());
        assertEquals(10, kenya.getState().getScore());
        assertEquals(0, madagascar.getState().getScore());
        assertEquals(80, expertJamaica.getState().getScore());
        // The five tries are the four completions plus Kenya's wrong answer; the two perfect tries
        // are South Africa and the expert Jamaica.
        assertEquals(5, GameState.getTries());
        assertEquals(2, GameState.getPerfectTries());
    }

    @Test
    public void scoreEarnsSeveralHintsAtOnceUpToTheCap() {
        MainMenuActivity menu = startApp();
        // Returns false because 80 points earn no hint yet.
        assertFalse(GameState.markQuestionCompleted(menu, GameState.getQuestion(0, 3), true));
        // 80 points so far, and 160 more pass 100 twice
        assertTrue(GameState.markQuestionCompleted(menu, GameState.getExpertQuestion(1, 2), true));
        // 240 points have passed both 100 and 200, so 23 + 2 = 25 hints, and 240 - 200 = 40 counts
        // toward the next one.
        assertEquals(25, GameState.getHintsAvailable());
        assertEquals(40, GameState.getScoreProgressForNextHint());
        assertEquals(25, gameState().getInt("hintsAvailable", 0));

        GameState.addHints(9995 - 25);
        // 25 + 9970 gives 9995, and 10 more would make 10005, so the total is held at the cap of
        // 9999.
        GameState.addHints(10);
        assertEquals(9999, GameState.getHintsAvailable());
    }

    @Test
    public void hintsAreChargedAllOrNothing() {
        startApp();
        // Asking for one more than the 23 held fails and charges nothing.
        assertFalse(GameState.useHints(24));
        assertEquals(23, GameState.getHintsAvailable());

        assertTrue(GameState.useHints(23));
        assertEquals(0, GameState.getHintsAvailable());
        assertEquals(23, GameState.getHintsUsed());
        assertEquals(23, gameState().getInt("hintsUsed", 0));
    }

    @Test
    public void levelsAndQuestionsUnlockByAnswers() {
        MainMenuActivity menu = startApp();
        QuizLevel asia = GameState.getLevel(1);
        QuizQuestion madagascar = GameState.getQuestion(0, 2);
        assertEquals(-2, QuizGame.calculateThreshold(0, 2));
        assertTrue(asia.isLocked());
        assertTrue(madagascar.isLocked());

        GameState.markQuestionCompleted(menu, GameState.getQuestion(0, 0), true);
        assertFalse(madagascar.isLocked());
        // One answer opens index 2 but not index 3.
        assertTrue(GameState.getQuestion(0, 3).isLocked());
        // Asia still needs one more answered question, which the next completion supplies.
        assertEquals(1, asia.answeredToUnlock());

        GameState.markQuestionCompleted(menu, GameState.getQuestion(0, 1), true);
        assertFalse(asia.isLocked());
        assertEquals(menu.getString(R.string.level_unlocked, "Asia"), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void expertUnlocksAfterTwoCompletedLevelsAndBonusesDiffer() {
        MainMenuActivity menu = startApp();
        for (int level = 0; level < 2; level++) {
            assertFalse(GameState.isExpertUnlocked());
            for (QuizQuestion question : GameState.getLevel(level).getQuestions()) {
                question.getState().setCompleted(true);
            }
            // Each normal level completion returns a bonus of 3; the expert level below returns 6.
            assertEquals(3, GameState.markLevelCompleted(menu, GameState.getLevel(level)));
        }
        assertTrue(GameState.isExpertUnlocked());
        assertEquals(menu.getString(R.string.expert_unlocked), ShadowToast.getTextOfLatestToast());
        assertEquals(6, GameState.markLevelCompleted(menu, GameState.getExpertLevel(0)));
    }

    @Test
    public void dailyBonusOncePerDayWithStreakFromYesterday() throws Exception {
        SharedPreferences lasting = context.getSharedPreferences("quiz_application_state", Context.MODE_PRIVATE);
        // A bonus taken yesterday with a four-day streak makes today's start the fifth day in a
        // row.
        lasting.edit().putString("lastDailyBonusDay", DateUtils.dateToString(DateUtils.yesterday()))
                .putInt("runDaysInARow", 4).commit();
        startApp();
        assertEquals(23, GameState.getHintsAvailable());
        assertEquals(5, GameState.getRunDaysInARow());

        restartApp();
        // A second start on the same day grants nothing more.
        assertEquals(23, GameState.getHintsAvailable());

        // Two days before yesterday, in milliseconds, so the streak is broken.
        Date threeDaysAgo = new Date(DateUtils.yesterday().getTime() - 2 * 24 * 3600 * 1000L);
        lasting.edit().putString("lastDailyBonusDay", DateUtils.dateToString(threeDaysAgo)).commit();
        restartApp();
        // The broken streak still grants a bonus of 3 and resets the streak to 0.
        assertEquals(26, GameState.getHintsAvailable());
        assertEquals(0, GameState.getRunDaysInARow());
    }

    @Test
    public void rateMeTakesPriorityOverInterstitial() {
        startApp();
        // Three completions call for an interstitial; at five the rate-me prompt takes over, and
        // it still holds at fifteen.
        complete(3);
        assertTrue(GameState.showInterstitial());
        assertFalse(GameState.showRateMeDialog());
        complete(2);
        assertTrue(GameState.showRateMeDialog());
        assertFalse(GameState.showInterstitial());
        complete(10);
        assertTrue(GameState.showRateMeDialog());
        assertFalse(GameState.showInterstitial());

        // Once the rate-me action is finished, interstitials come back.
        GameState.finishRateMeAction();
        assertFalse(GameState.showRateMeDialog());
        assertTrue(GameState.showInterstitial());
    }

    @Test
    public void answersAreNormalizedOrRejected() {
        startApp();
        // The letters are upper-cased and the hyphen kept; each of the next three is expected to
        // make normalizeAnswer throw.
        assertEquals("GUINEA-BISSAU", QuizQuestion.normalizeAnswer("Guinea-Bissau"));
        assertRejected("S\u00e3o Tom\u00e9");
        assertRejected("Central African Republic");
        assertRejected("Chad!");
    }

    /**
     * Any RuntimeException counts as a rejection; fail throws an AssertionError, which is not a
     * RuntimeException, so an accepted answer is not swallowed by the catch.
     */
    private static void assertRejected(String answer) {
        try {
            QuizQuestion.normalizeAnswer(answer);
            fail(answer + " accepted");
        } catch (RuntimeException expected) {
            // rejected
        }
    }

    /**
     * Marks the first count questions that are not yet completed, in getAllGameQuestions order; a
     * count above the number left completes them all, and zero or less changes nothing.
     */
    private static void complete(int count) {
        for (QuizQuestion question : GameState.getAllGameQuestions()) {
            if (count > 0 && !question.isCompleted()) {
                question.getState().setCompleted(true);
                count--;
            }
        }
    }
}
