package com.velrizo.timeglass.quizbase.messages.consent;

/**
 * The player's ads consent choice. GameState stores it by name, so constants must not be renamed.
 */
public enum ConsentStatus {

    UNKNOWN,
    PERSONALIZED,
    NON_PERSONALIZED
}
