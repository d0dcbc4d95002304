package com.velrizo.timeglass.country.flags.quiz;

import com.velrizo.timeglass.quizbase.BaseOptionsActivity;

/**
 * Shows game options.
 */
public class OptionsActivity extends BaseOptionsActivity {
}
