/*
 * Normal-mode end screen; all of its behaviour is inherited from BaseEndGameActivity.
 */
package com.velrizo.timeglass.country.flags.quiz;

import com.velrizo.timeglass.quizbase.BaseEndGameActivity;

public class EndGameActivity extends BaseEndGameActivity {
}
