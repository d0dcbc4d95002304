/*
 * Expert variant of QuestionPagerActivity. It keeps the parent's score and achievement reporting,
 * but builds its pages with the expert adapter. Level and question data come from the expert store
 * in GameState, and the game ends at ExpertEndGameActivity.
 */
package com.velrizo.timeglass.country.flags.quiz;

import com.velrizo.timeglass.quizbase.BaseEndGameActivity;
import com.velrizo.timeglass.quizbase.adapter.BaseQuestionStatePagerAdapter;
import com.velrizo.timeglass.quizbase.game.GameState;
import com.velrizo.timeglass.quizbase.game.QuizLevel;
import com.velrizo.timeglass.quizbase.game.QuizQuestion;

public class ExpertQuestionPagerActivity extends QuestionPagerActivity {

	@Override
	protected BaseQuestionStatePagerAdapter createAdapter() {
		// level is the inherited field; the adapter reads its id into each page's arguments.
		return new ExpertQuestionStatePagerAdapter(getSupportFragmentManager(),
				level);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected Class<? extends BaseEndGameActivity> getEndGameActivityClass() {
		return ExpertEndGameActivity.class;
	}

	@Override
	protected QuizQuestion getQuestion(int questionId) {
		// levelId is inherited, and the lookup goes to the expert store rather than the normal
		// one.
		return GameState.getExpertQuestion(levelId, questionId);
	}

    @Override
    protected QuizLevel getLevel() {
        return GameState.getExpertLevel(levelId);
    }
}
