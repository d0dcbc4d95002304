/*
 * Normal-mode level screen; the base class opens QuestionPagerActivity for this level's questions.
 */
package com.velrizo.timeglass.country.flags.quiz;

import com.velrizo.timeglass.quizbase.BaseLevelActivity;
import com.velrizo.timeglass.quizbase.BaseQuestionPagerActivity;

public class LevelActivity extends BaseLevelActivity {
	@Override
	protected Class<? extends BaseQuestionPagerActivity> getQuestionPagerActivityClass() {
		return QuestionPagerActivity.class;
	}
}
