package com.velrizo.timeglass.quizbase.game;

/**
 * The two games, each with its own levels. The name is passed in intents and is part of the
 * stored question keys, so constants must not be renamed.
 */
public enum GameMode {

    CLASSIC,
    EXPERT;

    public boolean isClassic() {
        return this == CLASSIC;
    }

    public boolean isExpert() {
        return this == EXPERT;
    }
}
