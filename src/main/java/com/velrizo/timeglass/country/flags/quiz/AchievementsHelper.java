/*
 * Turns quiz progress held in GameState into GameHelper achievement calls. There are three entry
 * points: a finished answer, a finished level, and sign-in. onSignIn replays the question and
 * level checks, so progress made earlier is sent again. Question counts and streaks are passed as
 * the current totals from GameState, while wrong answers and shown solutions each add a single
 * step. Region achievements are chosen by matching the level's custom background resource name.
 */
package com.velrizo.timeglass.country.flags.quiz;

import com.velrizo.timeglass.quizbase.game.GameState;
import com.velrizo.timeglass.quizbase.game.QuizLevel;
import com.velrizo.timeglass.quizbase.gameservices.GameHelper;
import com.velrizo.timeglass.quizbase.utils.Constants;

import java.util.Collection;

public class AchievementsHelper {

    public static void onAnswerComplete(GameHelper gameHelper) {
        updateQuestionsAchievements(gameHelper);
    }

    /**
     * Each level has a single background name and the names compared here all differ, so a call
     * unlocks at most one region achievement; a level with none of these names unlocks nothing.
     */
    public static void onLevelComplete(GameHelper gameHelper, QuizLevel level) {
        if (isLevel(level, "lvl_af")) {
            gameHelper.unlockAchievement(R.string.achievement_dark_continent);
        }
        if (isLevel(level, "lvl_as")) {
            gameHelper.unlockAchievement(R.string.achievement_orient);
        }
        if (isLevel(level, "lvl_au")) {
            gameHelper.unlockAchievement(R.string.achievement_the_antipodes);
        }
        if (isLevel(level, "lvl_eu")) {
            gameHelper.unlockAchievement(R.string.achievement_old_world);
        }
        if (isLevel(level, "lvl_no")) {
            gameHelper.unlockAchievement(R.string.achievement_new_world);
        }
        if (isLevel(level, "lvl_so")) {
            gameHelper.unlockAchievement(R.string.achievement_amazonia);
        }
    }

    public static void onSignIn(GameHelper gameHelper) {
        // The login-streak achievement needs the run-days counter to reach the shared threshold in
        // Constants.
        if (GameState.getRunDaysInARow() >= Constants.NEED_DAYS_IN_A_ROW_FOR_ACHIEVEMENT) {
            gameHelper.unlockAchievement(R.string.achievement_boomerang);
        }
        // determining and unlocking question-count achievements
        updateQuestionsAchievements(gameHelper);

        // check all completed levels again
        for (QuizLevel level : GameState.getCurrentGameLevels()) {
            // Only completed levels are passed on, so every region whose level was finished
            // earlier gets its unlock sent again.
            if (level.isCompleted()) {
                onLevelComplete(gameHelper, level);
            }
        }
    }

    /**
     * Shared by onAnswerComplete and onSignIn. Tourist and traveller both receive the same
     * completed-question total, gadabout the hint-free streak, and frequenter the perfect streak.
     */
    private static void updateQuestionsAchievements(GameHelper gameHelper) {
        gameHelper.updateIncrementalAchievement(R.string.achievement_tourist, GameState.getCompletedQuestions());
        gameHelper.updateIncrementalAchievement(R.string.achievement_traveller, GameState.getCompletedQuestions());
        gameHelper.updateIncrementalAchievement(R.string.achievement_gadabout, GameState.getHintfreeInARow());
        gameHelper.updateIncrementalAchievement(R.string.achievement_frequenter, GameState.getPerfectInARow());
        // check completed state only in these sensitive cases
        if (GameState.isCompleted()) {
            gameHelper.unlockAchievement(R.string.achievement_globetrotter);
            // Explorer needs the mode completed and also every level in it done without hints;
            // either the normal or the expert branch can unlock it.
            if (isAllCompletedWithoutHints(GameState.getCurrentGameLevels())) {
                gameHelper.unlockAchievement(R.string.achievement_explorer);
            }
        }
        // Update expert achievements
        gameHelper.updateIncrementalAchievement(R.string.achievement_passenger,
                GameState.getExpertCompletedQuestions());
        // Passenger and sailor both get the expert completed-question total, matching the tourist
        // and traveller pair in normal mode.
        gameHelper.updateIncrementalAchievement(R.string.achievement_sailor,
                GameState.getExpertCompletedQuestions());
        // check completed state only in these sensitive cases
        if (GameState.isExpertCompleted()) {
            gameHelper.unlockAchievement(R.string.achievement_captain);
            if (isAllCompletedWithoutHints(GameState.getExpertGameLevels())) {
                gameHelper.unlockAchievement(R.string.achievement_explorer);
            }
        }
    }

    /**
     * Returns on the first level that used hints; an empty collection passes, because the loop
     * never runs.
     */
    private static boolean isAllCompletedWithoutHints(Collection<QuizLevel> levels) {
        for (QuizLevel level : levels) {
            if (!level.isCompletedWithoutHints()) {
                return false;
            }
        }
        return true;
    }

    private static boolean isLevel(QuizLevel level, String bgName) {
        // The null check comes first, so a level with no custom background never matches and
        // equals is never called on null.
        return level.getCustomBackgroundRes() != null && level.getCustomBackgroundRes().equals(bgName);
    }

    public static void onWrongAnswer(GameHelper gameHelper) {
        // Adds one step per wrong answer rather than sending a total.
        gameHelper.incrementAchievement(R.string.achievement_world_atlas);
    }

    public static void onShowSolution(GameHelper gameHelper) {
        gameHelper.incrementAchievement(R.string.achievement_vacationer);
    }
}
