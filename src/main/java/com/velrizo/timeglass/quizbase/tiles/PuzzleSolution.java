/*
 * Models a tiled-letter puzzle. Each answer character gets a hole tile, and a bank of letter tiles
 * holds the answer letters plus seeded random extras. The host fragment sends taps in through
 * putLetter, clearLetter and moveCursor. Each change updates the hole tiles, the saved
 * QuestionState and a cursor that tracks the next empty hole; once no hole is empty, the answer is
 * graded and the fragment is told the result. Hint helpers place a correct letter in a chosen or
 * random hole, or hide bank tiles the answer does not need, and a selection-tile swap lets the
 * player pick the hole for a hint.
 */
package com.velrizo.timeglass.quizbase.tiles;

import android.view.View;
import android.view.ViewGroup;

import com.velrizo.timeglass.quizbase.BaseQuestionTiledLettersFragment;
import com.velrizo.timeglass.quizbase.Logger;
import com.velrizo.timeglass.quizbase.R;
import com.velrizo.timeglass.quizbase.analytics.GoogleAnalyticsUtils;
import com.velrizo.timeglass.quizbase.game.GameState;
import com.velrizo.timeglass.quizbase.game.HintResult;
import com.velrizo.timeglass.quizbase.game.QuestionSolution;
import com.velrizo.timeglass.quizbase.game.QuestionState;
import com.velrizo.timeglass.quizbase.utils.Constants;
import com.velrizo.timeglass.quizbase.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;
import java.util.Stack;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.RandomUtils;

public class PuzzleSolution {
    /**
     * Upper bound on draws spent avoiding a repeat of the previous random extra letter.
     */
    private static final int MAX_RANDOMIZATION_ATTEMPTS = 5;
    /**
     * Index into allHoleTiles of the hole the next letter goes to; null means no clear hole is
     * left, which is exactly what isFull tests.
     */
    private Integer currentIndex = 0;
    private boolean solved = false;
    private final String answer;

    private BaseQuestionTiledLettersFragment parent;
    private QuestionState questionState;

    /**
     * One entry per non-space answer character, in order, so position i here matches
     * correctAnswer[i] and the hole indices kept in QuestionState.
     */
    private HoleTile[] allHoleTiles;
    /**
     * The same hole tiles grouped per word for layout, the words coming from splitting the answer
     * on whitespace.
     */
    private HoleTile[][] wordsTiles;

    private LetterTile[] letterTiles;
    /**
     * Indices of holes filled by the player, newest on top, used to undo letters one at a time;
     * hint letters are never pushed, so undo leaves them in place.
     */
    private Stack<Integer> filledHoles;

    private Character[] correctAnswer;

    public PuzzleSolution(BaseQuestionTiledLettersFragment parent, QuestionState savedState, String answer) {
        this.parent = parent;
        this.answer = answer;
        this.questionState = savedState;

        List<HoleTile> holesList = new ArrayList<HoleTile>(answer.length());
        List<Character> correctList = new ArrayList<Character>(answer.length());
        filledHoles = new Stack<Integer>();

        String[] words = StringUtils.split(answer);
        wordsTiles = new HoleTile[words.length][];
        // Counts every character including always-visible ones, so hole indices stay aligned with
        // correctAnswer even where a tile is pre-filled.
        int holesCount = 0;
        for (int i = 0; i < words.length; i++) {
            String word = words[i];
            HoleTile[] tiles = new HoleTile[word.length()];

            wordsTiles[i] = tiles;
            for (int j = 0; j < tiles.length; j++) {
                char chr = word.charAt(j);
                HoleTile tile;

                // Always-visible characters get a hole already holding the character, so the
                // player never has to fill it.
                if (Constants.ALWAYS_VISIBLE_LETTERS.contains(chr)) {
                    tile = TileUtils.makeFilledHoleTile(parent, chr);
                } else {
                    tile = TileUtils.makeHoleTile(parent, this, holesCount);
                }

                tiles[j] = tile;
                holesList.add(tile);
                correctList.add(chr);

                ++holesCount;
            }
        }

        allHoleTiles = holesList.toArray(new HoleTile[0]);
        correctAnswer = correctList.toArray(new Character[0]);

        int lettersCount = calculateLettersCount();

        letterTiles = new LetterTile[lettersCount];
        // Seeding with the answer's hash makes the same answer yield the same bank every time,
        // which matters because the saved state refers to letter tiles by index.
        Random random = new Random(answer.hashCode());

        List<Character> letters = addRandomAndSortLetters(lettersCount, random);

        for (int i = 0; i < lettersCount; i++) {
            LetterTile letter = TileUtils.makeLetterTile(parent, this, letters.get(i), i);
            letterTiles[i] = letter;
        }

        // Restore the saved question state
        initializeFromQuestionState();

        // Placing the cursor after the restore puts it on the first clear hole counting from index
        // 0, whatever the restore filled.
        resetCursor();

        // Per-hole slots for the selection-tile swap; an entry is non-null only while that hole is
        // swapped out of the layout.
        hiddenHoleTiles = new HoleTile[allHoleTiles.length];
        shownSelectionTiles = new HoleTile[allHoleTiles.length];

        Logger.log("Created new puzzle solution: " + answer + " length " + lettersCount);
    }

    /**
     * Reads holesContent as, per hole, the index of the bank tile in it or null, and refills those
     * holes through the non-grading putLetter, so restoring a full board fires no answer
     * callbacks. Non-hint holes are pushed onto filledHoles in hole order, so undo after a restore
     * works from the highest hole down. Bank visibility comes only from lettersFree, and any
     * exception is reported and the whole puzzle reset.
     */
    private void initializeFromQuestionState() {
        try {
            for (int i = 0; i < questionState.getHolesContent().length; i++) {
                Integer letterIndex = questionState.getHolesContent()[i];
                if (letterIndex == null) continue;
                Character letter = letterTiles[letterIndex].getLetter();

                boolean hint = questionState.getHintLettersUsed().contains(i);

                putLetter(letter, letterIndex, i, hint);
            }

            for (int i = 0; i < questionState.getLettersFree().length; i++) {
                LetterTile letter;
                try {
                    letter = letterTiles[i];
                } catch (IndexOutOfBoundsException e) {
                    break;
                }

                boolean visible = questionState.getLettersFree()[i];

                if (letter != null) {
                    letter.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
                }
            }
        } catch (Exception e) {
            GoogleAnalyticsUtils.trackBug("Missing letters in '%s'", answer, e);
            reset();
        }
    }

    /**
     * Total is letter holes plus the extra count, trimmed down to a whole row when the last row
     * would hold fewer than the minimum, then capped. For example, with rows of 7 and a minimum of
     * 3, a total of 15 leaves remainder 1 and drops to 14.
     */
    private int calculateLettersCount() {
        int lettersCount = allHoleTiles.length + Constants.ADD_EXTRA_LETTERS;

        int mod = lettersCount % Constants.LETTER_TILES_IN_ROW;
        if (mod < Constants.MIN_EXTRA_IN_ROW) lettersCount -= mod;

        if (lettersCount > Constants.MAX_LETTER_TILES) lettersCount = Constants.MAX_LETTER_TILES;

        return lettersCount;
    }

    /**
     * A position inside the answer takes that answer letter, while an always-visible answer letter
     * or a position past the answer draws a random extra instead. Draws repeat until the extra
     * differs from the previous random one, giving up after five tries and keeping the last draw;
     * the list is returned after passing through Utils.sortCharacters.
     */
    private List<Character> addRandomAndSortLetters(int lettersCount, Random random) {
        List<Character> letters = new LinkedList<Character>();

        Character prevLetter = null;
        for (int i = 0; i < lettersCount; i++) {
            Character ch = null;

            if (i < correctAnswer.length) {
                ch = correctAnswer[i];
                if (Constants.ALWAYS_VISIBLE_LETTERS.contains(ch)) {
                    ch = null;
                }
            }

            if (ch == null) {
                int attemptsMade = 0;
                // The null test keeps looping regardless of attempts, so ch is never left null;
                // only the repeat-avoidance is bounded.
                while (ch == null ||
                        attemptsMade < MAX_RANDOMIZATION_ATTEMPTS && ch.equals(prevLetter)) {
                    ch = Constants.EXTRA_LETTERS[random.nextInt(Constants.EXTRA_LETTERS_COUNT)];
                    attemptsMade++;
                }
                // prevLetter tracks only random draws, so an extra may still equal the answer
                // letter placed just before it.
                prevLetter = ch;
            }

            letters.add(ch);
        }

        return Utils.sortCharacters(letters);
    }

    /**
     * Places the letter at the cursor; returns false without change when every hole is filled, and
     * grades the answer when this letter fills the last hole.
     */
    public boolean putLetter(Character ch, int letterIndex) {
        return putLetterAndCheckAnswer(ch, letterIndex, null, false);
    }

    /**
     * A null holeIndex means the cursor position and is refused when full; an explicit index, as
     * used by restore and hints, skips that check. The cursor is then searched again from its
     * current spot, wrapping round, so it lands on the next clear hole.
     */
    private boolean putLetter(Character ch, int letterIndex, Integer holeIndex, boolean hint) {
        if ((holeIndex == null) && isFull()) return false;

        int selectedHoleIndex = holeIndex == null ? currentIndex : holeIndex;

        Logger.log("putLetter " + letterIndex + " at " + selectedHoleIndex);
        fillHoleWithLetter(ch, letterIndex, hint, selectedHoleIndex);
        updateCurrentIndex(currentIndex);
        Logger.log("putLetter new currentIndex " + currentIndex);

        return true;
    }

    private boolean putLetterAndCheckAnswer(Character ch, int letterIndex, Integer holeIndex, boolean hint) {
        boolean putLetter = putLetter(ch, letterIndex, holeIndex, hint);

        // Grading happens only when the board becomes full, not on each letter.
        if(putLetter && isFull()) checkAnswerStatus();

        return putLetter;
    }

    /**
     * Hint letters get the locked colour and are recorded as hints in the state instead of going
     * on the undo stack.
     */
    private void fillHoleWithLetter(Character ch, int letterIndex, boolean hint, int holeIndex) {
        HoleTile hole = allHoleTiles[holeIndex];
        hole.fillLetter(ch, letterIndex, hint);
        questionState.putLetter(letterIndex, holeIndex);

        if (hint) {
            hole.setTextColor(parent.getResources().getColor(R.color.letterTileLockedText));
            questionState.addHintLetterUsed(holeIndex);
        } else {
            filledHoles.push(holeIndex);
        }
    }

    /**
     * Only CORRECT sets solved; ALMOST and WRONG both call onWrongAnswer and differ only in the
     * flag passed.
     */
    private void checkAnswerStatus() {
        Logger.log("answer check!");
        QuestionSolution solution = checkAnswer();
        switch (solution) {
            case CORRECT:
                solved = true;
                parent.onCorrectAnswer(true);
                break;
            case ALMOST:
                parent.onWrongAnswer(true);
                break;
            case WRONG:
                parent.onWrongAnswer(false);
                break;
        }
    }

    /**
     * Ignored while the fragment locks actions and for locked holes. The bank tile comes back
     * visible and enabled, the hole leaves the undo stack wherever it sits, and the cursor jumps
     * to the hole just cleared.
     */
    public void clearLetter(int holeIndex) {
        if (parent.isActionsLocked()) return;

        Logger.log("clearLetter at " + holeIndex);
        HoleTile tile = allHoleTiles[holeIndex];
        if (tile == null || tile.isLocked()) return;

        LetterTile letter = letterTiles[tile.getLetterIndex()];

        questionState.clearLetter(tile.getLetterIndex(), holeIndex);

        letter.setVisibility(View.VISIBLE);
        letter.setEnabled(true);

        tile.clear();
        // removeElement takes an Object, so the int is boxed and matched by value rather than used
        // as a stack position.
        filledHoles.removeElement(holeIndex);

        updateCurrentIndex(holeIndex);
        Logger.log("clearLetter now currentIndex at " + currentIndex);
    }

    /**
     * Scans from originalIndex forward, wrapping, and puts the cursor on the first clear hole.
     * Example: with five holes, originalIndex 3, holes 3 and 4 filled and 0 clear, the scan visits
     * 3, 4, 0 and stops at 0. If no hole is clear the cursor becomes null, marking the puzzle
     * full.
     */
    private void updateCurrentIndex(int originalIndex) {
        // Reset background for last index
        if (!isFull()) allHoleTiles[currentIndex].setBackgroundResource(R.drawable.letter_hole);

        for (int i = 0; i < allHoleTiles.length; i++) {
            currentIndex = (originalIndex + i) % allHoleTiles.length;
            if (allHoleTiles[currentIndex].isClear()) {
                allHoleTiles[currentIndex].setBackgroundResource(R.drawable.letter_cursor);

                Logger.log("Index at " + currentIndex);
                return;
            }
        }

        Logger.log("Index at " + currentIndex);
        currentIndex = null;
    }

    public void resetCursor() {
        updateCurrentIndex(0);
    }

    public void moveCursor(int holeIndex) {
        if (parent.isActionsLocked()) return;

        updateCurrentIndex(holeIndex);
    }

    /**
     * Counts positions whose hole letter differs from the expected character. Zero mismatches is
     * CORRECT, one or two is ALMOST, three or more is WRONG; for example a seven-letter answer
     * with two letters swapped gives two mismatches and ALMOST.
     */
    private QuestionSolution checkAnswer() {
        int wrongCount = 0;
        for (int i = 0; i < allHoleTiles.length; i++) {
            Character ch = allHoleTiles[i] ==  null ? null : allHoleTiles[i].getLetter();
            boolean letterStatus = compareLetters(ch, correctAnswer[i]);
            if (!letterStatus) wrongCount++;
        }

        if (wrongCount == 0) {
            return QuestionSolution.CORRECT;
        }

        if (wrongCount <= 2) {
            return QuestionSolution.ALMOST;
        }

        return QuestionSolution.WRONG;
    }

    /**
     * Two nulls count as a match, while a null against a letter does not.
     */
    private boolean compareLetters(Character ch1, Character ch2) {
        if (ch1 != null) {
            return ch1.equals(ch2);
        } else {
            // No letter in the hole
            return ch2 == null;
        }
    }

    public HoleTile[][] getWordsTiles() {
        return wordsTiles;
    }

    public LetterTile[] getLetterTiles() {
        return letterTiles;
    }

    public HoleTile[] getAllHoleTiles() {
        return allHoleTiles;
    }

    /**
     * Uses peek, not pop, because clearLetter removes the index from the stack itself.
     */
    public void clearLastLetter() {
        if (!filledHoles.isEmpty()) clearLetter(filledHoles.peek());
    }

    /**
     * Repeats until the undo stack is empty, stopping early once the fragment locks actions.
     */
    public void clearAllLetters() {
        while (!filledHoles.isEmpty() && !parent.isActionsLocked()) clearLastLetter();
    }

    public boolean isFull() {
        return currentIndex == null;
    }

    /**
     * Fails when the hole already holds a letter or no free bank tile carries the expected
     * character; otherwise the first matching free tile is hidden and placed as a hint, which may
     * complete and grade the puzzle.
     */
    private boolean solveLetterHint(int holeIndex) {
        if (!allHoleTiles[holeIndex].isClear()) return false;

        Character correct = correctAnswer[holeIndex];

        for (int i = 0; i < letterTiles.length; i++) {
            LetterTile letterTile = letterTiles[i];
            if (letterTile.isFree() && letterTile.getLetter().equals(correct)) {
                letterTile.setVisibility(View.INVISIBLE);
                putLetterAndCheckAnswer(correct, i, holeIndex, true);
                return true;
            }
        }

        return false;
    }

    /**
     * Collects holes with no letter and tries them in random order until one takes a hint,
     * returning that hole index, or null when none can.
     */
    public Integer solveLetterHint() {
        List<Integer> toSolve = new ArrayList<Integer>();
        for (int i = 0; i < allHoleTiles.length; i++) {
            if (allHoleTiles[i] != null && allHoleTiles[i].getLetter() == null) toSolve.add(i);
        }

        while (!toSolve.isEmpty()) {
            // Uses the unseeded commons-lang generator, so unlike the bank the chosen hole varies
            // between runs.
            int position = RandomUtils.nextInt(toSolve.size());
            Integer holeIndex = toSolve.remove(position);

            if (solveLetterHint(holeIndex)) return holeIndex;
        }

        return null;
    }

    public boolean isSolved() {
        return solved;
    }

    /**
     * True when at least one free bank tile can be hidden without losing a letter the answer still
     * needs.
     */
    public boolean canRemoveLettersHint() {
        return !findTilesNotFromAnswer().isEmpty();
    }

    /**
     * Starts from free, enabled bank tiles, finds the answer letters still missing from the holes
     * and keeps back one candidate per missing letter; the rest can be hidden. Example: answer CAT
     * with A placed and free tiles C, T, T, X leaves missing C and T, which keep back C and one T,
     * so T and X remain. Two checks then report and return an empty list instead.
     */
    private List<LetterTile> findTilesNotFromAnswer() {
        List<LetterTile> notUsedLetters = new LinkedList<LetterTile>();

        for (LetterTile tile : letterTiles) {
            if (tile.isFree() && tile.isEnabled()) notUsedLetters.add(tile);
        }

        List<Character> answerLetters = new LinkedList<Character>();
        Collections.addAll(answerLetters, correctAnswer);

        // Holes for letters = answer characters that are not always visible
        int holes = countHoles(new ArrayList<Character>(answerLetters));

        for (HoleTile tile : allHoleTiles) {
            // remove(Object) cancels one occurrence per placed letter, so a placed letter that is
            // not in the answer removes nothing.
            answerLetters.remove(tile.getLetter());
        }

        // Keep one free tile back for each answer letter still missing -- the remainder is not needed
        for (Character ch : answerLetters) {
            removeFromList(ch, notUsedLetters);
        }

        // Too many free letters
        if (notUsedLetters.size() > letterTiles.length - holes) {
            // Reached when more tiles would be hidden than the bank size minus the letter holes,
            // for example over 4 with 12 tiles and 8 holes; the free tiles are listed for the
            // report and nothing is hidden.
            List<LetterTile> freeLetters = new ArrayList<LetterTile>(0);

            for (LetterTile tile : letterTiles) {
                if (tile.isFree()) freeLetters.add(tile);
            }

            GoogleAnalyticsUtils.trackBug(
                    "Removing too many letters: [%s] of [%s] for %s | holes: [%s], letters:[%s]",
                    listLetters(notUsedLetters.toArray(new LetterTile[0])),
                    listLetters(freeLetters.toArray(new LetterTile[0])),
                    answer, listLetters(allHoleTiles), listLetters(letterTiles)
            );

            return Collections.emptyList();
        }

        // Final check that the answer can still be spelled from the tiles that would remain.
        if (! verifyLeftLetters(notUsedLetters)) {
            List<LetterTile> freeLetters = new ArrayList<LetterTile>(0);

            for (LetterTile tile : letterTiles) {
                if (tile.isFree()) freeLetters.add(tile);
            }

            GoogleAnalyticsUtils.trackBug(
                    "Removing wrong letters: [%s] of [%s] for %s | holes: [%s], letters:[%s]",
                    listLetters(notUsedLetters.toArray(new LetterTile[0])),
                    listLetters(freeLetters.toArray(new LetterTile[0])),
                    answer, listLetters(allHoleTiles), listLetters(letterTiles)
            );

            notUsedLetters = Collections.emptyList();
        }

        return notUsedLetters;
    }

    /**
     * Strips always-visible characters from the given copy, leaving the count of holes the player
     * must fill.
     */
    private int countHoles(ArrayList<Character> holes) {
        holes.removeAll(Constants.ALWAYS_VISIBLE_LETTERS);
        return holes.size();
    }

    /**
     * Free tiles print as-is and used tiles in lower case, so the report shows which bank letters
     * are in play.
     */
    private String listLetters(LetterTile[] letters) {
        StringBuilder letterStr = new StringBuilder();
        for (LetterTile tile : letters) {
            letterStr.append(tile.isFree() ? tile.getLetter() : tile.getLetter().toString().toLowerCase());
        }
        return letterStr.toString();
    }

    /**
     * Empty holes print as an underscore.
     */
    private String listLetters(HoleTile[] letters) {
        StringBuilder letterStr = new StringBuilder();
        for (HoleTile tile : letters) {
            letterStr.append(tile.getLetter() == null ? "_" : tile.getLetter());
        }
        return letterStr.toString();
    }

    /**
     * Takes the answer without spaces or always-visible characters, removes the hide candidates
     * from a pool of every bank letter, used or not, and requires each answer letter to claim its
     * own pool entry; being one copy short fails the check.
     */
    private boolean verifyLeftLetters(List<LetterTile> notUsedLetters) {
        List<Character> notUsedList = new ArrayList<Character>();
        for (LetterTile tile : notUsedLetters) {
            notUsedList.add(tile.getLetter());
        }

        List<Character> answerList = new ArrayList<Character>();
        for (int i = 0; i < answer.length(); i++) {
            if (answer.charAt(i) == ' ') continue;
            answerList.add(answer.charAt(i));
        }
        answerList.removeAll(Constants.ALWAYS_VISIBLE_LETTERS);

        List<Character> pool = new LinkedList<Character>();
        for (LetterTile tile : letterTiles) {
            pool.add(tile.getLetter());
        }

        for (Character ch : notUsedList) {
            pool.remove(ch);
        }

        for (Character ch : answerList) {
            if (! pool.remove(ch)) return false;
        }

        return true;
    }

    /**
     * Drops only the first tile with the letter, so each missing answer letter reserves exactly
     * one tile.
     */
    private void removeFromList(Character ch, List<LetterTile> list) {
        for (Iterator<LetterTile> it = list.iterator(); it.hasNext(); ) {
            LetterTile letterTile = it.next();
            if (letterTile.getLetter().equals(ch)) {
                it.remove();
                break;
            }
        }
    }

    /**
     * Hides each chosen tile and records it by bank index in the question state.
     */
    public void removeLettersHint() {
        List<LetterTile> notUsedLetters = findTilesNotFromAnswer();

        for (LetterTile letterTile : notUsedLetters) {
            letterTile.setVisibility(View.INVISIBLE);
            questionState.hideLetter(letterTile.getIndex());
        }
    }

    public QuestionState getQuestionState() {
        return questionState;
    }

    /**
     * Drops the fragment and state references and swaps the arrays for empty ones, so later loops
     * over them do nothing and the getters return empty arrays.
     */
    public void destroy() {
        parent = null;
        questionState = null;
        wordsTiles = new HoleTile[0][0];
        allHoleTiles = new HoleTile[0];
        letterTiles = new LetterTile[0];
        filledHoles.clear();
        correctAnswer = new Character[0];
    }

    /**
     * Returns every tile and the question state to the start, puts the cursor on the first clear
     * hole and stores the cleared state at once.
     */
    public void reset() {
        for (HoleTile tile : allHoleTiles) {
            tile.reset();
        }

        filledHoles.clear();

        for (LetterTile tile : letterTiles) {
            tile.reset();
        }

        resetCursor();

        questionState.reset();

        GameState.storeQuestionState(questionState);
    }

    private HoleTile[] hiddenHoleTiles;
    private HoleTile[] shownSelectionTiles;

    /**
     * Swaps each clear hole for a selection tile at the same spot in its layout so the player can
     * pick where a hint goes; holes with no parent view are skipped and not recorded.
     */
    public void enableHintLetterButtons() {
        for (int i = 0; i < allHoleTiles.length; i++) {
            HoleTile holeTile = allHoleTiles[i];

            if (! holeTile.isClear()) continue;

            HoleTile selected = TileUtils.makeSelectionTile(parent, this, i);
            if (replaceView(holeTile, selected)) {
                hiddenHoleTiles[i] = holeTile;
                shownSelectionTiles[i] = selected;
            }
        }
    }

    /**
     * Returns false and changes nothing when oldView has no parent; otherwise newView takes
     * oldView's child position.
     */
    private static boolean replaceView(View oldView, View newView) {
        ViewGroup parentGroup = (ViewGroup)oldView.getParent();
        if(parentGroup == null) return false;

        int index = parentGroup.indexOfChild(oldView);

        parentGroup.removeView(oldView);
        parentGroup.addView(newView, index);
        return true;
    }

    /**
     * Swaps every recorded selection tile back for its hole and clears both slots, so calling it
     * again does nothing.
     */
    public void cleanAfterSelectLetter() {
        for (int i = 0; i < hiddenHoleTiles.length; i++) {
            HoleTile hole = hiddenHoleTiles[i];

            if (hole != null) {
                replaceView(shownSelectionTiles[i], hole);
                hiddenHoleTiles[i] = null;
                shownSelectionTiles[i] = null;
            }
        }
    }

    /**
     * The holes go back into the layout before the hint is applied, so the letter lands in the
     * tile being shown; the fragment then gets SUCCESS or FAIL.
     */
    public void revealSelectionLetter(int holeIndex) {
        this.cleanAfterSelectLetter();

        boolean ok = solveLetterHint(holeIndex);
        parent.finishSelectLetter(ok ? HintResult.SUCCESS : HintResult.FAIL);
    }
}
