/*
 * Immutable holder for one question's image name, answer text, info text and difficulty, filled by
 * the definition reader and read through its getters.
 */
package com.velrizo.timeglass.quizbase.definition;

/**
 * One question as written in the definition file, before QuizQuestion normalizes the answer.
 */
public class QuestionDefinition {

    private final String image;
    private final String answer;
    private final String info;
    /**
     * Parsed as an integer, so a non-numeric value in the file makes the whole definition read
     * fail.
     */
    private final int difficulty;

    public QuestionDefinition(String image, String answer, String info, int difficulty) {
        this.image = image;
        this.answer = answer;
        this.info = info;
        this.difficulty = difficulty;
    }

    public String getImage() {
        return image;
    }

    public String getAnswer() {
        return answer;
    }

    public String getInfo() {
        return info;
    }

    public int getDifficulty() {
        return difficulty;
    }
}
