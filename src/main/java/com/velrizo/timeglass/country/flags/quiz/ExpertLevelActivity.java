/*
 * Expert level screen whose only addition is telling the base class to open
 * ExpertQuestionPagerActivity for the questions.
 */
package com.velrizo.timeglass.country.flags.quiz;

import com.velrizo.timeglass.quizbase.BaseExpertLevelActivity;
import com.velrizo.timeglass.quizbase.BaseQuestionPagerActivity;

public class ExpertLevelActivity extends BaseExpertLevelActivity {
	@SuppressWarnings("unchecked")
	@Override
	protected Class<? extends BaseQuestionPagerActivity> getQuestionPagerActivityClass() {
		return ExpertQuestionPagerActivity.class;
	}
}
