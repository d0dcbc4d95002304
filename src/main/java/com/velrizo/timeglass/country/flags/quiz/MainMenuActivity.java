/*
 * Main menu that links the base menu to this game's normal and expert level lists and to its
 * options screen. When the base asks for achievement progress, it sends the total score to the
 * leaderboard. It then replays achievements through AchievementsHelper.onSignIn, which also
 * rechecks levels completed earlier.
 */
package com.velrizo.timeglass.country.flags.quiz;

import com.velrizo.timeglass.quizbase.BaseLevelsListActivity;
import com.velrizo.timeglass.quizbase.BaseMainMenuActivity;
import com.velrizo.timeglass.quizbase.BaseOptionsActivity;
import com.velrizo.timeglass.quizbase.game.GameState;

public class MainMenuActivity extends BaseMainMenuActivity {
	@SuppressWarnings("unchecked")
	@Override
	protected Class<? extends BaseLevelsListActivity> getLevelsListActivityClass() {
		return LevelsListActivity.class;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected Class<? extends BaseLevelsListActivity> getExpertLevelsListActivityClass() {
		return ExpertLevelsListActivity.class;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected Class<? extends BaseOptionsActivity> getOptionsActivityClass() {
		return OptionsActivity.class;
	}

	@Override
	protected void updateAchievementsProgress() {
		// update leader board
		gameHelper.updateScore(GameState.getTotalScore());
		// check for new achievements, including already completed levels
		AchievementsHelper.onSignIn(gameHelper);
	}
}
