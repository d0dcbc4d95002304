/*
 * Expert levels list; picking a level opens ExpertLevelActivity through the base class hook.
 */
package com.velrizo.timeglass.country.flags.quiz;

import com.velrizo.timeglass.quizbase.BaseExpertLevelsListActivity;
import com.velrizo.timeglass.quizbase.BaseLevelActivity;

public class ExpertLevelsListActivity extends BaseExpertLevelsListActivity {
	@Override
	protected Class<? extends BaseLevelActivity> getLevelActivityClass() {
		return ExpertLevelActivity.class;
	}
}
