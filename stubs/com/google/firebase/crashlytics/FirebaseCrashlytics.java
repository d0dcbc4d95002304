// Stand-in for Firebase Crashlytics, which is not served and needs Google's servers: log lines and
// recorded exceptions are kept in in-process lists, for tests to read back, and written to the log.
package com.google.firebase.crashlytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class FirebaseCrashlytics {

    private static final String TAG = "FirebaseCrashlytics";

    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private static final List<String> LOGS = new ArrayList<>();
    private static final List<Throwable> RECORDED_EXCEPTIONS = new ArrayList<>();

    private FirebaseCrashlytics() {
    }

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void log(String message) {
        synchronized (LOGS) {
            LOGS.add(message);
        }
        Log.d(TAG, message);
    }

    public void recordException(Throwable throwable) {
        synchronized (RECORDED_EXCEPTIONS) {
            RECORDED_EXCEPTIONS.add(throwable);
        }
        Log.w(TAG, "recorded exception", throwable);
    }

    public static List<String> getLogs() {
        synchronized (LOGS) {
            return new ArrayList<>(LOGS);
        }
    }

    public static List<Throwable> getRecordedExceptions() {
        synchronized (RECORDED_EXCEPTIONS) {
            return new ArrayList<>(RECORDED_EXCEPTIONS);
        }
    }
}
