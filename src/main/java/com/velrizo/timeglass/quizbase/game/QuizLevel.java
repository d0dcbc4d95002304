/*
 * Holds one level's questions and works out its progress from their states: completed count,
 * perfect count, total score, and whether it was finished without hints or perfectly. The three
 * completion flags are cached once they turn true. The level's lock compares its unlock threshold
 * with the completed-question count that GameState keeps for the level's mode.
 */
package com.velrizo.timeglass.quizbase.game;

import com.velrizo.timeglass.quizbase.definition.QuestionDefinition;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class QuizLevel implements Serializable {

    private static final long serialVersionUID = 1L;

    private final int id;
    private final String levelName;
    private final int unlockThreshold;
    private final GameMode gameMode;
    private final String customBackgroundRes;
    /**
     * Not final, because setQuestions can replace the whole list.
     */
    private List<QuizQuestion> questions = new ArrayList<>();
    /**
     * Once set to true, these flags are never cleared, even if the question states change later.
     */
    private boolean completed = false;
    private boolean completedWithoutHints = false;
    private boolean completedPerfectly = false;

    public QuizLevel(int id, String levelName, int unlockThreshold, GameMode gameMode, String customBackgroundRes, List<QuestionDefinition> questions) {
        this.id = id;
        this.levelName = levelName;
        this.unlockThreshold = unlockThreshold;
        this.gameMode = gameMode;
        this.customBackgroundRes = customBackgroundRes;
        addQuestions(questions);
    }

    private void addQuestions(List<QuestionDefinition> questions) {
        for (int i = 0; i < questions.size(); i++) {
            QuestionDefinition question = questions.get(i);
            // Each question gets its position within the level and this level's id.
            QuizQuestion quizQuestion = new QuizQuestion(i, this.id, question.getImage(), question.getAnswer(), question.getInfo(), question.getDifficulty(), gameMode);
            this.questions.add(quizQuestion);
        }
    }

    public int getTotalCompleted() {
        int totalQuestionsSolved = 0;
        for (QuizQuestion question : questions) {
            if (question.isCompleted()) {
                totalQuestionsSolved++;
            }
        }
        return totalQuestionsSolved;
    }

    public boolean isCompleted() {
        if (completed) return true;
        // A level with no questions counts as completed, since 0 == 0.
        completed = getTotalCompleted() == getQuestionsCount();
        return completed;
    }

    public GameMode getGameMode() {
        return gameMode;
    }

    public boolean isCompletedWithoutHints() {
        // Completion is checked first, so these flags can only be cached for a completed level.
        if (!isCompleted()) return false;

        if (completedWithoutHints) return true;

        for (QuizQuestion quizQuestion : questions) {
            if (quizQuestion.getState().isAnyHintUsed()) {
                return false;
            }
        }
        completedWithoutHints = true;
        return true;
    }

    public boolean isCompletedPerfectly() {
        if (!isCompleted()) return false;

        if (completedPerfectly) return true;

        for (QuizQuestion quizQuestion : questions) {
            if (!quizQuestion.getState().isPerfect()) {
                return false;
            }
        }
        completedPerfectly = true;
        return true;
    }

    public int getPerfectsCount() {
        int count = 0;
        for (QuizQuestion quizQuestion : questions) {
            if (quizQuestion.getState().isPerfect()) {
                count++;
            }
        }
        return count;
    }

    public int getTotalScore() {
        int totalScore = 0;
        for (QuizQuestion quizQuestion : questions) {
            totalScore += quizQuestion.getState().getScore();
        }
        return totalScore;
    }

    public boolean isLocked() {
        // A level is locked only if more answers are still needed and none of its own questions
        // are completed yet. For example, with a threshold of 20 and 15 answers completed in the
        // mode, 5 > 0, so an untouched level stays locked.
        return answeredToUnlock() > 0 && notStarted();
    }

    public boolean isCustomLevel() {
        return hasCustomBackground();
    }

    public int answeredToUnlock() {
        if (gameMode.isClassic()) {
            // The result is negative once the player has passed the threshold, and then isLocked
            // returns false.
            return unlockThreshold - GameState.getCompletedQuestions();
        } else {
            return unlockThreshold - GameState.getExpertCompletedQuestions();
        }
    }

    private boolean notStarted() {
        for (QuizQuestion question : questions) {
            if (question.isCompleted()) {
                return false;
            }
        }
        return true;
    }

    public int getQuestionsCount() {
        return questions.size();
    }

    public int getId() {
        return id;
    }

    public List<QuizQuestion> getQuestions() {
        return questions;
    }

    /**
     * Returns a new list of the questions that are not locked, in their original order.
     */
    public List<QuizQuestion> getUnlockedQuestions() {
        List<QuizQuestion> unlockedQuestions = new ArrayList<>();
        for (QuizQuestion question: questions) {
            if (!question.isLocked()) {
                unlockedQuestions.add(question);
            }
        }
        return unlockedQuestions;
    }

    public String getLevelName() {
        return levelName;
    }


    /**
     * The question count that QuizGame added in addLevel is not updated here.
     */
    public void setQuestions(List<QuizQuestion> questions) {
        this.questions = questions;
    }

    public String getCustomBackgroundRes() {
        return customBackgroundRes;
    }

    public boolean hasCustomBackground() {
        // A level counts as custom exactly when it has a background resource name, so a null name
        // means a standard level.
        return customBackgroundRes != null;
    }

    @Override
    public String toString() {
        return "QuizLevel{" +
                "id=" + id +
                ", levelName='" + levelName + '\'' +
                ", unlockThreshold=" + unlockThreshold +
                ", gameMode=" + gameMode +
                ", customBackgroundRes='" + customBackgroundRes + '\'' +
                '}';
    }
}
