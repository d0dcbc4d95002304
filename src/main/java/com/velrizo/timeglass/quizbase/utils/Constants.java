/*
 * Holds the string keys for saved state, the fixed tile layout limits and the game's tuning
 * values. Most tuning fields are non-final statics that keep Java defaults (0, false, null) or the
 * initial values shown until initConstants fills them from the app's resources, so it must run
 * once, with an Activity, before any of them are read. initConstants also records the screen size
 * and app version, picks the hole count per row for tablet or phone, builds the answer regex and
 * refuses an answer length that the tiles cannot hold. Two private helpers turn resource string
 * arrays into the regex and the letter set.
 */
package com.velrizo.timeglass.quizbase.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.Display;

import com.velrizo.timeglass.quizbase.Logger;
import com.velrizo.timeglass.quizbase.R;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class Constants {

    /**
     * Key names; the text of each value is what identifies its entry, so changing one reads and
     * writes under a different name.
     */
    public static final String APPLICATION_STATE = "quiz_application_state";
    public static final String GAME_STATE = "quiz_game_state";
    public static final String VIBRATIONS_SETTING = "vibrationSetting";
    public static final String SOUNDS_SETTING = "soundsSetting";
    public static final String FULLSCREEN_SETTING = "fullscreenSetting";
    public static final String ADS_CONSENT_STATUS = "adsConsentStatus";
    public static final String HINTS_USED = "hintsUsed";
    public static final String HINTFREE_IN_A_ROW = "hintfreeInARow";
    public static final String TOTAL_COMPLETED_QUESTIONS = "totalCompletedQuestions";
    public static final String NEED_TO_SHOW_HELP = "needToShowHelp";
    public static final String NEED_TO_SHOW_RATE_ME = "needToShowRateMe";
    public static final String QUESTION_ID = "questionId";
    public static final String TRIES = "tries";
    public static final String PERFECT_TRIES = "perfectTries";
    public static final String PERFECT_IN_A_ROW = "perfectInARow";
    public static final String LAST_GAME_RESET = "lastGameReset";
    public static final String LEVEL_ID = "levelId";
    public static final String HINTS_AVAILABLE = "hintsAvailable";
    public static final String HINTS_PROGRESS = "hintsProgress";
    public static final String GAME_MODE = "gameMode";
    public static final String LAST_DAILY_BONUS_DAY = "lastDailyBonusDay";
    public static final String RUN_DAYS_IN_A_ROW = "runDaysInARow";
    public static final String SAVE_GAME_FIXED = "saveGameFixed";
    public static final String LOG_IN_ON_STARTUP = "logInOnStartup";
    /* Maximum tiles possible to be laid out */
    public static final int MAX_LETTER_TILES = 32;
    /**
     * 4 rows of LETTER_TILES_IN_ROW = 8 tiles gives exactly the 32 of MAX_LETTER_TILES.
     */
    public static final int MAX_LETTER_ROWS = 4;
    /* Letter tiles in each row */
    public static final int LETTER_TILES_IN_ROW = 8;
    public static final int MIN_EXTRA_IN_ROW = 2;
    public static final int MAX_DIFFICULTY = 4;
    /**
     * From here down, non-final fields are loaded by initConstants; until then numbers read 0 and
     * strings null.
     */
    public static int BASE_ANSWERS_HANDICAP;
    public static int EXPERT_ANSWERS_HANDICAP;
    /**
     * Kept as a fraction: the resource holds a percent, so 75 becomes 0.75.
     */
    public static float LEVEL_THRESHOLD_MODIFIER;
    public static int BASE_SCORE;
    public static int ADD_EXTRA_LETTERS;
    public static int STARTING_HINTS;
    public static int LEVEL_BONUS_HINTS;
    public static int VIDEO_REWARD_HINTS;
    public static int DAILY_BONUS_HINTS_REWARD;
    public static int HINTS_PROGRESS_POINTS_REQUIRED;
    public static int PERFECT_BONUS_MODIFIER;
    public static int EXPERT_BONUS_MODIFIER;
    public static int HINT_INFO_COST;
    public static int HINT_SHOW_LETTER_COST;
    public static int HINT_SELECT_LETTER_COST;
    public static int HINT_REMOVE_LETTERS_COST;
    public static int HINT_ANSWER_COST;
    public static final int MAX_HINTS = 9999;
    public static boolean HAS_GAME_SERVICES;
    /**
     * These initial values are overwritten by initConstants from boolean resources.
     */
    public static boolean EXPERT_ENABLED = false;
    public static int EXPERT_NEED_PROGRESS_TO_UNLOCK;
    public static boolean SHUFFLE_EXPERT = true;
    public static boolean QUESTION_LOCKS_ENABLED = false;
    public static int QUESTION_LOCKS_THRESHOLD;
    public static int QUESTION_EXPERT_LOCKS_THRESHOLD;
    public static String CLASSIC_GAME_MODIFIER_CLASS;
    public static String EXPERT_GAME_MODIFIER_CLASS;
    public static boolean REPLACE_ORIGINALS = false;
    public static boolean SHOW_LARGE_IMAGE = false;
    public static int LEVEL_SIZE;
    public static int SHOW_INTERSTITIAL_AFTER_QUESTIONS;
    public static int SHOW_RATE_ME_AFTER_QUESTIONS;
    public static int MAX_AUTO_SIGN_IN_ATTEMPTS;
    public static int NEED_DAYS_IN_A_ROW_FOR_ACHIEVEMENT;
    /**
     * The 26 letters A to Z, so EXTRA_LETTERS_COUNT is 26.
     */
    public static final Character[] EXTRA_LETTERS = new Character[]{
            'A', 'B','C','D','E','F','G','H','I','J','K','L','M',
            'N','O','P','Q','R','S','T','U','V','W','X','Y','Z',
    };
    public static final int EXTRA_LETTERS_COUNT = EXTRA_LETTERS.length;
    /**
     * Stays null until initConstants builds it.
     */
    public static Set<Character> ALWAYS_VISIBLE_LETTERS = null;
    /**
     * Pixel values, used by TileUtils as each tile's padding and right margin.
     */
    public static final int TILE_PADDING = 2;
    public static final int TILE_MARGIN = 1;

    public static final int PRAISES_COUNT = 10;

    /**
     * HOLE_TILES_IN_ROW takes one of these two counts in initConstants, based on the
     * const_is_tablet resource.
     */
    public static final int TABLET_HOLE_TILES_IN_ROW = 9;

    public static final int PHONE_HOLE_TILES_IN_ROW = 8;

    public static boolean IS_TABLET = false;

    public static int HOLE_TILES_IN_ROW;

    public static String[] SHARES;

    public static boolean SHARE_IMAGE;

    /**
     * Set in pixels from the default display when initConstants runs.
     */
    public static int SCREEN_WIDTH;

    public static int SCREEN_HEIGHT;

    /**
     * Default that initConstants replaces with the release_year string resource.
     */
    public static String COPYRIGHT_YEAR = "2019";

    public static final boolean ADS_DISABLED = false;
    public static String APP_VERSION = "";

    public static int MAX_ANSWER_LENGTH;
    // Matches any character that is neither an allowed answer letter nor a space
    public static String ANSWER_NORMALIZER_REGEX;
    public static Locale ANSWER_LOCALE;

    /**
     * Builds a negated character class of all allowed letters plus space: entries "A", "B", "-"
     * give [^AB\- ] with the hyphen escaped. Only the first char of each entry is used.
     */
    private static void initAnswerRegex(String[] allowedLetters) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("[^");
        for (String letter : allowedLetters) {
            // An empty entry throws StringIndexOutOfBoundsException here.
            Character c = letter.charAt(0);
            // A bare '-' inside the class would be read as a range, so it and '.' get a backslash.
            if (c == '-' || c == '.') {
                stringBuilder.append("\\");
            }
            stringBuilder.append(c);
        }
        // The space is added inside the class last, so spaces are never matched.
        stringBuilder.append(" ]");
        ANSWER_NORMALIZER_REGEX = stringBuilder.toString();
    }

    /**
     * Reads every resource-backed value in turn; if any lookup throws, fields after it keep their
     * earlier values.
     */
    public static void initConstants(Activity activity) {
        Context context = activity.getApplicationContext();
        // A missing package only logs the error, and APP_VERSION keeps what it held before; debug
        // builds get " debug" appended.
        try {
            APP_VERSION = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            if(Utils.isDebug()) {
                APP_VERSION += " debug";
            }
        } catch (PackageManager.NameNotFoundException e) {
            Logger.log("Problem reading version number", e);
        }
        Display display = activity.getWindowManager().getDefaultDisplay();
        SCREEN_HEIGHT = display.getHeight();
        SCREEN_WIDTH = display.getWidth();
        COPYRIGHT_YEAR = context.getResources().getString(R.string.release_year);
        SHARES = context.getResources().getStringArray(R.array.const_shares);
        SHARE_IMAGE = context.getResources().getBoolean(R.bool.share_image);
        IS_TABLET = context.getResources().getBoolean(R.bool.const_is_tablet);
        // Tablets get 9 hole tiles per row and phones 8.
        HOLE_TILES_IN_ROW = IS_TABLET ? TABLET_HOLE_TILES_IN_ROW : PHONE_HOLE_TILES_IN_ROW;
        initAnswerRegex(context.getResources().getStringArray(R.array.const_allowed_answer_letters));
        // Built from a language string in resources and held for use with answer text.
        ANSWER_LOCALE = new Locale(context.getResources().getString(R.string.answer_normalizer_locale));
        MAX_ANSWER_LENGTH = context.getResources().getInteger(R.integer.const_max_answer_length);
        // An answer longer than the tiles that can be laid out is rejected at startup: a length of
        // 33 against 32 tiles throws, and the fields after it stay unset.
        if (MAX_ANSWER_LENGTH > MAX_LETTER_TILES) {
            throw new RuntimeException("Max tiles = " + MAX_LETTER_TILES + ", Max answer length " + MAX_ANSWER_LENGTH);
        }
        ALWAYS_VISIBLE_LETTERS = getAlwaysVisibleLetters(context, R.array.const_always_visible_letters);
        LEVEL_SIZE = context.getResources().getInteger(R.integer.const_level_size);
        HAS_GAME_SERVICES = context.getResources().getBoolean(R.bool.const_has_game_services);
        EXPERT_ENABLED = context.getResources().getBoolean(R.bool.const_expert_enabled);
        EXPERT_NEED_PROGRESS_TO_UNLOCK = context.getResources().getInteger(R.integer.const_expert_need_progress_to_unlock);
        SHUFFLE_EXPERT = context.getResources().getBoolean(R.bool.const_shuffle_expert);
        QUESTION_LOCKS_ENABLED = context.getResources().getBoolean(R.bool.const_question_locks_enabled);
        QUESTION_LOCKS_THRESHOLD = context.getResources().getInteger(R.integer.const_question_locks_threshold);
        QUESTION_EXPERT_LOCKS_THRESHOLD = context.getResources().getInteger(R.integer.const_question_expert_locks_threshold);
        CLASSIC_GAME_MODIFIER_CLASS = context.getResources().getString(R.string.const_classic_game_modifier);
        EXPERT_GAME_MODIFIER_CLASS = context.getResources().getString(R.string.const_expert_game_modifier);
        REPLACE_ORIGINALS = context.getResources().getBoolean(R.bool.const_replace_original);
        SHOW_LARGE_IMAGE = context.getResources().getBoolean(R.bool.const_show_large_image);
        BASE_ANSWERS_HANDICAP = context.getResources().getInteger(R.integer.const_base_answer_handicap);
        EXPERT_ANSWERS_HANDICAP = context.getResources().getInteger(R.integer.const_expert_answer_handicap);
        // Integer division would drop the fraction, so the value is cast to float before dividing
        // by 100.
        LEVEL_THRESHOLD_MODIFIER = (float) context.getResources().getInteger(R.integer.const_level_threshold_modifier) / 100;
        BASE_SCORE = context.getResources().getInteger(R.integer.const_base_score);
        ADD_EXTRA_LETTERS = context.getResources().getInteger(R.integer.const_add_extra_letters);
        STARTING_HINTS = context.getResources().getInteger(R.integer.const_starting_hints);
        LEVEL_BONUS_HINTS = context.getResources().getInteger(R.integer.const_level_bonus_hints);
        VIDEO_REWARD_HINTS = context.getResources().getInteger(R.integer.const_video_reward_hints);
        PERFECT_BONUS_MODIFIER = context.getResources().getInteger(R.integer.const_perfect_bonus_modifier);
        EXPERT_BONUS_MODIFIER = context.getResources().getInteger(R.integer.const_expert_bonus_modifier);
        HINT_INFO_COST = context.getResources().getInteger(R.integer.const_hint_info_cost);
        HINT_SHOW_LETTER_COST = context.getResources().getInteger(R.integer.const_hint_show_letter_cost);
        HINT_SELECT_LETTER_COST = context.getResources().getInteger(R.integer.const_hint_select_letter_cost);
        HINT_REMOVE_LETTERS_COST = context.getResources().getInteger(R.integer.const_hint_remove_letters_cost);
        HINT_ANSWER_COST = context.getResources().getInteger(R.integer.const_hint_answer_cost);
        HINTS_PROGRESS_POINTS_REQUIRED = context.getResources().getInteger(R.integer.const_hints_progress_point_required);
        SHOW_INTERSTITIAL_AFTER_QUESTIONS = context.getResources().getInteger(R.integer.const_show_interstitial_after_questions);
        SHOW_RATE_ME_AFTER_QUESTIONS = context.getResources().getInteger(R.integer.const_show_rate_me_after_questions);
        DAILY_BONUS_HINTS_REWARD = context.getResources().getInteger(R.integer.const_daily_bonus_hints_reward);
        MAX_AUTO_SIGN_IN_ATTEMPTS = context.getResources().getInteger(R.integer.const_max_auto_sign_in_attempts);
        NEED_DAYS_IN_A_ROW_FOR_ACHIEVEMENT = context.getResources().getInteger(R.integer.const_need_days_in_a_row_for_achiev);
    }

    /**
     * Keeps the first char of each resource entry; repeated letters collapse into one set element,
     * and an empty entry throws.
     */
    private static Set<Character> getAlwaysVisibleLetters(Context ctx, int alwaysVisibleLettersId) {
        String[] alwaysVisibleLetters = ctx.getResources().getStringArray(alwaysVisibleLettersId);
        Set<Character> result = new HashSet<Character>();
        for (String letter : alwaysVisibleLetters) {
            result.add(letter.charAt(0));
        }
        return result;
    }

}
