/*
 * Keeps the whole quiz session in static fields: the classic and expert games, the hint economy,
 * streak counters, the daily bonus and user settings. Activities call verifyGameInit first,
 * because almost every other method reads currentGame, expertGame or the two SharedPreferences
 * that initializeGame sets up. Game progress goes to the resettable preferences, which resetGame
 * clears. Settings, the daily bonus, the reset time and ad consent go to the lasting preferences,
 * which survive a reset. Each mutating method updates the static fields first and then writes the
 * changed keys with apply().
 */
package com.velrizo.timeglass.quizbase.game;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.media.AudioManager;

import com.velrizo.timeglass.quizbase.Logger;
import com.velrizo.timeglass.quizbase.R;
import com.velrizo.timeglass.quizbase.ads.AdUtils;
import com.velrizo.timeglass.quizbase.analytics.EventName;
import com.velrizo.timeglass.quizbase.analytics.GoogleAnalyticsUtils;
import com.velrizo.timeglass.quizbase.definition.DefinitionReader;
import com.velrizo.timeglass.quizbase.definition.PlainJsonDefinitionReader;
import com.velrizo.timeglass.quizbase.game.savedgames.SavedGame;
import com.velrizo.timeglass.quizbase.game.storage.QuestionSolutionDto;
import com.velrizo.timeglass.quizbase.game.storage.QuestionStateDto;
import com.velrizo.timeglass.quizbase.messages.consent.ConsentStatus;
import com.velrizo.timeglass.quizbase.messages.toasts.ToastType;
import com.velrizo.timeglass.quizbase.messages.toasts.ToastUtils;
import com.velrizo.timeglass.quizbase.utils.Constants;
import com.velrizo.timeglass.quizbase.utils.DateUtils;
import com.velrizo.timeglass.quizbase.utils.Sounds;
import com.velrizo.timeglass.quizbase.utils.Utils;
import com.velrizo.timeglass.quizbase.utils.vibrations.VibrationUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.BooleanUtils;

/**
 * Every field is static, so Java serialization of an instance carries none of this state; the
 * class works only as a shared holder.
 */
public class GameState implements Serializable {

    private static final long serialVersionUID = 1L;

    private static final boolean DEFAULT_VIBRATIONS = false;
    private static final boolean DEFAULT_SOUNDS = true;
    private static final boolean DEFAULT_FULLSCREEN = true;
    private static final boolean DEFAULT_LOG_IN_ON_STARTUP = false;
    /**
     * Application resources, captured during initializeGame; stays null until then.
     */
    private static Resources resources;
    /**
     * Parses the raw question definitions when games are built in initializeGame and resetGame.
     */
    private static DefinitionReader definitionReader = new PlainJsonDefinitionReader();

    /**
     * A null value means the process has not been initialized yet; verifyGameInit checks this
     * field alone.
     */
    private static QuizGame currentGame;
    private static QuizGame expertGame;
    /**
     * Cached result of verifyExpertUnlocked. It is recomputed on init and reset, and
     * checkExpertUnlock only moves it from false to true.
     */
    private static boolean expertUnlocked;

    /**
     * Kept in the resettable preferences, so a game reset shows the help again; the rate-me flag
     * lives in the lasting preferences and survives a reset.
     */
    private static boolean needToShowQuestionHelp = true;
    private static boolean needToShowRateMeDialog = true;
    private static boolean vibrationsOn = DEFAULT_VIBRATIONS;
    private static boolean fullscreen = DEFAULT_FULLSCREEN;
    private static boolean soundsOn = DEFAULT_SOUNDS;
    private static boolean logInOnStartup = DEFAULT_LOG_IN_ON_STARTUP;

    /**
     * Counts every wrong answer as well as every completion, because both
     * markQuestionHasWrongAnswer and markQuestionCompleted increment it.
     */
    private static int tries = 0;
    private static int perfectTries = 0;
    private static int perfectInARow = 0;
    private static int hintfreeInARow = 0;
    private static int hintsAvailable = Constants.STARTING_HINTS;
    private static int hintsUsed = 0;
    /**
     * Score collected toward the next free hint; markQuestionCompleted turns each full
     * HINTS_PROGRESS_POINTS_REQUIRED into one hint and keeps the remainder here.
     */
    private static int scoreProgressForNextHint = 0;
    /**
     * Held in memory only, so it is false at each process start until setSignedIn is called;
     * resetGame reads it to decide whether to record the reset time.
     */
    private static boolean isSignedIn = false;
    private static String realCountryCode;

    public static Resources getResources() {
        return resources;
    }

    public static String getRealCountryCode() {
        return realCountryCode;
    }

    public static DefinitionReader getDefinitionReader() {
        return definitionReader;
    }

    /**
     * Progress store, wiped by resetGame; the lasting store below holds data that must outlive a
     * reset.
     */
    private static SharedPreferences resettableSettings;
    private static SharedPreferences lastingSettings;

    /**
     * Day of the last daily bonus check, which checkNewDay compares with today.
     */
    private static Date lastPlayedDate;
    private static int runDaysInARow = 0;
    /**
     * Milliseconds since the epoch of the last reset made while signed in; 0 when none has been
     * recorded.
     */
    private static long lastGameReset = 0L;

    /**
     * These game accessors dereference currentGame or expertGame directly and throw
     * NullPointerException if used before verifyGameInit.
     */
    public static Collection<QuizLevel> getCurrentGameLevels() {
        return currentGame.getLevels();
    }

    private static Collection<QuizQuestion> getCurrentGameQuestions() {
        return currentGame.getQuestions();
    }

    public static int getCurrentGameQuestionsCount() {
        return currentGame.getQuestionsCount();
    }

    public static Collection<QuizLevel> getExpertGameLevels() {
        return expertGame.getLevels();
    }

    private static Collection<QuizQuestion> getExpertGameQuestions() {
        return expertGame.getQuestions();
    }

    /**
     * Builds a new list each call, with classic questions first and expert questions after them.
     */
    public static Collection<QuizQuestion> getAllGameQuestions() {
        List<QuizQuestion> allQuestions = new ArrayList<>(getCurrentGameQuestions());
        allQuestions.addAll(getExpertGameQuestions());
        return allQuestions;
    }

    public static int getExpertGameQuestionsCount() {
        return expertGame.getQuestionsCount();
    }

    /**
     * Meant to be called by each activity; the volume stream is set on every call because it
     * belongs to the activity, while the heavy setup runs only once per process.
     */
    public static void verifyGameInit(Activity activity) {
        Utils.checkAppReplacingState(activity);
        activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);

        if (GameState.currentGame == null) {
            initializeGame(activity);
        }
    }

    /**
     * The order matters here. Constants must be ready before the games are built, because
     * construction uses EXPERT_ENABLED and the modifier classes. Both preferences must be open
     * before loadGame and loadSettings. The expert unlock check must come last, because it counts
     * completed levels from the loaded question states.
     */
    private static void initializeGame(Activity activity) {
        Context applicationContext = activity.getApplicationContext();
        GameState.resources = applicationContext.getResources();
        GoogleAnalyticsUtils.initTracker(applicationContext);

        realCountryCode = Utils.readPhoneCountryCode(applicationContext);

        Constants.initConstants(activity);

        Sounds.initSounds(applicationContext);

        GameState.currentGame = new QuizGame(applicationContext, definitionReader.read(applicationContext, R.raw.questions), GameMode.CLASSIC, Constants.CLASSIC_GAME_MODIFIER_CLASS);
        if (Constants.EXPERT_ENABLED) {
            GameState.expertGame = new QuizGame(applicationContext, definitionReader.read(applicationContext, R.raw.questions_expert), GameMode.EXPERT, Constants.EXPERT_GAME_MODIFIER_CLASS);
        } else {
            // With expert mode off, an expert game is still built from the mode alone, so the
            // expert getters have an object to call.
            GameState.expertGame = new QuizGame(GameMode.EXPERT);
        }
        VibrationUtils.initVibrator(applicationContext);

        resettableSettings = applicationContext.getSharedPreferences(Constants.GAME_STATE, Context.MODE_PRIVATE);
        lastingSettings = applicationContext.getSharedPreferences(Constants.APPLICATION_STATE, Context.MODE_PRIVATE);

        AdUtils.initAds(applicationContext);

        // Reads counters and per-question states into the games built above.
        loadGame();
        loadSettings();

        expertUnlocked = verifyExpertUnlocked();
    }

    /**
     * Takes a cloud save only when hasMoreProgress says it is ahead of the local
     * completed-question total. It then overwrites tries, perfectTries and the hint counters,
     * while both streaks stay local. The saved state is merged only into questions not yet
     * completed locally, so a local completion is never undone. A solution entry is then rewritten
     * for every question.
     */
    public static void applySavedGame(SavedGame savedGame) {
        if (savedGame.hasMoreProgress(getTotalCompletedQuestions())) {
            SharedPreferences.Editor editor = resettableSettings.edit();
            Logger.log("Restoring game from savedGame: " + savedGame);

            tries = savedGame.getTries();
            perfectTries = savedGame.getPerfectTries();

            hintsAvailable = savedGame.getHintsAvailable();
            hintsUsed = savedGame.getHintsUsed();
            scoreProgressForNextHint = savedGame.getScoreProgressForNextHint();

            for (QuizQuestion question : GameState.getAllGameQuestions()) {
                if (!question.isCompleted()) {
                    mergeQuestionState(question, savedGame.getSolutionDto(question), savedGame.getStateDto(question));
                }

                // The solution entry is rebuilt from the merged in-memory state; in-progress state
                // entries are left as stored, except that completed questions lose theirs.
                QuestionSolutionDto solutionDto = new QuestionSolutionDto(question.isCompleted(), question.getState().isPerfect(), question.getState().getScore());
                editor.putString(QuestionSolutionDto.getQuestionKey(question), solutionDto.encodeState());
                if (question.isCompleted()) {
                    editor.remove(QuestionStateDto.getQuestionKey(question));
                }
            }

            editor.putInt(Constants.TRIES, tries);
            editor.putInt(Constants.PERFECT_TRIES, perfectTries);

            editor.putInt(Constants.HINTS_AVAILABLE, hintsAvailable);
            editor.putInt(Constants.HINTS_USED, hintsUsed);
            editor.putInt(Constants.HINTS_PROGRESS, scoreProgressForNextHint);
            editor.apply();

            // Passing null suppresses the unlock toast; the analytics event can still fire, and
            // the restore message is queued instead.
            checkExpertUnlock(null);

            ToastUtils.enqueueMessage(resources.getString(R.string.game_restored), ToastType.CLOUD);
        } else {
            // Logs the local total and the saved total side by side to explain why the save was
            // ignored.
            Logger.log("SavedGame with less progress or up-to-date %d vs %d: %s",
                    getTotalCompletedQuestions(), savedGame.getTotalCompletedQuestions(), savedGame);
        }
    }

    public static int getHintsAvailable() {
        return hintsAvailable;
    }

    public static int getHintsUsed() {
        return hintsUsed;
    }

    public static int getScoreProgressForNextHint() {
        return scoreProgressForNextHint;
    }

    public static int getPerfectInARow() {
        return perfectInARow;
    }

    public static int getHintfreeInARow() {
        return hintfreeInARow;
    }

    public static QuizLevel getLevel(int levelId) {
        return currentGame.getLevel(levelId);
    }

    public static QuizLevel getExpertLevel(int levelId) {
        return expertGame.getLevel(levelId);
    }

    /**
     * Returns null only when getLevel yields null; a questionId outside the level's list makes
     * List.get throw IndexOutOfBoundsException.
     */
    public static QuizQuestion getQuestion(int levelId, int questionId) {
        QuizLevel level = getLevel(levelId);
        if (level == null) {
            return null;
        }
        return level.getQuestions().get(questionId);
    }

    public static QuizQuestion getExpertQuestion(int levelId, int questionId) {
        QuizLevel level = getExpertLevel(levelId);
        if (level == null) {
            return null;
        }
        return level.getQuestions().get(questionId);
    }

    /**
     * Records a solved (correct) or revealed question, updates hints and streaks, persists the
     * result, and toasts any levels this completion unlocked. Returns true when at least one hint
     * was earned, so the caller can show it.
     */
    public static boolean markQuestionCompleted(Activity activity, QuizQuestion question, boolean correct) {
        if (correct) {
            GoogleAnalyticsUtils.trackEvent(EventName.SOLVED_PUZZLE, question.getAnswer());
        } else {
            GoogleAnalyticsUtils.trackEvent(EventName.REVEALED_PUZZLE, question.getAnswer());
        }
        // The unlocked level names are captured before the question changes, so the list taken
        // after it can be diffed to find newly unlocked levels.
        List<String> unlockedLevelsList = getTotalUnlockedLevelsList(activity);

        QuestionState state = question.getState();
        state.setCompleted(true);
        int currentScore = state.calculateAndSetScore(correct);
        scoreProgressForNextHint += currentScore;
        boolean shouldShowEarnHint = false;
        // A loop rather than an if, so a large score can earn several hints. For example, if 10
        // points were required and progress was 8, a score of 25 raises it to 33; two passes then
        // add 2 hints and leave 13.
        while (scoreProgressForNextHint >= Constants.HINTS_PROGRESS_POINTS_REQUIRED) {
            scoreProgressForNextHint -= Constants.HINTS_PROGRESS_POINTS_REQUIRED;
            addHints(1);
            shouldShowEarnHint = true;
        }

        tries++;
        if (state.isPerfect()) {
            perfectTries++;
            // A perfect completion extends the perfect streak; any other completion resets it to
            // 0.
            perfectInARow++;
        } else {
            perfectInARow = 0;
        }

        // Only a correct answer with no hint of any kind counts as hint-free; a revealed answer
        // always breaks this streak.
        boolean isHintFree = correct && !state.isAnyHintUsed();
        if (isHintFree) {
            hintfreeInARow++;
        } else {
            hintfreeInARow = 0;
        }

        SharedPreferences.Editor editor = resettableSettings.edit();
        QuestionSolutionDto solutionDto = new QuestionSolutionDto(true, state.isPerfect(), currentScore);
        editor.putString(QuestionSolutionDto.getQuestionKey(question), solutionDto.encodeState());

        editor.putInt(Constants.TRIES, tries);
        editor.putInt(Constants.PERFECT_TRIES, perfectTries);
        editor.putInt(Constants.PERFECT_IN_A_ROW, perfectInARow);
        editor.putInt(Constants.HINTFREE_IN_A_ROW, hintfreeInARow);
        editor.putInt(Constants.HINTS_AVAILABLE, hintsAvailable);
        editor.putInt(Constants.HINTS_PROGRESS, scoreProgressForNextHint);
        // The in-progress entry is removed because the completed solution entry now fully
        // describes the question.
        editor.remove(QuestionStateDto.getQuestionKey(question));
        editor.apply();

        List<String> currentUnlockedLevels = getTotalUnlockedLevelsList(activity);
        // Unlocks are found by comparing list sizes. If the count went up by exactly one,
        // removeAll leaves the new name. If removeAll leaves nothing, for example when level names
        // repeat, a bug report is sent instead of a toast.
        int newUnlockedCount = currentUnlockedLevels.size() - unlockedLevelsList.size();
        if (newUnlockedCount == 1) {
            currentUnlockedLevels.removeAll(unlockedLevelsList);
            if (currentUnlockedLevels.size() > 0) {
                String foundNewLevel = currentUnlockedLevels.get(0);
                ToastUtils.toast(activity, activity.getString(R.string.level_unlocked, foundNewLevel), ToastType.UNLOCKED);
            } else {
                GoogleAnalyticsUtils.trackBug("No new unlocked level found: %s -> %s", unlockedLevelsList, getTotalUnlockedLevelsList(activity));
            }
        }
        // Two or more new levels get a single plural toast with the count; zero or a negative
        // difference shows nothing.
        if (newUnlockedCount > 1) {
            ToastUtils.toast(activity, activity.getResources().getQuantityString(R.plurals.levels_unlocked, newUnlockedCount,
                    newUnlockedCount), ToastType.UNLOCKED);
        }
        return shouldShowEarnHint;
    }

    /**
     * Adds only while below MAX_HINTS and then clamps, so a large grant lands exactly on the cap.
     * A value already above the cap, such as one copied from a saved game, is pulled down to it.
     * Callers persist HINTS_AVAILABLE themselves.
     */
    public static void addHints(int count) {
        // hints are capped at 9999
        if (GameState.hintsAvailable < Constants.MAX_HINTS) {
            GameState.hintsAvailable += count;
        }
        if (GameState.hintsAvailable > Constants.MAX_HINTS) {
            GameState.hintsAvailable = Constants.MAX_HINTS;
        }
    }

    /**
     * A wrong guess spoils the perfect flag and the perfect streak but leaves the hint-free streak
     * alone. It overwrites the solution entry with not completed, not perfect and score 0, and
     * does not touch perfectTries.
     */
    public static void markQuestionHasWrongAnswer(QuizQuestion question) {
        question.getState().setPerfect(false);
        tries++;
        perfectInARow = 0;

        SharedPreferences.Editor editor = resettableSettings.edit();
        QuestionSolutionDto solutionDto = new QuestionSolutionDto(false, false, 0);
        editor.putString(QuestionSolutionDto.getQuestionKey(question), solutionDto.encodeState());
        editor.putInt(Constants.TRIES, tries);
        editor.putInt(Constants.PERFECT_IN_A_ROW, 0);
        editor.apply();
    }

    /**
     * Grants the level bonus and persists only HINTS_AVAILABLE. Passing the activity lets an
     * expert unlock caused by this level show its toast. Returns the number of hints granted.
     */
    public static int markLevelCompleted(Activity activity, QuizLevel level) {
        int bonusAwarded = getLevelBonusHints(level);
        addHints(bonusAwarded);

        SharedPreferences.Editor editor = resettableSettings.edit();
        editor.putInt(Constants.HINTS_AVAILABLE, hintsAvailable);
        editor.apply();

        checkExpertUnlock(activity);

        return bonusAwarded;
    }

    private static int getLevelBonusHints(QuizLevel level) {
        // Expert levels pay LEVEL_BONUS_HINTS multiplied by EXPERT_BONUS_MODIFIER; classic levels
        // pay the base amount.
        return level.getGameMode().isClassic() ? Constants.LEVEL_BONUS_HINTS : Constants.LEVEL_BONUS_HINTS * Constants.EXPERT_BONUS_MODIFIER;
    }

    private static void checkExpertUnlock(Activity activity) {
        // Fires the event and toast only on the false-to-true transition, so each unlock is
        // reported once per process.
        if (!expertUnlocked && verifyExpertUnlocked()) {
            expertUnlocked = true;
            GoogleAnalyticsUtils.trackEvent(EventName.EXPERT_GAME_UNLOCKED);
            if (activity != null) {
                ToastUtils.toast(activity, R.string.expert_unlocked, ToastType.UNLOCKED);
            }
        }
    }

    private static boolean verifyExpertUnlocked() {
        // Counts only completed classic levels; expert progress does not help unlock expert mode.
        return Constants.EXPERT_ENABLED && GameState.getCompletedLevels() >= Constants.EXPERT_NEED_PROGRESS_TO_UNLOCK;
    }

    public static boolean isExpertUnlocked() {
        return expertUnlocked;
    }

    /**
     * Rebuilds both games from their definitions to drop all in-memory question state, then zeroes
     * the counters and clears every resettable key, including the help flag. Settings, the daily
     * bonus and the rate-me flag are kept. expertUnlocked is recomputed only when expert mode is
     * enabled, and it uses the fresh classic game.
     */
    public static void resetGame(Context context) {
        GameState.currentGame = new QuizGame(context, definitionReader.read(context, R.raw.questions), GameMode.CLASSIC, Constants.CLASSIC_GAME_MODIFIER_CLASS);
        if (Constants.EXPERT_ENABLED) {
            GameState.expertGame = new QuizGame(context, definitionReader.read(context, R.raw.questions_expert), GameMode.EXPERT, Constants.EXPERT_GAME_MODIFIER_CLASS);
            expertUnlocked = verifyExpertUnlocked();
        }

        needToShowQuestionHelp = true;

        tries = 0;
        perfectTries = 0;
        perfectInARow = 0;
        hintfreeInARow = 0;
        hintsAvailable = Constants.STARTING_HINTS;
        hintsUsed = 0;
        scoreProgressForNextHint = 0;

        SharedPreferences.Editor editor = resettableSettings.edit();
        editor.clear();
        editor.apply();

        // The reset time is written to the lasting store only while signed in.
        if (shouldResetOnReconnect()) {
            editor = lastingSettings.edit();

            lastGameReset = System.currentTimeMillis();
            editor.putLong(Constants.LAST_GAME_RESET, lastGameReset);
            editor.apply();
        }
    }

    private static boolean shouldResetOnReconnect() {
        return isSignedIn();
    }

    /**
     * Each missing key falls back to 0, except hints, which start at STARTING_HINTS, so a fresh
     * install begins with the starting grant.
     */
    private static void loadGame() {
        Logger.log("Resettable: " + resettableSettings.getAll());
        Logger.log("Lasting: " + lastingSettings.getAll());

        tries = resettableSettings.getInt(Constants.TRIES, 0);
        perfectTries = resettableSettings.getInt(Constants.PERFECT_TRIES, 0);
        perfectInARow = resettableSettings.getInt(Constants.PERFECT_IN_A_ROW, 0);
        hintfreeInARow = resettableSettings.getInt(Constants.HINTFREE_IN_A_ROW, 0);

        hintsAvailable = resettableSettings.getInt(Constants.HINTS_AVAILABLE, Constants.STARTING_HINTS);
        hintsUsed = resettableSettings.getInt(Constants.HINTS_USED, 0);
        scoreProgressForNextHint = resettableSettings.getInt(Constants.HINTS_PROGRESS, 0);

        loadLevels(GameState.getCurrentGameLevels());
        loadLevels(GameState.getExpertGameLevels());
    }

    /**
     * Missing entries decode from the default strings, so every question is merged and a question
     * never saved starts in the default state.
     */
    private static void loadLevels(Collection<QuizLevel> levels) {
        for (QuizLevel level : levels) {
            for (QuizQuestion question : level.getQuestions()) {
                QuestionSolutionDto solutionDto = QuestionSolutionDto.decodeState(
                        resettableSettings.getString(QuestionSolutionDto.getQuestionKey(question), QuestionSolutionDto.defaultNewStateString()));
                QuestionStateDto stateDto = QuestionStateDto.decodeState(
                        resettableSettings.getString(QuestionStateDto.getQuestionKey(question), QuestionStateDto.defaultNewStateString()));
                mergeQuestionState(question, solutionDto, stateDto);
            }
        }
    }

    /**
     * Solution fields come from the solution entry, and in-progress fields come from the state
     * entry. Hint letters are cleared before they are re-added, so repeated merges, such as
     * loading and then applying a saved game, do not pile up duplicates.
     */
    private static void mergeQuestionState(QuizQuestion question, QuestionSolutionDto solutionDto, QuestionStateDto stateDto) {
        QuestionState state = question.getState();
        state.setCompleted(solutionDto.isCompleted());
        state.setPerfect(solutionDto.isPerfect());
        state.setScore(solutionDto.getScore());
        state.setInfoHintUsed(stateDto.isInfoHintUsed());

        Utils.copyArray(stateDto.getHolesContent().toArray(), state.getHolesContent(), question.getAnswer());
        Utils.copyArray(stateDto.getLettersFree().toArray(), state.getLettersFree(), question.getAnswer());
        state.clearHintLettersUsed();
        for (Integer hintLetter : stateDto.getHintLettersUsed()) {
            state.addHintLetterUsed(hintLetter);
        }
    }

    /**
     * The help flag is read from the resettable store and the rest from the lasting store,
     * matching where each setter writes.
     */
    private static void loadSettings() {
        needToShowQuestionHelp = resettableSettings.getBoolean(Constants.NEED_TO_SHOW_HELP, true);
        needToShowRateMeDialog = lastingSettings.getBoolean(Constants.NEED_TO_SHOW_RATE_ME, true);

        vibrationsOn = lastingSettings.getBoolean(Constants.VIBRATIONS_SETTING, DEFAULT_VIBRATIONS);
        soundsOn = lastingSettings.getBoolean(Constants.SOUNDS_SETTING, DEFAULT_SOUNDS);
        fullscreen = lastingSettings.getBoolean(Constants.FULLSCREEN_SETTING, DEFAULT_FULLSCREEN);
        logInOnStartup = lastingSettings.getBoolean(Constants.LOG_IN_ON_STARTUP, DEFAULT_LOG_IN_ON_STARTUP);

        // DateUtils.yesterday() is passed along with the stored string, which may be null when no
        // bonus day has been saved yet.
        lastPlayedDate = DateUtils.stringToDate(lastingSettings.getString(Constants.LAST_DAILY_BONUS_DAY, null), DateUtils.yesterday());
        runDaysInARow = lastingSettings.getInt(Constants.RUN_DAYS_IN_A_ROW, 0);
        lastGameReset = lastingSettings.getLong(Constants.LAST_GAME_RESET, 0L);
    }

    /**
     * Does nothing when the last check is not before today. When lastPlayedDate is null, it only
     * records the current date. Otherwise it grants the daily hints and updates the run. For
     * example, a stored run of 3 with the last play yesterday becomes 4, while a gap of several
     * days resets it to 0.
     */
    public static void checkNewDay(Activity activity) {
        if (lastPlayedDate == null || lastPlayedDate.before(DateUtils.today())) {
            if (lastPlayedDate != null) {
                Logger.log("DAILY BONUS!!!");
                addHints(Constants.DAILY_BONUS_HINTS_REWARD);
                ToastUtils.toast(activity, activity.getString(R.string.daily_bonus_awarded, Constants.DAILY_BONUS_HINTS_REWARD), ToastType.AWARD);
                Sounds.playEarnHint();

                if (DateUtils.wasYesterday(lastPlayedDate)) {
                    Logger.log("Played yesterday!!!");
                    // Reads the stored value again rather than the field before adding one.
                    runDaysInARow = lastingSettings.getInt(Constants.RUN_DAYS_IN_A_ROW, 0) + 1;
                } else {
                    Logger.log("Sorry, skipped some days...");
                    runDaysInARow = 0;
                }

                // The bonus hints belong to game progress, so they go to the resettable store; the
                // date and the run go to the lasting store below.
                SharedPreferences.Editor editor = resettableSettings.edit();
                editor.putInt(Constants.HINTS_AVAILABLE, hintsAvailable);
                editor.apply();
            }

            SharedPreferences.Editor editor = lastingSettings.edit();

            lastPlayedDate = new Date();
            editor.putString(Constants.LAST_DAILY_BONUS_DAY, DateUtils.dateToString(lastPlayedDate));

            editor.putInt(Constants.RUN_DAYS_IN_A_ROW, runDaysInARow);
            editor.apply();
        }
    }

    /**
     * Sums the level scores of both games.
     */
    public static int getTotalScore() {
        int score = 0;
        for (QuizLevel level : GameState.getCurrentGameLevels()) {
            score += level.getTotalScore();
        }
        for (QuizLevel level : GameState.getExpertGameLevels()) {
            score += level.getTotalScore();
        }
        return score;
    }

    /**
     * Counts unlocked classic levels only; getExpertUnlockedLevels covers expert mode.
     */
    public static int getUnlockedLevels() {
        int unlocked = 0;
        for (QuizLevel level : GameState.getCurrentGameLevels()) {
            if (!level.isLocked()) {
                unlocked++;
            }
        }
        return unlocked;
    }

    private static List<String> getUnlockedLevelsList(Context context) {
        List<String> unlocked = new ArrayList<>();
        for (QuizLevel level : GameState.getCurrentGameLevels()) {
            if (!level.isLocked()) {
                unlocked.add(Utils.getFullLevelName(context, level));
            }
        }
        return unlocked;
    }

    public static int getExpertUnlockedLevels() {
        int unlocked = 0;
        for (QuizLevel level : GameState.getExpertGameLevels()) {
            if (!level.isLocked()) {
                unlocked++;
            }
        }
        return unlocked;
    }

    private static List<String> getExpertUnlockedLevelsList(Context context) {
        List<String> unlocked = new ArrayList<>();
        for (QuizLevel level : GameState.getExpertGameLevels()) {
            if (!level.isLocked()) {
                unlocked.add(Utils.getFullLevelName(context, level));
            }
        }
        return unlocked;
    }

    /**
     * Joins classic and then expert level names; markQuestionCompleted diffs two of these lists,
     * so names must tell levels apart.
     */
    private static List<String> getTotalUnlockedLevelsList(Context context) {
        List<String> unlockedLevelsList = new ArrayList<>(getUnlockedLevelsList(context));
        unlockedLevelsList.addAll(getExpertUnlockedLevelsList(context));
        return unlockedLevelsList;
    }

    /**
     * Classic levels only; this is the count verifyExpertUnlocked compares with the unlock
     * threshold.
     */
    public static int getCompletedLevels() {
        int completed = 0;
        for (QuizLevel level : GameState.getCurrentGameLevels()) {
            if (level.isCompleted()) {
                completed++;
            }
        }
        return completed;
    }

    public static int getCompletedQuestions() {
        int totalCompleted = 0;
        for (QuizLevel level : GameState.getCurrentGameLevels()) {
            totalCompleted += level.getTotalCompleted();
        }
        return totalCompleted;
    }

    public static int getExpertCompletedLevels() {
        int completed = 0;
        for (QuizLevel level : GameState.getExpertGameLevels()) {
            if (level.isCompleted()) {
                completed++;
            }
        }
        return completed;
    }

    public static int getExpertCompletedQuestions() {
        int totalCompleted = 0;
        for (QuizLevel level : GameState.getExpertGameLevels()) {
            totalCompleted += level.getTotalCompleted();
        }
        return totalCompleted;
    }

    /**
     * Counts classic levels that are both completed and custom.
     */
    public static int getCustomCompletedLevels() {
        int completed = 0;
        for (QuizLevel level : GameState.getCurrentGameLevels()) {
            if (level.isCompleted() && level.isCustomLevel()) {
                completed++;
            }
        }
        return completed;
    }

    public static int getTotalCompletedQuestions() {
        return getCompletedQuestions() + getExpertCompletedQuestions();
    }

    public static int getTries() {
        return tries;
    }

    public static int getPerfectTries() {
        return perfectTries;
    }

    /**
     * Returns true as soon as no classic level is left incomplete, which includes a game with no
     * levels.
     */
    public static boolean isCompleted() {
        for (QuizLevel level : GameState.getCurrentGameLevels()) {
            if (!level.isCompleted()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Likewise returns true when there are no expert levels at all.
     */
    public static boolean isExpertCompleted() {
        for (QuizLevel level : GameState.getExpertGameLevels()) {
            if (!level.isCompleted()) {
                return false;
            }
        }
        return true;
    }

    public static boolean isVibrationsOn() {
        return vibrationsOn;
    }

    public static boolean isSoundsOn() {
        return soundsOn;
    }

    public static boolean isSignedIn() {
        return isSignedIn;
    }

    public static void setSignedIn(boolean isSignedIn) {
        GameState.isSignedIn = isSignedIn;
    }

    /**
     * This setter and the two after it share one pattern: update the field, send an on/off
     * analytics event, then persist to the lasting store.
     */
    public static void setVibrationsOn(boolean vibrationsOn) {
        GameState.vibrationsOn = vibrationsOn;

        GoogleAnalyticsUtils.trackEvent(EventName.VIBRATIONS, BooleanUtils.toStringOnOff(vibrationsOn));

        SharedPreferences.Editor editor = lastingSettings.edit();
        editor.putBoolean(Constants.VIBRATIONS_SETTING, vibrationsOn);
        editor.apply();
    }

    public static void setSoundsOn(boolean soundsOn) {
        GameState.soundsOn = soundsOn;

        GoogleAnalyticsUtils.trackEvent(EventName.SOUNDS, BooleanUtils.toStringOnOff(soundsOn));

        SharedPreferences.Editor editor = lastingSettings.edit();
        editor.putBoolean(Constants.SOUNDS_SETTING, soundsOn);
        editor.apply();
    }

    public static void setFullscreen(boolean fullscreen) {
        GameState.fullscreen = fullscreen;

        GoogleAnalyticsUtils.trackEvent(EventName.FULL_SCREEN, BooleanUtils.toStringOnOff(fullscreen));

        SharedPreferences.Editor editor = lastingSettings.edit();
        editor.putBoolean(Constants.FULLSCREEN_SETTING, fullscreen);
        editor.apply();
    }

    public static boolean isFullscreen() {
        return fullscreen;
    }

    public static boolean isLogInOnStartup() {
        return logInOnStartup;
    }

    /**
     * Persists like the other settings but sends no analytics event.
     */
    public static void setLogInOnStartup(boolean logInOnStartup) {
        GameState.logInOnStartup = logInOnStartup;

        SharedPreferences.Editor editor = lastingSettings.edit();
        editor.putBoolean(Constants.LOG_IN_ON_STARTUP, logInOnStartup);
        editor.apply();
    }

    /**
     * All or nothing: when fewer hints are available than needed, nothing changes and false is
     * returned. A request of 0 succeeds and still writes both keys.
     */
    public static boolean useHints(int needed) {
        if (GameState.hintsAvailable >= needed) {
            GameState.hintsAvailable -= needed;
            hintsUsed += needed;

            SharedPreferences.Editor editor = resettableSettings.edit();
            editor.putInt(Constants.HINTS_AVAILABLE, GameState.hintsAvailable);
            editor.putInt(Constants.HINTS_USED, hintsUsed);
            editor.apply();
            return true;
        } else {
            return false;
        }
    }

    public static boolean showHelpOnFirstLaunch() {
        return needToShowQuestionHelp;
    }

    public static void markHelpShown() {
        needToShowQuestionHelp = false;

        SharedPreferences.Editor editor = resettableSettings.edit();
        editor.putBoolean(Constants.NEED_TO_SHOW_HELP, needToShowQuestionHelp);
        editor.apply();
    }

    /**
     * While the flag is set, returns true at each positive multiple of
     * SHOW_RATE_ME_AFTER_QUESTIONS completions; a total of 0 is excluded.
     */
    public static boolean showRateMeDialog() {
        if (!needToShowRateMeDialog) {
            return false;
        }

        int totalCompletedQuestions = getTotalCompletedQuestions();
        return totalCompletedQuestions > 0 && totalCompletedQuestions % Constants.SHOW_RATE_ME_AFTER_QUESTIONS == 0;
    }

    /**
     * Rate-me takes priority. For example, with rate-me every 20 and an interstitial every 5,
     * totals of 5, 10 and 15 show the interstitial, while 20 shows only the rate-me dialog until
     * finishRateMeAction clears its flag.
     */
    public static boolean showInterstitial() {
        if (showRateMeDialog()) {
            return false;
        }

        int totalCompletedQuestions = getTotalCompletedQuestions();
        return totalCompletedQuestions > 0 && totalCompletedQuestions % Constants.SHOW_INTERSTITIAL_AFTER_QUESTIONS == 0;
    }

    /**
     * Stored in the lasting store, so the dialog stays suppressed even after a game reset.
     */
    public static void finishRateMeAction() {
        needToShowRateMeDialog = false;

        SharedPreferences.Editor editor = lastingSettings.edit();
        editor.putBoolean(Constants.NEED_TO_SHOW_RATE_ME, needToShowRateMeDialog);
        editor.apply();
    }

    /**
     * Saves an in-progress snapshot under the question's state key; loadLevels and
     * mergeQuestionState read it back on the next launch.
     */
    public static void storeQuestionState(QuestionState state) {
        SharedPreferences.Editor editor = resettableSettings.edit();
        QuestionStateDto stateDto = new QuestionStateDto(state);
        editor.putString(QuestionStateDto.getQuestionKey(state.getQuestion()), stateDto.encodeState());
        editor.apply();

        Logger.log("stored question state " + stateDto.encodeState());
    }

    public static int getRunDaysInARow() {
        return runDaysInARow;
    }

    public static long getLastGameReset() {
        return lastGameReset;
    }

    public static ConsentStatus readConsentStatus() {
        // Absent data yields UNKNOWN; a stored string that is not a constant name makes valueOf
        // throw IllegalArgumentException.
        return ConsentStatus.valueOf(lastingSettings.getString(Constants.ADS_CONSENT_STATUS, ConsentStatus.UNKNOWN.name()));
    }

    public static void saveConsentStatus(ConsentStatus consentStatus) {
        SharedPreferences.Editor editor = lastingSettings.edit();
        // Stores the enum name so readConsentStatus can turn it back with valueOf.
        editor.putString(Constants.ADS_CONSENT_STATUS, consentStatus.name());
        editor.apply();
    }
}
