/*
 * Plays the quiz's haptic cues through VibrationEffect, which needs Android O or later. Each event
 * method builds a one-shot or waveform effect and hands it to one private helper. That helper
 * catches any exception and reports it, so a failed vibration never reaches the caller.
 */
package com.velrizo.timeglass.quizbase.utils.vibrations;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

import androidx.annotation.RequiresApi;

import com.velrizo.timeglass.quizbase.analytics.GoogleAnalyticsUtils;

@SuppressLint("MissingPermission")
@RequiresApi(api = Build.VERSION_CODES.O)
public class AdvancedVibrator implements QuizVibrator {

	private final Vibrator vibrator;

	AdvancedVibrator(final Context context) {
		vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
	}

	@Override
	public void vibrateOnToggle() {
		// A 50 ms buzz at the device's default strength.
		vibrate(VibrationEffect.createOneShot(50, VibrationEffect.DEFAULT_AMPLITUDE));
	}

	@Override
	public void vibrateOnButton() {
		vibrate(VibrationEffect.createOneShot(50, VibrationEffect.DEFAULT_AMPLITUDE));
	}

	@Override
	public void vibrateOnWrongAnswer() {
		// Timings alternate off and on in milliseconds: no delay, a 100 ms buzz, a 100 ms pause,
		// then a 350 ms buzz. Amplitude 0 marks the off steps, and repeat index -1 plays the
		// pattern once.
		vibrate(VibrationEffect.createWaveform(new long[]{0, 100, 100, 350}, new int[]{0, VibrationEffect.DEFAULT_AMPLITUDE, 0, VibrationEffect.DEFAULT_AMPLITUDE}, -1));
	}

	@Override
	public void vibrateOnCorrectAnswer() {
		// Four 50 ms pulses separated by 50 ms gaps, played once.
		vibrate(VibrationEffect.createWaveform(new long[]{0, 50, 50, 50, 50, 50, 50, 50}, new int[]{0, VibrationEffect.DEFAULT_AMPLITUDE, 0, VibrationEffect.DEFAULT_AMPLITUDE, 0, VibrationEffect.DEFAULT_AMPLITUDE, 0, VibrationEffect.DEFAULT_AMPLITUDE}, -1));
	}

	private void vibrate(final VibrationEffect vibrationEffect) {
		try {
			vibrator.vibrate(vibrationEffect);
		} catch (final Exception e) {
			GoogleAnalyticsUtils.trackBug("Exception in AdvancedVibrator.vibrate()", e);
		}
	}
}
