/*
 * Plays the same haptic cues through the older Vibrator calls that take a duration or a pattern,
 * and VibrationUtils picks it below Android O. Each event chooses a duration or pattern and passes
 * it to a helper that catches and reports any exception.
 */
package com.velrizo.timeglass.quizbase.utils.vibrations;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Vibrator;

import com.velrizo.timeglass.quizbase.analytics.GoogleAnalyticsUtils;

@SuppressLint("MissingPermission")
public class SimpleVibrator implements QuizVibrator {

	private final Vibrator vibrator;

	SimpleVibrator(final Context context) {
		vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
	}

	@Override
	public void vibrateOnToggle() {
		vibrateTimed(50);
	}

	@Override
	public void vibrateOnButton() {
		vibrateTimed(50);
	}

	@Override
	public void vibrateOnWrongAnswer() {
		// The pattern alternates off and on durations in milliseconds, starting with off: wait 0,
		// buzz 100, pause 100, buzz 350.
		vibratePattern(new long[]{0, 100, 100, 350});
	}

	@Override
	public void vibrateOnCorrectAnswer() {
		vibratePattern(new long[]{0, 50, 50, 50, 50, 50, 50, 50});
	}

	private void vibrateTimed(final long milliseconds) {
		try {
			vibrator.vibrate(milliseconds);
		} catch (final Exception e) {
			GoogleAnalyticsUtils.trackBug("Exception in SimpleVibrator.vibrateTimed()", e);
		}
	}

	private void vibratePattern(final long[] pattern) {
		try {
			// Repeat index -1 plays the pattern once instead of looping it.
			vibrator.vibrate(pattern, -1);
		} catch (final Exception e) {
			GoogleAnalyticsUtils.trackBug("Exception in SimpleVibrator.vibratePattern()", e);
		}
	}
}
