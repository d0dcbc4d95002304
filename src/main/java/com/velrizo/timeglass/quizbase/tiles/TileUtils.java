/*
 * Builds the tile views for a tiled-letters question screen: answer slots ("holes"), fixed filled
 * holes, the pool of letter tiles, the selection tile, hyphen icons and the horizontal rows that
 * hold them. Clicks on holes and letter tiles change the shared PuzzleSolution, save its question
 * state through GameState, and play a sound and vibration. Every tile and layout reads its size
 * from the static pixel fields, so those must be set before any make method runs; a zero size
 * gives tiles with no area. disableButtonsInView turns off every button in a finished view tree.
 */
package com.velrizo.timeglass.quizbase.tiles;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velrizo.timeglass.quizbase.BaseQuestionTiledLettersFragment;
import com.velrizo.timeglass.quizbase.R;
import com.velrizo.timeglass.quizbase.game.GameState;
import com.velrizo.timeglass.quizbase.utils.Constants;
import com.velrizo.timeglass.quizbase.utils.Sounds;
import com.velrizo.timeglass.quizbase.utils.vibrations.VibrationUtils;

public class TileUtils {

        /**
         * Chooses which margins makeHorizontalLayout puts on the new layout.
         */
        public enum LayoutType {ROW, WORD, NO_BORDER}


        /**
         * Sizes in pixels, shared by every tile built afterwards; they are read each time a tile
         * is made, so a change affects only tiles created later.
         */
        public static int letterTileSize;
        public static int holeTileSize;
        public static int tileWordMargin;
        public static int tileRowMargin;

        /**
         * The index is the slot's position in the answer and is passed back to PuzzleSolution on
         * click.
         */
        static HoleTile makeHoleTile(final BaseQuestionTiledLettersFragment baseQuestionTiledLettersFragment, final PuzzleSolution puzzleSolution, final int index) {
            Context ctx = baseQuestionTiledLettersFragment.getActivity().getApplicationContext();
                final HoleTile holeTile = new HoleTile(ctx, index);
                holeTile.setBackgroundResource(R.drawable.letter_hole);
                holeTile.setTextColor(ctx.getResources().getColor(R.color.letterTileEmptyText));
                setCommonParams(holeTile, ctx, holeTileSize, holeTileSize);
                holeTile.setOnClickListener((View view) -> {
                    HoleTile tile = (HoleTile) view;
                    VibrationUtils.vibrateOnButton();
                    // A filled slot is emptied on click and the state is saved only after
                    // clearing, so the stored state never still holds the removed letter; an empty
                    // slot only moves the cursor and saves nothing.
                    if (!tile.isClear()) {
                        puzzleSolution.clearLetter(tile.getIndex());
                        GameState.storeQuestionState(puzzleSolution.getQuestionState());
                        Sounds.playRemoveLetter();
                    } else {
                        puzzleSolution.moveCursor(tile.getIndex());
                        Sounds.playMoveCursor();
                    }
                });
                return holeTile;
        }

        /**
         * Index -1 ties the tile to no answer slot, and it gets no click listener, so it cannot be
         * cleared. It is half as wide as a hole: with holeTileSize 80 it is 40 by 80 px.
         */
        static HoleTile makeFilledHoleTile(BaseQuestionTiledLettersFragment baseQuestionTiledLettersFragment, Character letter) {
            Context ctx = baseQuestionTiledLettersFragment.getActivity().getApplicationContext();
            final HoleTile holeTile = new HoleTile(ctx, -1);
            holeTile.setBackgroundResource(R.drawable.letter_filled_hole);
            holeTile.fillLetter(letter, -1, true);
            holeTile.setTextColor(ctx.getResources().getColor(R.color.letterTileLetterText));
            setCommonParams(holeTile, ctx, holeTileSize / 2, holeTileSize);
            return holeTile;
        }

        /**
         * Width comes from holeTileSize and height from letterTileSize, so letter tiles line up in
         * width with the answer slots.
         */
        static LetterTile makeLetterTile(BaseQuestionTiledLettersFragment baseQuestionTiledLettersFragment, final PuzzleSolution puzzleSolution, final Character c, final int index) {
            Context ctx = baseQuestionTiledLettersFragment.getActivity().getApplicationContext();
            final LetterTile letterTile = new LetterTile(ctx, c, index);
            letterTile.setBackgroundResource(R.drawable.shape_letter_tile);
            letterTile.setTextColor(ctx.getResources().getColor(R.color.letterTileLetterText));
            setCommonParams(letterTile, ctx, holeTileSize, letterTileSize);
            letterTile.setOnClickListener((View view) -> {
                    LetterTile tile = (LetterTile) view;
                // The tile is hidden only when putLetter accepts the letter and the puzzle is
                // still unsolved after it; a letter that solves the puzzle leaves its tile
                // visible.
                if (puzzleSolution.putLetter(tile.getLetter(), tile.getIndex()) && !puzzleSolution.isSolved()) {
                    // INVISIBLE keeps the tile's space in the row, so the other tiles do not
                    // shift; disabling blocks a second put while it is hidden.
                    tile.setVisibility(View.INVISIBLE);
                    tile.setEnabled(false);
                    // No vibration for the letter that fills the last slot.
                    if (!puzzleSolution.isFull()) {
                        VibrationUtils.vibrateOnButton();
                    }
                    Sounds.playPutLetter();
                    GameState.storeQuestionState(puzzleSolution.getQuestionState());
                    view.requestLayout();
                }
            });
            return letterTile;
        }

    /**
     * The tile shows "?" and a click only asks PuzzleSolution to reveal the letter at this index;
     * no sound is played and no state is saved here.
     */
    public static HoleTile makeSelectionTile(BaseQuestionTiledLettersFragment baseQuestionTiledLettersFragment, final PuzzleSolution puzzleSolution, final int index) {
        Context ctx = baseQuestionTiledLettersFragment.getActivity().getApplicationContext();
        final HoleTile selectionTile = new HoleTile(ctx, index);
        selectionTile.setBackgroundResource(R.drawable.letter_cursor);
        selectionTile.setTextColor(ctx.getResources().getColor(R.color.letterTileSelectText));
        selectionTile.setText("?");
        setCommonParams(selectionTile, ctx, holeTileSize, holeTileSize);
        selectionTile.setOnClickListener((View view) -> {
            puzzleSolution.revealSelectionLetter(index);
            VibrationUtils.vibrateOnButton();
        });
        return selectionTile;
    }

        /**
         * Rows get top and bottom margins, words get left and right margins, and NO_BORDER gets
         * none.
         */
        static public LinearLayout makeHorizontalLayout(Context context, LayoutType layoutType) {
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            switch (layoutType) {
                case ROW:
                    layoutParams.setMargins(0, tileRowMargin, 0, tileRowMargin);
                    break;
                case WORD:
                    layoutParams.setMargins(tileWordMargin, 0, tileWordMargin, 0);
                    break;
                case NO_BORDER:
                    layoutParams.setMargins(0, 0, 0, 0);
                    break;
            }
            layout.setLayoutParams(layoutParams);
            return layout;
        }

        /**
         * Each tile gets a right margin of TILE_MARGIN and its text size is half the height in
         * pixels: height 80 gives 40 px text. Built-in haptics and click sounds are off because
         * the click listeners vibrate and play sounds themselves.
         */
        private static void setCommonParams(Button b, Context ctx, int width, int height) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
            layoutParams.setMargins(0, 0, Constants.TILE_MARGIN, 0);
            b.setPadding(Constants.TILE_PADDING, Constants.TILE_PADDING, Constants.TILE_PADDING, Constants.TILE_PADDING);
            b.setLayoutParams(layoutParams);
            b.setTextAppearance(ctx, R.style.tile_letter_button);
            b.setTextSize(TypedValue.COMPLEX_UNIT_PX, height / 2);
            b.setHapticFeedbackEnabled(false);
            b.setSoundEffectsEnabled(false);
        }

        /**
         * The icon is three quarters of a hole in each direction; the multiply comes first, so
         * holeTileSize 81 gives 243 / 4 = 60 px.
         */
        public static View makeHyphenTile(BaseQuestionTiledLettersFragment baseQuestionTiledLettersFragment) {
            ImageView w = new ImageView(baseQuestionTiledLettersFragment.getActivity());
            w.setImageResource(R.drawable.sym_keyboard_feedback_return);
            w.setScaleType(ImageView.ScaleType.FIT_CENTER);
            w.setPadding(0, 10, 0, 0);
            w.setLayoutParams(
                    new LinearLayout.LayoutParams(holeTileSize * 3 / 4,
                            holeTileSize * 3 / 4));
            return w;
        }

    /**
     * Walks the tree depth first and disables each Button, tile buttons included, at any depth; a
     * null root does nothing.
     */
    public static void disableButtonsInView(final ViewGroup view) {
        if (view != null) {
            for (int i = 0; i < view.getChildCount(); i++) {
                final View currentView = view.getChildAt(i);
                // A null child ends the scan of this group, so its later siblings are left as they
                // are.
                if (currentView == null) {
                    return;
                }
                if (currentView instanceof Button) {
                    currentView.setEnabled(false);
                }
                if (currentView instanceof ViewGroup) {
                    disableButtonsInView((ViewGroup) currentView);
                }
            }
        }
    }



}
