/*
 * Sends app events, hint usage and bug reports to both Google Analytics and Firebase, and records
 * errors in Crashlytics. Both tracker handles are static and shared; initTracker sets them. The
 * activity start and stop hooks call initTracker on demand. The event and bug methods do not: if
 * they are called before setup, their send calls throw, the exception is caught, and the report is
 * dropped. Every public tracking method swallows its own exceptions, so tracking never breaks the
 * caller.
 */
package com.velrizo.timeglass.quizbase.analytics;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.velrizo.timeglass.quizbase.Logger;
import com.velrizo.timeglass.quizbase.R;
import com.velrizo.timeglass.quizbase.utils.Hint;

import java.util.Arrays;

/**
 * Utility class for handling google analytics and firebase
 */
public class GoogleAnalyticsUtils {
	
	/**
	 * Null until initTracker runs. It is the only thing the start and stop hooks check.
	 */
	private static Tracker trackerInstance;
	private static FirebaseAnalytics firebaseAnalytics;
	
	@SuppressLint("MissingPermission")
	public static void initTracker(Context ctx) {
		// The tracker settings come from the tracker_config XML resource.
		trackerInstance = GoogleAnalytics.getInstance(ctx).newTracker(R.xml.tracker_config);
		firebaseAnalytics = FirebaseAnalytics.getInstance(ctx);
		FirebaseApp.initializeApp(ctx);
	}
	
	@SuppressLint("MissingPermission")
	public static void trackStartActivity(Activity activity) {
		Context appCtx = activity.getApplicationContext();
		// Initializes on first use, using the application context rather than the activity so the
		// tracker does not hold on to the activity.
		if (trackerInstance == null) initTracker(appCtx);
		GoogleAnalytics.getInstance(appCtx).reportActivityStart(activity);
		// Sends a screen-view hit each time an activity starts.
		trackerInstance.send(new HitBuilders.ScreenViewBuilder().build());
	}
	
	@SuppressLint("MissingPermission")
	public static void trackStopActivity(Activity activity) {
		Context appCtx = activity.getApplicationContext();
		if (trackerInstance == null) initTracker(appCtx);
		GoogleAnalytics.getInstance(appCtx).reportActivityStop(activity);
	}
	
	public static void trackEvent(EventName event) {
		// An empty string goes out as the label and as the Firebase variant suffix.
		trackEvent(event, "");
	}
	
	public static void trackEvent(EventName event, String value) {
		try {
			Logger.log("sending tracked event: %s: %s: %s", event.getCategory(), event, value);
			sendGoogleAnalyticsEvent(event.getCategory().getText(), event.getText(), value);
			sendFirebaseEvent(event.getCategory().getText(), event.getText(), value);
		} catch (Exception e) {
			//ignored
		}
	}

	public static void trackHintUsed(Hint hint, String value) {
		try {
			Logger.log("sending hint used event: %s: %s", hint, value);
			sendGoogleAnalyticsEvent(EventCategory.HINT.getText(), hint.getText(), value);
			sendFirebaseEvent(EventCategory.HINT.getText(), hint.getText(), value);
		} catch (Exception e) {
			//ignored
		}
	}
	
	public static void trackBug(String format, Object... args) {
		Throwable t = null;
		try {
			String bug;
			// A trailing Throwable is split off the format arguments. For example, trackBug("Error
			// loading ads", t) formats with no arguments and then appends ": " and t's stack
			// trace.
			if (args.length > 0 && args[args.length - 1] instanceof Throwable) {
				t = (Throwable) args[args.length - 1];
				bug = String.format(format, Arrays.copyOf(args, args.length - 1)) + ": " + Log.getStackTraceString(t);
			} else {
				bug = String.format(format, args);
			}
			Logger.log("sending bug event: %s", bug);
			// The message is logged to Crashlytics, the exception is recorded only when one was
			// passed, and then a Google Analytics exception hit is sent with the same text.
			sendFirebaseBug(bug);
			sendFirebaseException(t);
			sendGoogleAnalyticsBug(bug);
		} catch (Exception e) {
			//ignored
		}
	}

	private static void sendFirebaseEvent(String category, String action, String value) {
		Bundle bundle = new Bundle();
		bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, action);
		// The variant joins the action and the value. For example, the Sounds event with value
		// "on" gives "Sounds: on".
		bundle.putString(FirebaseAnalytics.Param.ITEM_VARIANT, action + ": " + value);
		// The category text is used as the Firebase event name.
		firebaseAnalytics.logEvent(category, bundle);
	}

	private static void sendGoogleAnalyticsEvent(String category, String action, String value) {
		trackerInstance.send(new HitBuilders.EventBuilder()
				.setCategory(category)
				.setAction(action)
				.setLabel(value)
				.build());
	}

	private static void sendGoogleAnalyticsBug(String bug) {
		trackerInstance.send(new HitBuilders.ExceptionBuilder()
						.setDescription(bug)
						.build());
	}

	private static void sendFirebaseBug(String bug) {
		FirebaseCrashlytics.getInstance().log(bug);
	}

	private static void sendFirebaseException(Throwable t) {
		if (t != null) {
			FirebaseCrashlytics.getInstance().recordException(t);
		}
	}
}
