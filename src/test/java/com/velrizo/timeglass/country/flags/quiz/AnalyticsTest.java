/*
 * Stores an unreadable question state, then records how many hits, events and crash reports exist.
 * It starts the app and switches sounds in the options screen. The assertions look only at entries
 * added after those counts.
 */
package com.velrizo.timeglass.country.flags.quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.List;
import java.util.Map;

import org.junit.Test;

/**
 * Screens, events and bugs reach analytics.
 */
public class AnalyticsTest extends AppTestCase {

    @Test
    public void screensEventsAndBugsAreTracked() {
        // The value under this key cannot be decoded, so loading the game should record exactly
        // one bug.
        context.getSharedPreferences("quiz_game_state", Context.MODE_PRIVATE).edit()
                .putString("state_CLASSIC_0_0", "garbage").commit();
        // The counts are taken before the app starts, so the subLists below skip any entries made
        // before this test.
        int hits = Tracker.getSentHits().size();
        int events = FirebaseAnalytics.getLoggedEvents().size();
        int bugs = FirebaseCrashlytics.getRecordedExceptions().size();

        MainMenuActivity menu = startApp();
        menu.doOptions(null);
        // The assertions expect this click to turn sounds off, as both the hit label and the event
        // variant check for "off".
        click(follow(menu, OptionsActivity.class), R.id.sounds_toggle_button);

        List<Map<String, String>> newHits = Tracker.getSentHits().subList(hits, Tracker.getSentHits().size());
        assertTrue(newHits.stream().anyMatch(hit -> "screenview".equals(hit.get("&t"))));
        assertTrue(newHits.stream().anyMatch(hit -> "Sounds".equals(hit.get("&ea")) && "off".equals(hit.get("&el"))));
        List<Bundle> newEvents = FirebaseAnalytics.getLoggedEvents().subList(events, FirebaseAnalytics.getLoggedEvents().size());
        assertTrue(newEvents.stream().anyMatch(event -> "Sounds: off".equals(event.getString(FirebaseAnalytics.Param.ITEM_VARIANT))));
        // Exactly one new report, from the stored value that cannot be decoded; a second failure
        // anywhere in the run would break this.
        assertEquals(bugs + 1, FirebaseCrashlytics.getRecordedExceptions().size());
        assertTrue(FirebaseCrashlytics.getLogs().stream().anyMatch(log -> log.startsWith("Cannot decode question state 'garbage'")));
    }
}
