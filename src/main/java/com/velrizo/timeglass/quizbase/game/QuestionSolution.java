package com.velrizo.timeglass.quizbase.game;

/**
 * Result of checking a full answer. ALMOST means only one or two holes are wrong.
 */
public enum QuestionSolution {

    CORRECT,
    ALMOST,
    WRONG
}
