/*
 * Central entry point for haptic feedback. initVibrator must run first with a Context so it can
 * choose an implementation. Each event method then checks the vibration setting stored in
 * GameState and whether a vibrator exists before delegating. On an emulator, or when construction
 * fails, the static field is left unset, so every later call does nothing.
 */
package com.velrizo.timeglass.quizbase.utils.vibrations;

import android.content.Context;
import android.os.Build;

import com.velrizo.timeglass.quizbase.Logger;
import com.velrizo.timeglass.quizbase.analytics.GoogleAnalyticsUtils;
import com.velrizo.timeglass.quizbase.game.GameState;
import com.velrizo.timeglass.quizbase.utils.Utils;

public class VibrationUtils {

    private static QuizVibrator vibrator;

    public static void initVibrator(final Context context) {
        // Catching Throwable reports even errors from the system service lookup instead of passing
        // them to the caller.
        try {
            if (Utils.isEmulator()) {
                Logger.log("Vibrations disabled on emulator");
            } else if (isAdvancedVibratorAvailable()) {
                Logger.log("Using AdvancedVibrator");
                vibrator = new AdvancedVibrator(context);
            } else {
                Logger.log("Using SimpleVibrator");
                vibrator = new SimpleVibrator(context);
            }
        } catch (final Throwable t) {
            GoogleAnalyticsUtils.trackBug("vibration not supported: ", t);
        }
    }

    private static boolean isAdvancedVibratorAvailable() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    /**
     * Flips the stored setting, so on becomes off, and returns the resulting state.
     */
    public static boolean toggleVibrations() {
        return toggleVibrations(!GameState.isVibrationsOn());
    }

    /**
     * Stores the setting first and vibrates only when it is now on. The user feels a buzz when
     * enabling vibrations but not when disabling them.
     */
    public static boolean toggleVibrations(final boolean turnOn) {
        GameState.setVibrationsOn(turnOn);
        if (GameState.isVibrationsOn() && vibratorInitialized()) {
            vibrator.vibrateOnToggle();
        }
        // Returns the value read back from GameState rather than the argument.
        return GameState.isVibrationsOn();
    }

    public static void vibrateOnButton() {
        if (GameState.isVibrationsOn() && vibratorInitialized()) {
            vibrator.vibrateOnButton();
        }
    }

    public static void vibrateOnWrongAnswer() {
        if (GameState.isVibrationsOn() && vibratorInitialized()) {
            vibrator.vibrateOnWrongAnswer();
        }
    }

    public static void vibrateOnCorrectAnswer() {
        if (GameState.isVibrationsOn() && vibratorInitialized()) {
            vibrator.vibrateOnCorrectAnswer();
        }
    }

    /**
     * Null means initVibrator was never called, ran on an emulator, or failed.
     */
    private static boolean vibratorInitialized() {
        return vibrator != null;
    }
}
