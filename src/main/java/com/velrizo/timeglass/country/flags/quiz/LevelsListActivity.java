/*
 * Normal levels list; picking a level opens LevelActivity through the base class hook.
 */
package com.velrizo.timeglass.country.flags.quiz;

import com.velrizo.timeglass.quizbase.BaseLevelActivity;
import com.velrizo.timeglass.quizbase.BaseLevelsListActivity;

public class LevelsListActivity extends BaseLevelsListActivity {
	@Override
	protected Class<? extends BaseLevelActivity> getLevelActivityClass() {
		return LevelActivity.class;
	}
}
