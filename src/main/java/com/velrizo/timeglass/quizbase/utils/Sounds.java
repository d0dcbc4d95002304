/*
 * Plays the game's short sound effects through one shared SoundPool. initSounds must run first,
 * because it builds the pool, fetches the AudioManager and loads each raw resource under a string
 * key into the sounds map. Every play method goes through play, which does nothing while GameState
 * reports sounds off and scales volume by the music stream level. Priorities rank completion
 * sounds above answer feedback, and answer feedback above clicks. Failures are reported to
 * analytics instead of thrown.
 */
package com.velrizo.timeglass.quizbase.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;

import com.velrizo.timeglass.quizbase.Logger;
import com.velrizo.timeglass.quizbase.R;
import com.velrizo.timeglass.quizbase.analytics.GoogleAnalyticsUtils;
import com.velrizo.timeglass.quizbase.game.GameState;

import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("deprecation")
public class Sounds {

    /**
     * When a fourth sound starts while three are playing, the pool drops the lowest-priority
     * stream, so a click cannot cut off a completion sound.
     */
    private static final int MAX_STREAMS = 3;
    private static final int LOW_PRIORITY = 10;
    private static final int MEDIUM_PRIORITY = 20;
    private static final int HIGH_PRIORITY = 30;

    private static final String SOUND_PUT_LETTER = "putLetter";
    private static final String SOUND_REMOVE_LETTER = "removeLetter";
    private static final String SOUND_MOVE_CURSOR = "moveCursor";
    private static final String SOUND_SHOW_POPUP = "showPopup";
    private static final String SOUND_CORRECT_ANSWER = "correctAnswer";
    private static final String SOUND_CLOSE_ANSWER = "closeAnswer";
    private static final String SOUND_WRONG_ANSWER = "wrongAnswer";
    private static final String SOUND_USE_HINT = "useHint";
    private static final String SOUND_EARN_HINT = "earnHint";
    private static final String SOUND_LEVEL_COMPLETED = "levelCompleted";
    private static final String SOUND_GAME_COMPLETED = "gameCompleted";

    /**
     * Each key holds the sound ID returned by SoundPool.load. A key is missing if its load threw,
     * and play logs that case instead of playing.
     */
    private static Map<String, Integer> sounds = new HashMap<>();

    private static SoundPool soundPool;
    private static AudioManager audioManager;

    public static void initSounds(Context context) {
        createSoundPool();
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        loadSound(context, SOUND_PUT_LETTER, R.raw.button_click);
        loadSound(context, SOUND_REMOVE_LETTER, R.raw.button_delete);
        loadSound(context, SOUND_MOVE_CURSOR, R.raw.hole_click);
        loadSound(context, SOUND_SHOW_POPUP, R.raw.popup);
        loadSound(context, SOUND_CORRECT_ANSWER, R.raw.correct_answer);
        loadSound(context, SOUND_CLOSE_ANSWER, R.raw.close_answer);
        loadSound(context, SOUND_WRONG_ANSWER, R.raw.wrong_answer);
        loadSound(context, SOUND_USE_HINT, R.raw.hint);
        // Loading the same resource twice gives two separate IDs, so use-hint and earn-hint each
        // have their own entry.
        loadSound(context, SOUND_EARN_HINT, R.raw.hint);
        loadSound(context, SOUND_LEVEL_COMPLETED, R.raw.level_completed);
        loadSound(context, SOUND_GAME_COMPLETED, R.raw.game_completed);
    }

    public static boolean toggleSounds() {
        return toggleSounds(!GameState.isSoundsOn());
    }

    /**
     * The setting is stored before the earn-hint sound plays, because play checks GameState
     * itself; that sound plays only when switching on. Returns the value read back from GameState.
     */
    public static boolean toggleSounds(boolean isSoundsOn) {
        GameState.setSoundsOn(isSoundsOn);
        if (GameState.isSoundsOn()) {
            playEarnHint();
        }
        return GameState.isSoundsOn();
    }

    private static void loadSound(Context context, String name, int resource) {
        try {
            // SoundPool.load returns an ID at once while the sample loads in the background.
            sounds.put(name, soundPool.load(context, resource, 1));
        } catch (Exception e) {
            GoogleAnalyticsUtils.trackBug("Failed to load sound %s", name, e);
        }
    }

    @SuppressWarnings("deprecation")
    private static void createSoundPool() {
        // Lollipop is API 21; older versions have neither SoundPool.Builder nor AudioAttributes.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            createNewSoundPool();
        } else {
            createOldSoundPool();
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static void createNewSoundPool() {
        AudioAttributes attrs = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();
        soundPool = new SoundPool.Builder()
                .setMaxStreams(MAX_STREAMS)
                .setAudioAttributes(attrs)
                .build();
    }

    private static void createOldSoundPool() {
        // The pre-21 constructor plays on the music stream, which is the stream whose volume play
        // reads; 0 is the sample-rate-converter quality argument.
        soundPool = new SoundPool(MAX_STREAMS, AudioManager.STREAM_MUSIC, 0);
    }


    private static void play(String name, int priority) {
        if (GameState.isSoundsOn()) {
            try {
                // Ratio of current to maximum music volume, used for both channels; for example 7
                // of 15 gives about 0.47. If initSounds was not called, audioManager is null and
                // the exception is caught below.
                float volume = (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                Integer soundId = sounds.get(name);
                if (soundId == null) {
                    Logger.log("Sound not loaded " + name);
                } else {
                    // Loop 0 plays the sound once, and rate 1 is normal speed.
                    soundPool.play(soundId, volume, volume, priority, 0, 1);
                }
            } catch (Exception e) {
                GoogleAnalyticsUtils.trackBug("Failed to play sound %s", name, e);
            }
        }
    }

    public static void playPutLetter() {
        play(SOUND_PUT_LETTER, LOW_PRIORITY);
    }

    public static void playRemoveLetter() {
        play(SOUND_REMOVE_LETTER, LOW_PRIORITY);
    }

    public static void playMoveCursor() {
        play(SOUND_MOVE_CURSOR, LOW_PRIORITY);
    }

    public static void playShowPopup() {
        play(SOUND_SHOW_POPUP, LOW_PRIORITY);
    }

    public static void playButton() {
        playShowPopup();
    }

    public static void playCorrectAnswer() {
        play(SOUND_CORRECT_ANSWER, MEDIUM_PRIORITY);
    }

    public static void playCloseAnswer() {
        play(SOUND_CLOSE_ANSWER, MEDIUM_PRIORITY);
    }

    public static void playWrongAnswer() {
        play(SOUND_WRONG_ANSWER, MEDIUM_PRIORITY);
    }

    public static void playUseHint() {
        play(SOUND_USE_HINT, MEDIUM_PRIORITY);
    }

    public static void playEarnHint() {
        play(SOUND_EARN_HINT, MEDIUM_PRIORITY);
    }

    public static void playLevelCompleted() {
        play(SOUND_LEVEL_COMPLETED, HIGH_PRIORITY);
    }

    public static void playGameCompleted() {
        play(SOUND_GAME_COMPLETED, HIGH_PRIORITY);
    }

}
