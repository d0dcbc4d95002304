/*
 * Builds the screen for a letter-tile puzzle question: it inflates the layout, sizes tiles from
 * the screen width, lays the answer holes and the letter tiles into wrapping rows, and wires the
 * hint and control buttons. A completed question gets only the overlay. Each hint checks the
 * PuzzleSolution, asks checkAndShowHintDialog to confirm (or to offer a rewarded video when hints
 * are short), charges through the activity's useHint, and saves questionState through GameState.
 * The select-letter hint sets actionsLocked, and finishSelectLetter clears it. onDestroy strips
 * the tile backgrounds and views before it destroys the solution.
 */
package com.velrizo.timeglass.quizbase;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.velrizo.timeglass.quizbase.analytics.EventName;
import com.velrizo.timeglass.quizbase.analytics.GoogleAnalyticsUtils;
import com.velrizo.timeglass.quizbase.animation.Animations;
import com.velrizo.timeglass.quizbase.game.GameState;
import com.velrizo.timeglass.quizbase.game.HintResult;
import com.velrizo.timeglass.quizbase.messages.Dialogs;
import com.velrizo.timeglass.quizbase.messages.toasts.ToastType;
import com.velrizo.timeglass.quizbase.messages.toasts.ToastUtils;
import com.velrizo.timeglass.quizbase.tiles.HoleTile;
import com.velrizo.timeglass.quizbase.tiles.LetterTile;
import com.velrizo.timeglass.quizbase.tiles.PuzzleSolution;
import com.velrizo.timeglass.quizbase.tiles.TileUtils;
import com.velrizo.timeglass.quizbase.utils.Constants;
import com.velrizo.timeglass.quizbase.utils.Hint;
import com.velrizo.timeglass.quizbase.utils.Sounds;
import com.velrizo.timeglass.quizbase.utils.vibrations.VibrationUtils;
import com.velrizo.timeglass.quizbase.view.QuestionScrollView;

/**
 * Base class for all "puzzle" modes.
 */
public abstract class BaseQuestionTiledLettersFragment extends QuestionFragment {

	/*************** CLASS PROPERTIES **************/
	protected PuzzleSolution solution;
	
	/**
	 * Root of the inflated layout. Every findViewById in this class goes through it, so
	 * makeFragmentView must set it before any other method runs.
	 */
	protected View fragmentView;
	
	/**
	 * Time of the last accepted skip tap on the elapsedRealtime clock. It starts at 0, so the
	 * first tap after boot is never dropped.
	 */
	private long lastSkipClickTime = 0;
	
	protected BaseQuestionPagerActivity getQuizActivity()
	{
		// getActivity returns null while the fragment is detached; useHint checks for that case.
		return (BaseQuestionPagerActivity)getActivity();
	}
	
	/**
	 * True while the select-letter hint waits for the player to pick a hole. The hint and clear
	 * buttons return early while it is set, but skip and share do not check it.
	 */
	private boolean actionsLocked = false;

	@Override
	protected View makeFragmentView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		// attachToRoot is false because the fragment machinery adds the returned view to the
		// container itself.
		fragmentView = inflater.inflate(R.layout.activity_question_tiled_letters, container, false);
        
		// when question is completed, only the overlay is shown
		if (questionState.isCompleted()) {
			// This branch skips makeTiles, so solution stays null for completed questions, and
			// onDestroy relies on its null check for this case.
			showOverlay(fragmentView, false);
		} else {
		
		makeTiles();
		
		// hints
		initializeButton(R.id.hint_show_letter_button, v -> {
			if (actionsLocked)
				return;
			VibrationUtils.vibrateOnButton();
			doHintShowLetter();
		});
		
		initializeButton(R.id.hint_select_letter_button, v -> {
			if (actionsLocked)
				return;
			VibrationUtils.vibrateOnButton();
			doHintSelectLetter();
		});
		
		initializeButton(R.id.hint_remove_letters_button, v -> {
			if (actionsLocked)
				return;
			VibrationUtils.vibrateOnButton();
			doHintRemoveLetters();
		});
		
		initializeButton(R.id.hint_answer_button, v -> {
			if (actionsLocked)
				return;
			VibrationUtils.vibrateOnButton();
			doHintShowAnswer();
		});
		
		initializeButton(R.id.hint_info_button, v -> {
			if (actionsLocked)
				return;
			VibrationUtils.vibrateOnButton();
			doHintInfo(v);
		});
		
		
        // buttons
        initializeButton(R.id.skip_question, v -> {
			// Debounce: a tap is dropped when it comes less than 500 ms after the last accepted
			// one. For example, taps at 1000 ms and 1300 ms give a gap of 300 < 500, so only the
			// first one changes the question.
			if (SystemClock.elapsedRealtime() - lastSkipClickTime < 500) {
				return; 
			}
			lastSkipClickTime = SystemClock.elapsedRealtime();
			
    		VibrationUtils.vibrateOnButton();
    		Sounds.playButton();
        	// The current question id is passed in, and the activity decides which question comes
        	// next.
        	getQuizActivity().changeQuestion(questionId);
        });
        
        // buttons
        initializeButton(R.id.share_question, v -> {
    		VibrationUtils.vibrateOnButton();
        	getQuizActivity().doShareQuestion();
        });
        
        initializeButton(R.id.clear_last_letter, v -> {
			if (actionsLocked)
				return;
			VibrationUtils.vibrateOnButton();
			Sounds.playRemoveLetter();
			solution.clearLastLetter();
			// The state is saved after each edit, so a half-filled answer survives leaving the
			// screen.
			GameState.storeQuestionState(questionState);
			
		});
        
        initializeButton(R.id.clear_all_letters, v -> {
			if (actionsLocked)
				return;
			VibrationUtils.vibrateOnButton();
			Sounds.playRemoveLetter();
			solution.clearAllLetters();
			// The cursor is reset only after every hole has been emptied.
			solution.resetCursor();
			GameState.storeQuestionState(questionState);
		});

        if (Constants.SHOW_LARGE_IMAGE) {
            // showLargeImage also refuses completed questions, even though this branch is reached
            // only for questions that are not completed.
            initializeButton(R.id.question_image, v -> showLargeImage());
        }
		}

		// hint scroll-more-letters
		final View f = fragmentView;
		// The check runs after each layout pass until the hint has been shown once.
		fragmentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
		@Override
		public void onGlobalLayout() {

			// The listener is added in both branches, so it also runs for completed questions.
			// While the scroll view cannot scroll down, it stays registered and checks again on
			// the next layout.
			QuestionScrollView scroll = f.findViewById(R.id.question_scroll_view);
			if (scroll.canScrollDown()) {
				// The listener is removed before the hint is made visible, so the layout pass
				// caused by that change does not run this again.
				f.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				View more = f.findViewById(R.id.question_more_letters_hint);
				View arrow = f.findViewById(R.id.question_more_letters_arrow);
				
				more.setVisibility(View.VISIBLE);
				// hideScrollAnimation undoes both the visibility change and the arrow animation
				// started here.
				scroll.registerScrollDownHint(BaseQuestionTiledLettersFragment.this);
				
				arrow.startAnimation(Animations.pointDownAnimation());
			}
		}
		});
		
		return fragmentView;

	}

	/**
	 * Opens the large image only while the question is unsolved. The extras identify the level,
	 * the question and the game mode name for the receiving activity.
	 */
	private void showLargeImage() {
        // when question is completed, we're done here
	    if (!questionState.isCompleted()) {
            Intent intent = new Intent(getQuizActivity(), QuestionPageLargeImageActivity.class);
            intent.putExtra(Constants.LEVEL_ID, level.getId());
            intent.putExtra(Constants.QUESTION_ID, getQuestionId());
            intent.putExtra(Constants.GAME_MODE, question.getGameMode().name());
            startActivity(intent);
        }
    }

    public void hideScrollAnimation() {
		fragmentView.findViewById(R.id.question_more_letters_arrow).clearAnimation();
		fragmentView.findViewById(R.id.question_more_letters_hint).setVisibility(View.GONE);
	}
	
	private void initializeButton(int buttonId, View.OnClickListener listener) {
		View b = fragmentView.findViewById(buttonId);
		// The platform haptic and click sound are turned off because the handlers play their own
		// through VibrationUtils and Sounds.
		b.setHapticFeedbackEnabled(false);
		b.setSoundEffectsEnabled(false);
		// listeners
		b.setOnClickListener(listener);
	}
	
	private void makeTiles() {
        
        // Tiles are sized from 95% of the screen width. For example, with a width of 1080 and 8
        // holes per row: maxWidth is 1026, the hole size is 1026/8 - 1 = 127, the word margin is
        // 127/16 + 2 = 9 and the row margin is 127/100 + 1 = 2. These are static fields on
        // TileUtils, so they are shared by every fragment.
        int maxWidth = (int)(Constants.SCREEN_WIDTH * 0.95);
        TileUtils.holeTileSize = (maxWidth / Constants.HOLE_TILES_IN_ROW) - 1;
        TileUtils.letterTileSize = (maxWidth / Constants.LETTER_TILES_IN_ROW) - 1;
        TileUtils.tileWordMargin = (TileUtils.holeTileSize / 16) + 2;
        TileUtils.tileRowMargin = (TileUtils.holeTileSize / 100) + 1;
        
        // The sizes are written before PuzzleSolution is constructed and before any layout is
        // built from its tiles.
        solution = new PuzzleSolution(this, question.getState(), question.getAnswer());

        makeHoleTiles(maxWidth);
        makeLetterTiles(maxWidth);
        
	}
	
	private void makeLetterTiles(int maxWidth) {

        LinearLayout letterContent = fragmentView.findViewById(R.id.question_letter_tiles);

        int lineWidth = 0;
        
        LinearLayout hLayout = null;
        
        // Greedy row fill. Each letter is measured at its natural size, because measure(0,0)
        // passes UNSPECIFIED specs. A new row starts when the letter would push the current row
        // past maxWidth. For example, with maxWidth 1026 and letters 128 wide, eight fit (1024)
        // and the ninth opens a new row.
        for (int i=0; i< solution.getLetterTiles().length; i++) {
        	// each letter is wrapped in HLayout.. weird?
        	// but it let us stretch letters into column when needed
        	LinearLayout letterLayout = TileUtils.makeHorizontalLayout(getActivity(), TileUtils.LayoutType.NO_BORDER);
        	letterLayout.addView(solution.getLetterTiles()[i]);
        	
			letterLayout.measure(0,0);
			int letterWidth = letterLayout.getMeasuredWidth();

			// A null hLayout means this is the first letter. A letter wider than maxWidth still
			// gets a row of its own, where it overflows.
			if ((hLayout == null) || (lineWidth + letterWidth > maxWidth)) {
				// force break into new row
				hLayout = TileUtils.makeHorizontalLayout(getActivity(), TileUtils.LayoutType.ROW);
				letterContent.addView(hLayout);
				lineWidth = 0;
			}

			hLayout.addView(letterLayout);
			lineWidth += letterWidth;
			
        }

	}

	private void makeHoleTiles(int maxWidth) {
		
        LinearLayout wordContent = fragmentView.findViewById(R.id.question_letter_holes);

        int lineWidth = 0;
        
        LinearLayout hLayout = null;

        // Words are placed whole; only a word wider than an empty row is split with a hyphen.
        for (int wordNo=0; wordNo < solution.getWordsTiles().length; wordNo++) {
        	LinearLayout wLayout = TileUtils.makeHorizontalLayout(getActivity(), TileUtils.LayoutType.WORD);
			HoleTile[] wTiles = solution.getWordsTiles()[wordNo];
			for (HoleTile wTile:wTiles) {
				wLayout.addView(wTile);
			}
			// we might hit the wall here - find out size
			// if the word does not fit the line, it is moved to a new line or split with a hyphen

			wLayout.measure(0,0);
			int wordWidth = wLayout.getMeasuredWidth();

			// If the word does not fit after a non-empty row, a new row is opened and lineWidth
			// becomes 0, then the loop checks again. Only the case where a word is too wide even
			// on an empty row enters the split branch.
			while (lineWidth + wordWidth > maxWidth) {
				// force break into new row and try again!
				if (lineWidth == 0) {

					// fetch hole items that fit line size
					LinearLayout wPrefix = TileUtils.makeHorizontalLayout(getActivity(), TileUtils.LayoutType.WORD);
					wPrefix.measure(0,0);

					// leave space for hyphen tile
					int wPrefixWidth = wPrefix.getMeasuredWidth();
					// Tiles move from the front of the word into the prefix until the prefix
					// reaches maxWidth minus two hole widths, which leaves room for the hyphen.
					// For example, with maxWidth 1026 and holes of 127, the loop stops once the
					// prefix is at least 772 wide.
					while (wPrefixWidth < maxWidth - TileUtils.holeTileSize * 2) {
						View v = wLayout.getChildAt(0);
						wLayout.removeViewAt(0);
						wPrefix.addView(v);
						wPrefix.measure(0,0);
						wPrefixWidth = wPrefix.getMeasuredWidth();
					}

					// finish prefix with hyphen tile
					View hyphen = TileUtils.makeHyphenTile(this);
					wPrefix.addView(hyphen);

					// The prefix gets a row of its own. Execution then falls through and opens
					// another empty row for the remainder, which the loop may split again if it is
					// still too wide.
					hLayout = TileUtils.makeHorizontalLayout(getActivity(), TileUtils.LayoutType.ROW);
					hLayout.addView(wPrefix);
					wordContent.addView(hLayout);
					
					// recalculate word size
					wLayout.measure(0,0);
					wordWidth = wLayout.getMeasuredWidth();

				}
				// always first layout will be filled with a full line
				// but the remaining part will possible not
				// so we better break the line
				hLayout = TileUtils.makeHorizontalLayout(getActivity(), TileUtils.LayoutType.ROW);
				wordContent.addView(hLayout);
				lineWidth = 0;
			}

			// Reached for the first word when it fits without any break.
			if (hLayout == null) {
				// we're starting the first line of content here
				hLayout = TileUtils.makeHorizontalLayout(getActivity(), TileUtils.LayoutType.ROW);
				wordContent.addView(hLayout);
			}
			
			hLayout.addView(wLayout);
			// The width measured last is used, so after a split only the remainder is counted.
			lineWidth += wLayout.getMeasuredWidth();
        }
        
	}
	
	@Override
	protected void onShowOverlay(final View view, boolean animate) {
		
		final View tilesView = fragmentView.findViewById(R.id.question_letter_tiles);
		final View holesView = fragmentView.findViewById(R.id.question_letter_holes);
		final View leftButtonsView = fragmentView.findViewById(R.id.left_buttons_column);
		final View rightButtonsView = fragmentView.findViewById(R.id.right_buttons_column);
		final View helperTextView = fragmentView.findViewById(R.id.question_prompt_text);
		
		// Buttons are disabled before anything fades, so nothing can be pressed during the
		// animation.
		TileUtils.disableButtonsInView((ViewGroup) tilesView);
		TileUtils.disableButtonsInView((ViewGroup) holesView);
		TileUtils.disableButtonsInView((ViewGroup) leftButtonsView);
		TileUtils.disableButtonsInView((ViewGroup) rightButtonsView);

		// hide all the stuff
		if (animate) {
			Animation anim = Animations.fadeOutAnimation();
			// One Animation instance drives all five views, and its end listener hides them all at
			// once. The button columns become INVISIBLE and keep their space; the other views
			// become GONE.
			anim.setAnimationListener(new Animations.DefaultAnimationListener() {
				@Override
				public void onAnimationEnd(Animation arg0) {
					tilesView.setVisibility(View.GONE);
					holesView.setVisibility(View.GONE);
					leftButtonsView.setVisibility(View.INVISIBLE);
					rightButtonsView.setVisibility(View.INVISIBLE);
					helperTextView.setVisibility(View.GONE);
				}
			});
			tilesView.startAnimation(anim);
			holesView.startAnimation(anim);
			leftButtonsView.startAnimation(anim);
			rightButtonsView.startAnimation(anim);
			helperTextView.startAnimation(anim);
		} else {
			tilesView.setVisibility(View.GONE);
			holesView.setVisibility(View.GONE);
			leftButtonsView.setVisibility(View.INVISIBLE);
			rightButtonsView.setVisibility(View.INVISIBLE);
			helperTextView.setVisibility(View.GONE);
		}
	}
	
	public void onCorrectAnswer(boolean solvedMyself) {
		// Passes the root view to the shared handler in QuestionFragment.
		onCorrectAnswer(fragmentView, solvedMyself);
	}
	
	/*****************************************************************************************************************/
	/** hints **/
	/*****************************************************************************************************************/
	
	protected boolean useHint(int hintsCost, Hint type) {
		BaseQuestionPagerActivity activity = getQuizActivity();
		// A detached fragment reports failure, so no hint is charged or applied.
		if (activity == null)
			return false;
		return activity.useHint(hintsCost, type, question);
	}
	
	protected void doHintInfo(View view) {
		// Once paid for, the info hint reopens at no cost.
		if (questionState.isInfoHintUsed()) {
			showQuestionInfoHint();
		} else {
			final int cost = Constants.HINT_INFO_COST;
			checkAndShowHintDialog(getShowInfoHintMessage(), cost, oDialog->{
				// The flag and the stored state change only when the charge succeeds. The dialog
				// is dismissed in both cases.
				if (useHint(cost, Hint.HINT_SHOW_INFO)) {
					questionState.setInfoHintUsed(true);
					showQuestionInfoHint();
					GameState.storeQuestionState(questionState);
				}
				oDialog.dismissWithAnimation();
			});
		}
	}
	
	protected void showQuestionInfoHint()
	{
		Dialogs.showQuestionInfoHint(getContext(), getInfoHintTitle(),getInfoHintMessage());
	}
	
	protected int getShowInfoHintMessage()
	{
		return R.string.hint_show_info_alert_text;
	}
	
	protected String getInfoHintTitle()
	{
		return getString(R.string.info_hint_title);
	}
	
	protected String getInfoHintMessage()
	{
		return question.getInfo();
	}

	protected void doHintShowLetter() {
		
		// early return - is there anything for us left to solve?
		if (solution.isFull()) {
			ToastUtils.toast(getActivity(), R.string.hint_show_letter_unavailable, ToastType.HINT_FAILED);
			Sounds.playCloseAnswer();
			return;
		}
		
		final int cost = Constants.HINT_SHOW_LETTER_COST;
		checkAndShowHintDialog(R.string.hint_show_letter_alert_text, cost, oDialog->{
			// The letter is revealed first and charged only if solveLetterHint returned a tile.
			// State is stored only while the puzzle is still unsolved after the reveal.
			if (solution.solveLetterHint() != null) {
				if (useHint(cost, Hint.HINT_SHOW_RANDOM_LETTER)) {
					if (!solution.isSolved())
						GameState.storeQuestionState(questionState);
				}
			} else {
				ToastUtils.toast(getActivity(), R.string.hint_show_letter_failed, ToastType.HINT_FAILED);
				Sounds.playCloseAnswer();
			}
			oDialog.dismissWithAnimation();
		});
	}
	
	protected void doHintSelectLetter() {
		
		// early return - is there anything for us left to solve?
		if (solution.isFull()) {
			ToastUtils.toast(getActivity(), R.string.hint_show_letter_unavailable, ToastType.HINT_FAILED);
			Sounds.playCloseAnswer();
			return;
		}
		
		final int cost = Constants.HINT_SELECT_LETTER_COST;
		// Confirming here charges nothing; the charge happens in finishSelectLetter when it gets
		// SUCCESS.
		checkAndShowHintDialog(R.string.hint_select_letter_alert_text,cost,oDialog->{
				// remove letter tiles from sight
				View letters = fragmentView.findViewById(R.id.question_letter_tiles);
				letters.setVisibility(View.INVISIBLE);

				// Other actions stay locked until finishSelectLetter runs, whether from the cancel
				// button or from another caller.
				actionsLocked = true;
			
				// show cancel button
				Button cancel = fragmentView.findViewById(R.id.cancel_hint_button);
				cancel.setVisibility(View.VISIBLE);
				cancel.setOnClickListener(v->{
					// Cancel restores the solution and finishes with CANCEL, which neither charges
					// nor shows a toast.
					solution.cleanAfterSelectLetter();
					finishSelectLetter(HintResult.CANCEL);
					Sounds.playButton();
				});
				
				// enable those buttons
				solution.enableHintLetterButtons();
				Sounds.playButton();
				
			oDialog.dismissWithAnimation();	
		});
	}
	
	/**
	 * Restores the letters, hides the cancel button and unlocks actions for every result. SUCCESS
	 * charges, FAIL shows a toast, and CANCEL does neither.
	 */
	public void finishSelectLetter(HintResult result) {
		// hide cancel button
		fragmentView.findViewById(R.id.cancel_hint_button).setVisibility(View.INVISIBLE);
		
		// bring back letter tiles
		View letters = fragmentView.findViewById(R.id.question_letter_tiles);
		letters.setVisibility(View.VISIBLE);
		
		// unlock actions
		actionsLocked = false;
		
		if (result == HintResult.SUCCESS) {
			if (useHint(Constants.HINT_SELECT_LETTER_COST, Hint.HINT_SHOW_SELECTED_LETTER)) {
				// store only if working..
				if (!solution.isSolved())
					GameState.storeQuestionState(questionState);	
			}
		}
		if (result == HintResult.FAIL) {
			ToastUtils.toast(getActivity(), R.string.hint_show_letter_failed, ToastType.HINT_FAILED);
			Sounds.playCloseAnswer();
		}
	}
	

	protected void doHintRemoveLetters() {
		// much like hint-show-letter, first we make sure we may proceed with this click
		if (!solution.canRemoveLettersHint()) {
			ToastUtils.toast(getActivity(), R.string.hint_remove_letters_unavailable, ToastType.HINT_FAILED);
			Sounds.playCloseAnswer();
			return;
		}
		
		final int cost = Constants.HINT_REMOVE_LETTERS_COST;
		checkAndShowHintDialog(R.string.hint_remove_letters_alert_text, cost, oDialog->{
			// Here the hint is charged before the letters are removed, unlike show-letter, which
			// applies first.
			if (useHint(cost, Hint.HINT_REMOVE_LETTERS)) {
				solution.removeLettersHint();
				GameState.storeQuestionState(questionState);	
			}
			oDialog.dismissWithAnimation();
		});
		
	}

	protected void doHintShowAnswer() {
		
		final int cost = Constants.HINT_ANSWER_COST;
		
		checkAndShowHintDialog(R.string.hint_show_answer_alert_text, cost, oDialog ->{
			// Passing false marks the answer as not solved by the player.
			if (useHint(cost, Hint.HINT_SOLVE_PUZZLE))
				onCorrectAnswer(false);
			oDialog.dismissWithAnimation();
		});

	}

	protected void showHintAlert(int alertMsg, int cost, SweetAlertDialog.OnSweetClickListener onConfirmClickListener) {
		
		Dialogs.showHintAlert(getContext(), alertMsg, cost, onConfirmClickListener);
		
	}
	
	protected void checkAndShowHintDialog(int alertMsg, int cost,
			SweetAlertDialog.OnSweetClickListener oConfirmClick) {

		// Compares the hints available against the cost. When there are too few, a warning with a
		// watch-video button replaces the confirm dialog, and oConfirmClick is never called.
		if (GameState.getHintsAvailable() >= cost) {
			this.showHintAlert(alertMsg, cost, oConfirmClick);
		} else {
			// not enough hints!
			
			SweetAlertDialog dialog = new SweetAlertDialog(
					getContext(),
					SweetAlertDialog.WARNING_TYPE)
						.setTitleText(R.string.not_enough_hints_title)
						.setContentText(R.string.not_enough_hints_alert_text)
						.showConfirmButton(false)
						.setCancelText(R.string.close)
						.addButton(R.id.watch_video_button, getString(R.string.hints_dialog_watch_video_text, Constants.VIDEO_REWARD_HINTS), sweetAlertDialog -> {
                                // turn the dialog off
                                sweetAlertDialog.dismissWithAnimation();
                                getQuizActivity().getRewardedVideoListener().showAd(EventName.REWARDED_VIDEO_OUT_OF_HINTS);

							}
						);
			// The rewarded video listener is also told when the dialog is shown.
			dialog.setOnShowListener(getQuizActivity().getRewardedVideoListener());
			dialog.show();

			GoogleAnalyticsUtils.trackEvent(EventName.OUT_OF_HINTS);
            Sounds.playShowPopup();
        }
	}
	
	/*****************************************************************************************************************/
	/** mem cleanup **/	
	/*****************************************************************************************************************/
	
	@Override
	public void onDestroy() {
		
		// The solution is null when the question was already completed, because makeTiles never
		// ran.
		super.onDestroy();
		
		if (solution == null)
			return;
		
        if (solution.getLetterTiles() != null) {
            for (LetterTile tile : solution.getLetterTiles()) {
                // Backgrounds are cleared so the tiles drop their drawables.
                tile.setBackgroundDrawable(null);
            }
        }

        if (solution.getAllHoleTiles() != null) {
        	for (HoleTile tile : solution.getAllHoleTiles()) {
				tile.setBackgroundDrawable(null);
			}
        }
		
		LinearLayout letterTiles = fragmentView.findViewById(R.id.question_letter_tiles);
		letterTiles.removeAllViews();
		
		LinearLayout holesTiles = fragmentView.findViewById(R.id.question_letter_holes);
		// The hole area is nested as rows holding word layouts. Each row is emptied before the
		// rows themselves are removed.
		for (int i=0; i< holesTiles.getChildCount(); i++) {
			View child = holesTiles.getChildAt(i);
			if (child != null) {
				((LinearLayout)child).removeAllViews();
			}
		}
		holesTiles.removeAllViews();
		
		// The solution is destroyed last, after its tiles have been detached from the views.
		solution.destroy();
		
	}

	public void reset() {
		// Clears the solution, then saves the emptied state.
		solution.reset();
		Sounds.playRemoveLetter();
		GameState.storeQuestionState(questionState);
	}

    public boolean isActionsLocked() {
	    return actionsLocked;
    }
}
