package com.velrizo.timeglass.quizbase.game.modifier;

import android.content.Context;

import com.velrizo.timeglass.quizbase.game.QuizGame;

/**
 * Adjusts a game after all its levels are built. QuizGame creates the implementation by class name
 * through its no-argument constructor.
 */
public interface GameModifier {

    void modifyGame(Context context, QuizGame game);
}
