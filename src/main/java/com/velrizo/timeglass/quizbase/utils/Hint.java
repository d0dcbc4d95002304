package com.velrizo.timeglass.quizbase.utils;

/**
 * Hints the player can buy. The text is the label reported to analytics.
 */
public enum Hint {

    HINT_SHOW_INFO("Show info", false),
    HINT_SHOW_RANDOM_LETTER("Show random letter", true),
    HINT_SHOW_SELECTED_LETTER("Show selected letter", true),
    HINT_REMOVE_LETTERS("Remove letters", false),
    HINT_SOLVE_PUZZLE("Solve puzzle", true);

    private final String text;
    private final boolean clearsPerfect;

    Hint(String text, boolean clearsPerfect) {
        this.text = text;
        this.clearsPerfect = clearsPerfect;
    }

    public String getText() {
        return text;
    }

    /**
     * True for hints that give away answer letters; using one costs the perfect bonus.
     */
    public boolean clearsPerfect() {
        return clearsPerfect;
    }
}
