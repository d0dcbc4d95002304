/*
 * Drives the main menu and the screens it leads to, from a fresh start or from answers stored
 * beforehand, and checks what they display. Each test starts the app, clicks or calls a menu
 * action, and follows the started activity to assert its counters, its list or grid adapter states
 * and its dialogs. The last test also reads the intents the store and partner buttons send, and
 * checks the toast shown when no app can open them.
 */
package com.velrizo.timeglass.country.flags.quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The start, the levels list, a level's grid, statistics and the store
 * and partner links.
 */
public class MenuAndLevelsTest extends AppTestCase {

    @Test
    public void startShowsMainMenuWithCountersAndDailyBonus() {
        MainMenuActivity menu = startApp();

        // A fresh game has no score yet; the hints counter below holds the starting hints plus the
        // day's bonus.
        assertEquals("0", text(menu, R.id.top_menu_score));
        // 20 starting hints and the first day's bonus of 3
        assertEquals("23", text(menu, R.id.top_menu_hints));
        assertEquals(menu.getString(R.string.daily_bonus_awarded, 3), ShadowToast.getTextOfLatestToast());
        // The button's info line ends with 0 of 24 questions solved and 0 of 6 for the levels.
        assertTrue(text(menu, R.id.play_button).endsWith(menu.getString(R.string.play_button_info, 0, 24, 0, 6)));
        // Expert mode stays hidden behind a disabled button, whose text says 2 more levels are
        // needed.
        assertEquals(View.GONE, menu.findViewById(R.id.play_expert_button).getVisibility());
        assertTrue(text(menu, R.id.play_expert_button_disabled).endsWith(
                menu.getResources().getQuantityString(R.plurals.unlock_expert_button, 2, 2)));
    }

    @Test
    public void levelsListShowsOpenAndLockedLevels() {
        MainMenuActivity menu = startApp();
        click(menu, R.id.play_button);
        LevelsListActivity list = follow(menu, LevelsListActivity.class);

        ListView listView = list.findViewById(android.R.id.list);
        ListAdapter adapter = listView.getAdapter();
        // The game has six levels and level one has four questions, so its progress reads 0/4.
        assertEquals(6, adapter.getCount());
        View first = listView.getChildAt(0);
        assertEquals("0/4", ((android.widget.TextView) first.findViewById(R.id.level_progress)).getText().toString());
        assertTrue(adapter.isEnabled(0));
        // Asia needs 2 answers (level 1 x size 4 x 50%)
        View second = listView.getChildAt(1);
        assertEquals(list.getResources().getQuantityString(R.plurals.level_locked_text, 2, 2),
                ((android.widget.TextView) second.findViewById(R.id.level_progress_text)).getText().toString());
        assertFalse(adapter.isEnabled(1));
    }

    @Test
    public void levelGridShowsOpenAndLockedQuestions() {
        MainMenuActivity menu = startApp();
        click(menu, R.id.play_button);
        LevelsListActivity list = follow(menu, LevelsListActivity.class);
        ListView listView = list.findViewById(android.R.id.list);
        // performItemClick drives the list's click listener directly, as a tap would.
        listView.performItemClick(listView.getChildAt(0), 0, 0);
        LevelActivity level = follow(list, LevelActivity.class);

        assertEquals(level.getString(R.string.level_header, "Africa", "0%"), text(level, R.id.header_text));
        GridView grid = level.findViewById(R.id.levels_grid);
        // The grid holds the level's four questions, and its adapter's isEnabled tells the open
        // ones from the locked ones.
        assertEquals(4, grid.getAdapter().getCount());
        // two questions open, the rest wait for answers
        assertTrue(grid.getAdapter().isEnabled(1));
        assertFalse(grid.getAdapter().isEnabled(2));
    }

    @Test
    public void statisticsShowNormalAndExpertProgress() {
        // All four Africa answers are stored before the start, so the statistics read 80 points
        // and 4 of 24 solved.
        storeSolved("CLASSIC", 0, 0, 1, 2, 3);
        MainMenuActivity menu = startApp();
        menu.doShowStats(null);

        Dialog stats = latestDialog();
        assertEquals("80", statsText(stats, R.id.stats_score));
        assertEquals("23", statsText(stats, R.id.stats_hints));
        assertEquals("4/24", statsText(stats, R.id.stats_solved_puzzles));
        // Asia opens after 2 answers and Oceania after 4
        assertEquals("3/6", statsText(stats, R.id.stats_unlocked_levels));
        // Only Africa is complete, and none of the two expert levels is open yet.
        assertEquals("1/6", statsText(stats, R.id.stats_completed_levels));
        assertEquals("0/2", statsText(stats, R.id.stats_expert_unlocked_levels));
    }

    @Test
    public void storeAndPartnerLinksOpenOrToast() {
        MainMenuActivity menu = startApp();
        // The more-games action opens a store search for the publisher through a VIEW intent.
        menu.doGetMoreGames(null);
        Intent store = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().startsWith("market://search?q=pub:"));

        QuestionPagerActivity pager = openQuestion(0, 0);
        pager.doGoToBookingCom(null);
        assertEquals(pager.getString(R.string.booking_com_partner_uri),
                shadowOf(pager).getNextStartedActivity().getDataString());

        // nothing on the device can open the link
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        menu.doGetMoreGames(null);
        assertEquals(menu.getString(R.string.market_error), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Reads a statistics field as a string, so it can be compared with the expected value.
     */
    private static String statsText(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
