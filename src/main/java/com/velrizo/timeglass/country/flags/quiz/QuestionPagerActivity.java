/*
 * Normal-mode question pager that builds its pages with QuestionStatePagerAdapter, ends at
 * EndGameActivity, and reports score and achievements to game services.
 */
package com.velrizo.timeglass.country.flags.quiz;

import com.velrizo.timeglass.quizbase.BaseEndGameActivity;
import com.velrizo.timeglass.quizbase.BaseQuestionPagerActivity;
import com.velrizo.timeglass.quizbase.adapter.BaseQuestionStatePagerAdapter;
import com.velrizo.timeglass.quizbase.game.GameState;

public class QuestionPagerActivity extends BaseQuestionPagerActivity {
	@Override
	protected BaseQuestionStatePagerAdapter createAdapter() {
		return new QuestionStatePagerAdapter(getSupportFragmentManager(), level);
	}

	@SuppressWarnings("unchecked")
	@Override
    protected Class<? extends BaseEndGameActivity> getEndGameActivityClass() {
		return EndGameActivity.class;
	}

    @Override
    protected void onAnswerComplete(int questionId) {
        // The base handling runs first; only afterwards are the score and counts read from
        // GameState and sent.
        super.onAnswerComplete(questionId);
        // update leader board scores on each new completed question
        getGameHelper().updateScore(GameState.getTotalScore());
        // update question-count achievements like tourist
        AchievementsHelper.onAnswerComplete(gameHelper);
    }

    @Override
    protected void onLevelComplete() {
        // Region achievements are matched by the level's background name inside
        // AchievementsHelper.
        AchievementsHelper.onLevelComplete(gameHelper, level);
    }

}
