package com.velrizo.timeglass.quizbase.tiles;

import android.content.Context;
import android.widget.Button;

import com.velrizo.timeglass.quizbase.R;

/**
 * One answer position. It holds the letter put into it and the index of the letter tile the
 * letter came from. A tile made with index -1 shows an always-visible character and is never
 * emptied.
 */
public class HoleTile extends Button {

    private final int index;
    private Character letter = null;
    private int letterIndex = -1;
    private boolean hint = false;

    public HoleTile(Context context, int index) {
        super(context);
        this.index = index;
    }

    public void fillLetter(Character letter, int letterIndex, boolean hint) {
        this.letter = letter;
        this.letterIndex = letterIndex;
        this.hint = hint;
        setText(letter == null ? "" : letter.toString());
    }

    /**
     * Null while the hole is empty.
     */
    public Character getLetter() {
        return letter;
    }

    /**
     * The letter tile whose letter fills this hole, or -1 while empty.
     */
    public int getLetterIndex() {
        return letterIndex;
    }

    public int getIndex() {
        return index;
    }

    public boolean isClear() {
        return letter == null;
    }

    /**
     * Hint letters and always-visible characters cannot be cleared by the player.
     */
    public boolean isLocked() {
        return hint || index == -1;
    }

    public void clear() {
        letter = null;
        letterIndex = -1;
        hint = false;
        setText("");
    }

    /**
     * Empties the hole and restores the empty text colour, which a hint letter replaced. An
     * always-visible tile keeps its character.
     */
    public void reset() {
        if (index == -1) return;

        clear();
        setTextColor(getResources().getColor(R.color.letterTileEmptyText));
    }
}
