/*
 * Plays single questions on the question pager: typing answers, earning hints from score, skipping
 * and swiping, the in-question menu, the first-question help screen and the large flag. Most tests
 * open a question, act on its page, and read the page's views, the header title or the toasts. The
 * first test restarts the app to check that the answers and score survive.
 */
package com.velrizo.timeglass.country.flags.quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.kyleduo.switchbutton.SwitchButton;
import com.velrizo.timeglass.quizbase.QuestionPageHelpActivity;
import com.velrizo.timeglass.quizbase.QuestionPageLargeImageActivity;
import com.velrizo.timeglass.quizbase.game.GameState;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * Answering, earning hints, skipping, the in-question menu, the
 * help screen and the large image.
 */
public class QuestionTest extends AppTestCase {

    /**
     * Native graphics measure text as a device does, so the page's height is a device's.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void answerFillsHolesAndShowsOverlayAndSurvivesRestart() throws Exception {
        QuestionPagerActivity pager = openQuestion(0, 0);
        assertEquals(pager.getString(R.string.question_screen_title, 1, 4), text(pager, R.id.header_text));

        // The right letters in the wrong order give the almost_answer toast and leave the question
        // open.
        type(pager, "KENAY");
        assertEquals(pager.getString(R.string.almost_answer), ShadowToast.getTextOfLatestToast());
        // Clearing the letters lets the correct word be typed into empty holes.
        click(onPage(pager, R.id.clear_all_letters));
        type(pager, "KENYA");

        assertEquals(View.VISIBLE, onPage(pager, R.id.question_answered_overlay).getVisibility());
        assertEquals("KENYA", ((TextView) onPage(pager, R.id.question_real_answer_text)).getText().toString());
        // base score 10 x difficulty 1, no perfect bonus after the wrong try
        assertEquals("10", ((TextView) onPage(pager, R.id.question_score_value)).getText().toString());
        // the overlay takes the tiles' place: nothing is left below to scroll to
        assertFalse(onPage(pager, R.id.question_more_letters_hint).isShown());

        click(onPage(pager, R.id.continue_button));
        assertEquals(pager.getString(R.string.question_screen_title, 2, 4), text(pager, R.id.header_text));
        answer(pager);
        // The second answer has no wrong try, so the praise shows, and it scores 40 for a total of
        // 50.
        assertTrue(onPage(pager, R.id.question_praise).isShown());
        assertFalse(onPage(pager, R.id.question_more_letters_hint).isShown());

        // The restart reads the saved progress: 2 of 24 solved and a score of 50.
        MainMenuActivity menu = restartApp();
        assertEquals("50", text(menu, R.id.top_menu_score));
        assertTrue(text(menu, R.id.play_button).endsWith(menu.getString(R.string.play_button_info, 2, 24, 0, 6)));
    }

    @Test
    public void answersEarnHintsFromScore() {
        QuestionPagerActivity pager = openQuestion(0, 0);
        // perfect scores 20 + 40 + 60 pass the 100 points a hint needs on the third answer
        answer(pager);
        click(onPage(pager, R.id.continue_button));
        answer(pager);
        // Two perfect answers make 60 points, short of 100, so the counter still shows the 23 it
        // started with.
        assertEquals("23", text(pager, R.id.hints_left_counter));
        click(onPage(pager, R.id.continue_button));
        answer(pager);

        assertEquals("24", text(pager, R.id.hints_left_counter));
        assertEquals(pager.getString(R.string.hint_awarded), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void skipGoesToNextOpenQuestionAndSwipeUpdatesTitle() {
        // The page opens on question 1, and a skip moves to question 0, the other open question.
        QuestionPagerActivity pager = openQuestion(0, 1);
        ViewPager viewPager = pager.findViewById(R.id.question_pager);

        // a device has been up longer than the half second between two skips
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        click(onPage(pager, R.id.skip_question));
        assertEquals(0, viewPager.getCurrentItem());

        // Swiping to page 1 needs idle before the header title updates.
        viewPager.setCurrentItem(1);
        idle();
        assertEquals(pager.getString(R.string.question_screen_title, 2, 4), text(pager, R.id.header_text));
    }

    @Test
    public void menuOffersHelpStatisticsResetAndSwitches() {
        QuestionPagerActivity pager = openQuestion(0, 0);
        // Two letters are typed so the reset has holes to clear.
        type(pager, "KE");

        // The menu key opens the in-question menu dialog, whose sound switch writes to GameState.
        pager.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        SwitchButton sounds = latestDialog().findViewById(R.id.sound_switch);
        assertTrue(sounds.isChecked());
        click(sounds);
        assertFalse(GameState.isSoundsOn());

        clickDialogButton(pager.getString(R.string.reset_menu_item));
        confirm();
        // After the reset all five holes are empty.
        assertEquals(Arrays.asList(new Integer[5]), Arrays.asList(pager.getCurrentQuestion().getState().getHolesContent()));

        answer(pager);
        // Once the question is answered, the menu has no reset item, and its statistics show 1
        // try.
        click(pager, R.id.screen_header_question);
        pager.doShowMenuButton(null);
        assertNull(button(latestDialog().getWindow().getDecorView(), pager.getString(R.string.reset_menu_item)));
        clickDialogButton(pager.getString(R.string.statistics_button));
        assertEquals("1", ((TextView) latestDialog().findViewById(R.id.stats_tries)).getText().toString());
    }

    @Test
    public void helpScreenShowsOnFirstQuestionOnly() {
        MainMenuActivity menu = startApp();
        click(menu, R.id.play_button);
        LevelsListActivity list = follow(menu, LevelsListActivity.class);
        android.widget.ListView listView = list.findViewById(android.R.id.list);
        listView.performItemClick(listView.getChildAt(0), 0, 0);
        LevelActivity level = follow(list, LevelActivity.class);
        android.widget.GridView grid = level.findViewById(R.id.levels_grid);
        // Opening the level's first question also starts the help screen on top of the pager.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        QuestionPagerActivity pager = follow(level, QuestionPagerActivity.class);

        QuestionPageHelpActivity help = follow(pager, QuestionPageHelpActivity.class);
        click(button(help.getWindow().getDecorView(), help.getString(R.string.close)));
        assertTrue(help.isFinishing());

        // The second question starts no activity, so the help screen appears only on the first
        // question.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        QuestionPagerActivity second = follow(level, QuestionPagerActivity.class);
        assertNull(shadowOf(second).getNextStartedActivity());
    }

    @Test
    public void tappingTheFlagShowsItLarge() {
        QuestionPagerActivity pager = openQuestion(0, 0);
        // Tapping the flag opens it large, and doClose finishes that screen.
        click(onPage(pager, R.id.question_image));

        QuestionPageLargeImageActivity large = follow(pager, QuestionPageLargeImageActivity.class);
        assertNotNull(((ImageView) large.findViewById(R.id.large_image)).getDrawable());
        large.doClose(null);
        assertTrue(large.isFinishing());
    }
}
