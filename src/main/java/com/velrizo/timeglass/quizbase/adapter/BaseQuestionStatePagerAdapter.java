package com.velrizo.timeglass.quizbase.adapter;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.velrizo.timeglass.quizbase.game.QuizLevel;

/**
 * One page for each unlocked question of the level; the page position is the question id.
 * Subclasses create the question fragments.
 */
public abstract class BaseQuestionStatePagerAdapter extends FragmentStatePagerAdapter {

	protected final QuizLevel level;

	public BaseQuestionStatePagerAdapter(FragmentManager fm, QuizLevel level) {
		super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
		this.level = level;
	}

	/**
	 * Grows as answers unlock more questions; BaseQuestionPagerActivity notifies the change after
	 * each answer.
	 */
	@Override
	public int getCount() {
		return level.getUnlockedQuestions().size();
	}
}
