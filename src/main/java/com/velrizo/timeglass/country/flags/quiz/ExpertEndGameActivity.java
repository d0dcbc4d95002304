/*
 * Expert-mode end screen; all of its behaviour is inherited from BaseExpertEndGameActivity.
 */
package com.velrizo.timeglass.country.flags.quiz;

import com.velrizo.timeglass.quizbase.BaseExpertEndGameActivity;

public class ExpertEndGameActivity extends BaseExpertEndGameActivity {
}
