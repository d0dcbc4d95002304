/*
 * Pager adapter that creates one normal-mode question fragment per page, using the page position
 * as the question id.
 */
package com.velrizo.timeglass.country.flags.quiz;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.velrizo.timeglass.quizbase.BaseQuestionTiledLettersFragment;
import com.velrizo.timeglass.quizbase.adapter.BaseQuestionStatePagerAdapter;
import com.velrizo.timeglass.quizbase.game.QuizLevel;
import com.velrizo.timeglass.quizbase.utils.Constants;

public class QuestionStatePagerAdapter extends BaseQuestionStatePagerAdapter {

	public QuestionStatePagerAdapter(FragmentManager fm, QuizLevel level) {
		super(fm, level);
	}

	@Override
    public BaseQuestionTiledLettersFragment getItem(int position) {
		BaseQuestionTiledLettersFragment f = new QuestionTiledLettersFragment();
		Bundle args = new Bundle();
		args.putInt(Constants.LEVEL_ID, level.getId());
		args.putInt(Constants.QUESTION_ID, position);
		f.setArguments(args);
		return f;
	}

}
