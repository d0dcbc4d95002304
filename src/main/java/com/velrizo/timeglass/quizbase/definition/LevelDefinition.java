package com.velrizo.timeglass.quizbase.definition;

import java.util.List;

/**
 * One level as written in the definition file. The id doubles as the level's display name.
 */
public class LevelDefinition {

    private final String id;
    private final String customBackground;
    private final List<QuestionDefinition> questions;

    public LevelDefinition(String id, String customBackground, List<QuestionDefinition> questions) {
        this.id = id;
        this.customBackground = customBackground;
        this.questions = questions;
    }

    public String getId() {
        return id;
    }

    /**
     * Null when the level has no custom background.
     */
    public String getCustomBackground() {
        return customBackground;
    }

    public List<QuestionDefinition> getQuestions() {
        return questions;
    }
}
