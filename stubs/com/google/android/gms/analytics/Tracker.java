// Stand-in for the Google Analytics SDK, which is not served and needs Google's servers: every
// hit is kept in an in-process list, for tests to read back, and written to the log.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {

    private static final String TAG = "Tracker";

    private static final List<Map<String, String>> SENT_HITS = new ArrayList<>();

    Tracker() {
    }

    public void send(Map<String, String> hit) {
        Map<String, String> copy = Collections.unmodifiableMap(new HashMap<>(hit));
        synchronized (SENT_HITS) {
            SENT_HITS.add(copy);
        }
        Log.d(TAG, "sent " + copy);
    }

    /**
     * Every hit sent by any tracker in this process, oldest first.
     */
    public static List<Map<String, String>> getSentHits() {
        synchronized (SENT_HITS) {
            return new ArrayList<>(SENT_HITS);
        }
    }
}
