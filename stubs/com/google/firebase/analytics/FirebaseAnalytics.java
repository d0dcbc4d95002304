// Stand-in for Firebase Analytics, which is not served and needs Google's servers: every event is
// kept in an in-process list, for tests to read back, and written to the log.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class FirebaseAnalytics {

    private static final String TAG = "FirebaseAnalytics";

    private static final List<Bundle> LOGGED_EVENTS = new ArrayList<>();

    private static FirebaseAnalytics instance;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        Bundle event = params == null ? new Bundle() : new Bundle(params);
        event.putString("event", name);
        synchronized (LOGGED_EVENTS) {
            LOGGED_EVENTS.add(event);
        }
        Log.d(TAG, "event " + name + ": " + event);
    }

    /**
     * Every event logged in this process, oldest first; each holds its name under "event".
     */
    public static List<Bundle> getLoggedEvents() {
        synchronized (LOGGED_EVENTS) {
            return new ArrayList<>(LOGGED_EVENTS);
        }
    }

    public static class Param {
        public static final String ITEM_NAME = "item_name";
        public static final String ITEM_VARIANT = "item_variant";

        private Param() {
        }
    }
}
