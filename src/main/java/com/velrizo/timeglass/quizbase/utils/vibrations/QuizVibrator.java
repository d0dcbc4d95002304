/*
 * Contract for haptic feedback on quiz events, implemented on top of both the newer and the older
 * Vibrator APIs.
 */
package com.velrizo.timeglass.quizbase.utils.vibrations;

public interface QuizVibrator {

	void vibrateOnToggle();

	void vibrateOnButton();

	void vibrateOnWrongAnswer();

	void vibrateOnCorrectAnswer();
}
