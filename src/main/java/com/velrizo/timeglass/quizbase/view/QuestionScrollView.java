/*
 * Scroll view that reports whether more content lies above or below. It also dismisses a question
 * fragment's scroll-down hint once the user interacts. A fragment registers itself through
 * registerScrollDownHint, and the first touch or scroll change calls its hideScrollAnimation. The
 * reference is then dropped, so each registration hides the hint at most once.
 */
package com.velrizo.timeglass.quizbase.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.velrizo.timeglass.quizbase.BaseQuestionTiledLettersFragment;

public class QuestionScrollView extends ScrollView {

	private BaseQuestionTiledLettersFragment questionFragment;

	public QuestionScrollView(final Context context) {
		super(context);
	}

	public QuestionScrollView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public QuestionScrollView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public boolean canScrollVertically(final int direction) {
		final int offset = computeVerticalScrollOffset();
		// The range is the scrollable distance, content height minus visible height; 0 means
		// everything fits on screen.
		final int range = computeVerticalScrollRange() - computeVerticalScrollExtent();
		if (range == 0) return false;
		if (direction < 0) {
			return offset > 0;
		} else {
			// The -1 gives one pixel of slack: with a range of 500, an offset of 499 already
			// counts as the bottom.
			return offset < range - 1;
		}
	}

	public boolean canScrollUp() {
		return this.canScrollVertically(-1);
	}

	public boolean canScrollDown() {
		return this.canScrollVertically(1);
	}

	@Override
	public boolean onTouchEvent(final MotionEvent ev) {
		hideScrollHint();
		return super.onTouchEvent(ev);
	}

	@Override
	protected void onScrollChanged(final int l, final int t, final int oldl, final int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		hideScrollHint();
	}

	private void hideScrollHint() {
		if (questionFragment != null) {
			questionFragment.hideScrollAnimation();
		}
		// Clearing the reference stops later touches from calling the fragment again and avoids
		// holding onto it.
		questionFragment = null;
	}

	public void registerScrollDownHint(final BaseQuestionTiledLettersFragment questionFragment) {
		this.questionFragment = questionFragment;
	}
}
