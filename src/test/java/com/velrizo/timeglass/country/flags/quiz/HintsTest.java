/*
 * Checks the hint buttons on a question page and the video offered when hints run out, by reading
 * the hints counter and the question state after each step. Each paid hint is clicked and then
 * confirmed, and the counter's drop shows that hint's cost. The two private helpers walk the
 * page's view tree: one finds the hole a chosen letter goes into, and the other counts the letter
 * tiles still free.
 */
package com.velrizo.timeglass.country.flags.quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.velrizo.timeglass.quizbase.game.QuestionState;
import com.velrizo.timeglass.quizbase.tiles.HoleTile;
import com.velrizo.timeglass.quizbase.tiles.LetterTile;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * Hints and the rewarded video: each hint asks to confirm and charges its cost.
 */
public class HintsTest extends AppTestCase {

    /**
     * The counter falls 21, 18, 15, 14 and 9 across the hints, so the select-letter,
     * remove-letters, info and answer hints cost 3, 3, 1 and 5.
     */
    @Test
    public void hintsAskToConfirmAndChargeTheirCost() {
        QuestionPagerActivity pager = openQuestion(0, 0);
        QuestionState state = pager.getCurrentQuestion().getState();

        click(onPage(pager, R.id.hint_show_letter_button));
        confirm();
        assertEquals("21", text(pager, R.id.hints_left_counter));
        assertEquals(1, state.getHintLettersUsed().size());

        // Cancelling after the confirm leaves the counter at 21, so the charge only falls once a
        // hole has been picked on the second try.
        click(onPage(pager, R.id.hint_select_letter_button));
        confirm();
        click(onPage(pager, R.id.cancel_hint_button));
        assertEquals("21", text(pager, R.id.hints_left_counter));
        click(onPage(pager, R.id.hint_select_letter_button));
        confirm();
        // The hole showing "?" is the one waiting for a choice, and tapping it spends the hint.
        click(selectionTile(onPage(pager, R.id.question_letter_holes)));
        assertEquals("18", text(pager, R.id.hints_left_counter));
        assertEquals(2, state.getHintLettersUsed().size());

        // The free tiles are counted before the removal, so the check below can prove some were
        // taken away.
        int free = freeTiles(onPage(pager, R.id.question_letter_tiles));
        click(onPage(pager, R.id.hint_remove_letters_button));
        confirm();
        assertEquals("15", text(pager, R.id.hints_left_counter));
        assertTrue(freeTiles(onPage(pager, R.id.question_letter_tiles)) < free);

        click(onPage(pager, R.id.hint_info_button));
        confirm();
        assertEquals("14", text(pager, R.id.hints_left_counter));
        // paid once, the info shows again for free
        click(onPage(pager, R.id.hint_info_button));
        assertTrue(dialogText().contains(pager.getString(R.string.info_hint_text, pager.getCurrentQuestion().getInfo())));
        assertEquals("14", text(pager, R.id.hints_left_counter));

        click(onPage(pager, R.id.hint_answer_button));
        confirm();
        assertEquals("9", text(pager, R.id.hints_left_counter));
        assertEquals(View.VISIBLE, onPage(pager, R.id.question_answered_overlay).getVisibility());
    }

    @Test
    public void outOfHintsOffersRewardedVideo() {
        // The available hints are set to zero before the page opens, yet the counter reads 3, so
        // the answer hint still costs more than is on hand.
        context.getSharedPreferences("quiz_game_state", Context.MODE_PRIVATE).edit()
                .putInt("hintsAvailable", 0).commit();
        QuestionPagerActivity pager = openQuestion(0, 0);
        assertEquals("3", text(pager, R.id.hints_left_counter));

        // Without enough hints, the answer hint's dialog offers the video instead of a confirm,
        // and watching it raises the counter from 3 to 8.
        click(onPage(pager, R.id.hint_answer_button));
        click(latestDialog().findViewById(R.id.watch_video_button));

        assertEquals("8", text(pager, R.id.hints_left_counter));
        assertEquals(pager.getString(R.string.hint_awarded), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Searches depth first and returns the first HoleTile whose text is "?", or null when the tree
     * has none.
     */
    private static View selectionTile(View view) {
        if (view instanceof HoleTile && "?".contentEquals(((HoleTile) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = selectionTile(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * A LetterTile counts 1 when free and 0 otherwise, and its children are not visited; a
     * ViewGroup adds up its children's counts, and any other view counts 0.
     */
    private static int freeTiles(View view) {
        if (view instanceof LetterTile) {
            return ((LetterTile) view).isFree() ? 1 : 0;
        }
        int count = 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                count += freeTiles(((ViewGroup) view).getChildAt(i));
            }
        }
        return count;
    }
}
