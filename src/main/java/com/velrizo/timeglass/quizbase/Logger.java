/*
 * Writes debug messages under one fixed tag, formatted with String.format. A trailing Throwable is
 * logged with its stack trace and is not passed as a format argument.
 */
package com.velrizo.timeglass.quizbase;

import android.util.Log;

import java.util.Arrays;

public class Logger {

	// flag for switching debug logging
	public static final boolean useDebugLog = true;						

	public static void log(String msg, Object... args) {

		String tag = "PictureQuiz";

		if (args.length > 0 && args[args.length - 1] instanceof Throwable) {
			Throwable tr = (Throwable)args[args.length - 1];
			// log exception with stacktrace
			Log.d(tag, String.format(msg, Arrays.copyOf(args, args.length - 1)), tr);
		} else {
			// standard log
			Log.d(tag, String.format(msg, args));
		}
		
	}



}
