/*
 * Builds a game's levels from level definitions, giving each level an unlock threshold based on
 * its position and the mode's handicap. After that it may hand the game to a GameModifier, created
 * by reflection from a class name. addLevel keeps the ordered list, the id map and the running
 * question count in step, so levels should be added only through it.
 */
package com.velrizo.timeglass.quizbase.game;

import android.content.Context;

import com.velrizo.timeglass.quizbase.Logger;
import com.velrizo.timeglass.quizbase.definition.LevelDefinition;
import com.velrizo.timeglass.quizbase.game.modifier.GameModifier;
import com.velrizo.timeglass.quizbase.utils.Constants;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class QuizGame implements Serializable {

    private static final long serialVersionUID = 1L;

    private final List<QuizLevel> levels = new ArrayList<>();
    private final HashMap<Integer, QuizLevel> levelsMap = new HashMap<>();
    private final GameMode gameMode;
    private int questionsCount = 0;

    public QuizGame(Context context, List<LevelDefinition> levels, GameMode gameMode, String gameModifierClass) {
        this.gameMode = gameMode;
        // The handicap depends on the mode and is scaled by the same threshold modifier that
        // calculateThreshold uses, then truncated to an int.
        int answersHandicap = (int) ((gameMode.isClassic() ? Constants.BASE_ANSWERS_HANDICAP
                : Constants.EXPERT_ANSWERS_HANDICAP) * Constants.LEVEL_THRESHOLD_MODIFIER);
        for (int i = 0; i < levels.size(); i++) {
            LevelDefinition level = levels.get(i);
            int threshold = calculateThreshold(i, answersHandicap);
            // Each level's id is its position in the definitions list, and its name is the
            // definition's id.
            QuizLevel quizLevel = new QuizLevel(i, level.getId(), threshold, gameMode, level.getCustomBackground(), level.getQuestions());
            addLevel(quizLevel);
        }
        // The modifier runs after every level has been added, so it sees the whole game.
        GameModifier modifier = createGameModifier(gameModifierClass);
        if (modifier != null) {
            modifier.modifyGame(context, this);
        }
    }

    /**
     * Starts an empty game, for levels to be added later with addLevel.
     */
    public QuizGame(GameMode gameMode) {
        this.gameMode = gameMode;
    }

    public List<QuizLevel> getLevels() {
        return levels;
    }

    public void addLevel(QuizLevel level) {
        // The level is inserted at a list position equal to its id, so ids must be added in order
        // from 0. A gap throws IndexOutOfBoundsException.
        addLevel(level.getId(), level);
    }

    public void addLevel(int index, QuizLevel level) {
        levels.add(index, level);
        levelsMap.put(level.getId(), level);
        // The count is taken when the level is added. Later changes to that level's questions are
        // not reflected in it.
        questionsCount += level.getQuestionsCount();
    }

    public List<QuizQuestion> getQuestions() {
        // Returns a new list with every level's questions in level order.
        List<QuizQuestion> questions = new ArrayList<QuizQuestion>();
        for (QuizLevel level : levels) {
            questions.addAll(level.getQuestions());
        }
        return questions;
    }

    public int getQuestionsCount() {
        return questionsCount;
    }

    public static int calculateThreshold(int levelNumber, int answersHandicap) {
        // Level n needs n × LEVEL_SIZE × LEVEL_THRESHOLD_MODIFIER, truncated, minus the handicap.
        // Level 0 therefore gives -answersHandicap.
        return (int) (levelNumber * Constants.LEVEL_SIZE * Constants.LEVEL_THRESHOLD_MODIFIER) - answersHandicap;
    }

    private GameModifier createGameModifier(String gameModifierClass) {
        try {
            // A null or unknown class name, or a failure to create the instance, is logged and
            // yields null, and then no modifier runs.
            return (GameModifier) Class.forName(gameModifierClass).newInstance();
        } catch (Exception e) {
            Logger.log("Cannot create gameModifier instance", e);
            return null;
        }
    }

    public QuizLevel getLevel(int id) {
        return levelsMap.get(id);
    }

    public GameMode getGameMode() {
        return gameMode;
    }
}
