package com.velrizo.timeglass.quizbase.game;

/**
 * Outcome of a hint that waits for the player, such as selecting a letter.
 */
public enum HintResult {

    SUCCESS,
    FAIL,
    CANCEL
}
