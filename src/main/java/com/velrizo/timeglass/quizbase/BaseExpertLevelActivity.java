package com.velrizo.timeglass.quizbase;

import com.velrizo.timeglass.quizbase.game.GameState;
import com.velrizo.timeglass.quizbase.game.QuizLevel;

/**
 * Grid of an expert level's questions. Only the source of the level changes.
 */
public abstract class BaseExpertLevelActivity extends BaseLevelActivity
{
    @Override
    protected QuizLevel getLevel()
    {
        return GameState.getExpertLevel(levelId);
    }
}
