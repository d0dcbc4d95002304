/*
 * Checks the tiled answer on the first question, KENYA, by typing letters and calling
 * PuzzleSolution directly, then reading the holes back as a string. The cases cover the wrong
 * versus almost verdict, which letters a clear removes and which hint letters it keeps, how the
 * cursor wraps, and the letter hints.
 */
package com.velrizo.timeglass.quizbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.velrizo.timeglass.country.flags.quiz.AppTestCase;
import com.velrizo.timeglass.country.flags.quiz.QuestionPagerActivity;
import com.velrizo.timeglass.quizbase.tiles.HoleTile;
import com.velrizo.timeglass.quizbase.tiles.PuzzleSolution;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * The tiled answer of a question page, on KENYA: checking, clearing, the cursor and the letter
 * hints.
 */
public class PuzzleSolutionTest extends AppTestCase {

    private QuestionPagerActivity pager;
    private PuzzleSolution solution;

    private void openKenya() {
        pager = openQuestion(0, 0);
        solution = currentPage(pager).solution;
    }

    /**
     * Renders each hole in order as its letter, or as '_' when clear; KENYA with only K, Y and A
     * placed reads "K__YA".
     */
    private String holes() {
        StringBuilder holes = new StringBuilder();
        for (HoleTile hole : solution.getAllHoleTiles()) {
            holes.append(hole.isClear() ? '_' : hole.getLetter());
        }
        return holes.toString();
    }

    @Test
    public void oneOrTwoWrongLettersAreAlmostMoreAreWrong() {
        openKenya();
        // Against KENYA, AYNEK differs in four of five holes; KENAY below differs only in the
        // swapped last two, which counts as almost.
        type(pager, "AYNEK");
        assertEquals(pager.getString(R.string.wrong_answer), ShadowToast.getTextOfLatestToast());
        // The board is full after a wrong answer, so it is cleared before typing again.
        solution.clearAllLetters();
        type(pager, "KENAY");
        assertEquals(pager.getString(R.string.almost_answer), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, onPage(pager, R.id.question_answered_overlay).getVisibility());
    }

    @Test
    public void clearingTakesPlayerLettersAndLeavesHintLetters() {
        openKenya();
        solution.enableHintLetterButtons();
        // Hole 0 now holds K as a hint letter, which the clears below leave in place.
        solution.revealSelectionLetter(0);
        type(pager, "EN");
        // Only the player's N is removed, leaving K and E.
        solution.clearLastLetter();
        assertEquals("KE___", holes());

        solution.clearAllLetters();
        // Clearing hole 0 by index also leaves its hint letter.
        solution.clearLetter(0);
        assertEquals("K____", holes());

        // while a letter is being selected, clearing keeps the letters and returns
        type(pager, "E");
        click(onPage(pager, R.id.hint_select_letter_button));
        confirm();
        solution.clearAllLetters();
        assertEquals("KE___", holes());
    }

    @Test
    public void cursorWrapsToTheFirstEmptyHole() {
        openKenya();
        solution.moveCursor(3);
        type(pager, "YAK");
        // Y and A fill holes 3 and 4, then the cursor wraps to the first empty hole, 0, for K.
        assertEquals("K__YA", holes());

        click(solution.getAllHoleTiles()[3]);
        type(pager, "E");
        // Clicking a filled hole puts the cursor there, so E replaces Y.
        assertEquals("K__EA", holes());
    }

    @Test
    public void letterHintFillsAnEmptyHoleWithItsLetter() {
        openKenya();
        type(pager, "KE");
        int hole = solution.solveLetterHint();
        // K and E fill holes 0 and 1, so the hinted hole has to be one of the empty ones from 2
        // up.
        assertTrue(hole >= 2);
        assertEquals(Character.valueOf("KENYA".charAt(hole)), solution.getAllHoleTiles()[hole].getLetter());
        assertTrue(solution.getAllHoleTiles()[hole].isLocked());
    }

    @Test
    public void removingLettersKeepsEveryNeededLetter() {
        openKenya();
        type(pager, "A");
        assertTrue(solution.canRemoveLettersHint());
        // After the hint, all five letters of KENYA can still be typed, which the answered overlay
        // confirms.
        solution.removeLettersHint();

        solution.clearAllLetters();
        type(pager, "KENYA");
        assertEquals(View.VISIBLE, onPage(pager, R.id.question_answered_overlay).getVisibility());
    }
}
