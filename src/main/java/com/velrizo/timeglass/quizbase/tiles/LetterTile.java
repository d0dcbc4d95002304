package com.velrizo.timeglass.quizbase.tiles;

import android.content.Context;
import android.view.View;
import android.widget.Button;

/**
 * One tile of the letter pool. A used or removed tile is hidden, not taken out of the layout, so
 * visibility tells whether it is still free.
 */
public class LetterTile extends Button {

    private final Character letter;
    private final int index;

    public LetterTile(Context context, Character letter, int index) {
        super(context);
        this.letter = letter;
        this.index = index;
        setText(letter.toString());
    }

    public Character getLetter() {
        return letter;
    }

    public int getIndex() {
        return index;
    }

    /**
     * True while the tile is still shown in the pool.
     */
    public boolean isFree() {
        return getVisibility() == View.VISIBLE;
    }

    public void reset() {
        setVisibility(View.VISIBLE);
        setEnabled(true);
    }
}
