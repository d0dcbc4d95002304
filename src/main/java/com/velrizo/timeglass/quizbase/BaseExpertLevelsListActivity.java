/*
 * Supplies the inherited levels list with the expert game's levels, which it reads from GameState
 * on each call.
 */
package com.velrizo.timeglass.quizbase;

import com.velrizo.timeglass.quizbase.game.GameState;
import com.velrizo.timeglass.quizbase.game.QuizLevel;

import java.util.Collection;

/**
 * List of the expert game's levels.
 */
public abstract class BaseExpertLevelsListActivity extends BaseLevelsListActivity
{
    @Override
    protected Collection<QuizLevel> getGameLevels()
    {
        return GameState.getExpertGameLevels();
    }
}
