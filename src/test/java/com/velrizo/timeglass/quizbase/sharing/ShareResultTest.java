/*
 * Feeds share results into ShareMethod.onActivityResult by request code and result code, and
 * collects the analytics event actions each call sends. The expectations map 37030 to the Twitter
 * events, 37010 to the Facebook error, 37040 to the other-target error, and an unknown code to
 * nothing.
 */
package com.velrizo.timeglass.quizbase.sharing;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.google.android.gms.analytics.Tracker;
import com.velrizo.timeglass.country.flags.quiz.AppTestCase;
import com.velrizo.timeglass.quizbase.analytics.EventName;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/**
 * What each share target's result is reported as.
 */
public class ShareResultTest extends AppTestCase {

    /**
     * Takes the hit count before running the action and returns, in order, the "&ea" event action
     * of each hit added after it; an action that sends nothing gives an empty list.
     */
    private static List<String> eventsOf(Runnable action) {
        int before = Tracker.getSentHits().size();
        action.run();
        List<String> events = new ArrayList<>();
        for (Map<String, String> hit : Tracker.getSentHits().subList(before, Tracker.getSentHits().size())) {
            events.add(hit.get("&ea"));
        }
        return events;
    }

    @Test
    public void resultCodesAreReportedPerTarget() {
        startApp();
        assertEquals(List.of(EventName.TWITTER_SHARE_FINISHED.getText()),
                eventsOf(() -> ShareMethod.onActivityResult(37030, Activity.RESULT_OK, null)));
        assertEquals(List.of(EventName.TWITTER_SHARE_CANCEL.getText()),
                eventsOf(() -> ShareMethod.onActivityResult(37030, Activity.RESULT_CANCELED, null)));
        assertEquals(List.of(EventName.TWITTER_SHARE_ERROR.getText()),
                eventsOf(() -> ShareMethod.onActivityResult(37030, 3, null)));
        // For 37010 an OK result sends no event, while CANCELED sends the error.
        assertEquals(List.of(), eventsOf(() -> ShareMethod.onActivityResult(37010, Activity.RESULT_OK, null)));
        assertEquals(List.of(EventName.FB_SHARE_ERROR.getText()),
                eventsOf(() -> ShareMethod.onActivityResult(37010, Activity.RESULT_CANCELED, null)));
        assertEquals(List.of(EventName.OTHER_SHARE_ERROR.getText()),
                eventsOf(() -> ShareMethod.onActivityResult(37040, Activity.RESULT_CANCELED, null)));
        assertEquals(List.of(), eventsOf(() -> ShareMethod.onActivityResult(1, Activity.RESULT_OK, null)));
    }
}
