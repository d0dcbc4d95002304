/*
 * Pager adapter that creates one expert question fragment per page, using the page position as the
 * question id.
 */
package com.velrizo.timeglass.country.flags.quiz;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.velrizo.timeglass.quizbase.adapter.BaseQuestionStatePagerAdapter;
import com.velrizo.timeglass.quizbase.game.QuizLevel;
import com.velrizo.timeglass.quizbase.utils.Constants;

public class ExpertQuestionStatePagerAdapter extends
		BaseQuestionStatePagerAdapter {

	public ExpertQuestionStatePagerAdapter(FragmentManager fm, QuizLevel level) {
		super(fm, level);
	}

	@Override
	public ExpertQuestionTiledLettersFragment getItem(int position) {
		ExpertQuestionTiledLettersFragment f = new ExpertQuestionTiledLettersFragment();
		Bundle args = new Bundle();
		args.putInt(Constants.LEVEL_ID, level.getId());
		args.putInt(Constants.QUESTION_ID, position);
		f.setArguments(args);
		return f;
	}

}
