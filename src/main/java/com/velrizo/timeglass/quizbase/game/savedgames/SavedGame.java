package com.velrizo.timeglass.quizbase.game.savedgames;

import com.velrizo.timeglass.quizbase.game.QuizQuestion;
import com.velrizo.timeglass.quizbase.game.storage.QuestionSolutionDto;
import com.velrizo.timeglass.quizbase.game.storage.QuestionStateDto;
import com.velrizo.timeglass.quizbase.utils.Constants;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.math.NumberUtils;

/**
 * A game read from the snapshot: the counters and two entries per question, as written by
 * SavedGamesUtils. Missing or unreadable counters fall back to the values of a new game.
 */
public class SavedGame {

	private final Map<String, String> entries;

	public SavedGame(HashMap<String, String> entries) {
		this.entries = entries;
	}

	public int getTotalCompletedQuestions() {
		return getInt(Constants.TOTAL_COMPLETED_QUESTIONS, 0);
	}

	/**
	 * True only when this save has more completed questions than the local game.
	 */
	public boolean hasMoreProgress(int localCompleted) {
		return getTotalCompletedQuestions() > localCompleted;
	}

	public int getTries() {
		return getInt(Constants.TRIES, 0);
	}

	public int getPerfectTries() {
		return getInt(Constants.PERFECT_TRIES, 0);
	}

	public int getHintsAvailable() {
		return getInt(Constants.HINTS_AVAILABLE, Constants.STARTING_HINTS);
	}

	public int getHintsUsed() {
		return getInt(Constants.HINTS_USED, 0);
	}

	public int getScoreProgressForNextHint() {
		return getInt(Constants.HINTS_PROGRESS, 0);
	}

	/**
	 * A question missing from the save gets the state of a new question.
	 */
	public QuestionSolutionDto getSolutionDto(QuizQuestion question) {
		String value = entries.get(QuestionSolutionDto.getQuestionKey(question));
		return QuestionSolutionDto.decodeState(value == null ? QuestionSolutionDto.defaultNewStateString() : value);
	}

	public QuestionStateDto getStateDto(QuizQuestion question) {
		String value = entries.get(QuestionStateDto.getQuestionKey(question));
		return QuestionStateDto.decodeState(value == null ? QuestionStateDto.defaultNewStateString() : value);
	}

	private int getInt(String key, int defaultValue) {
		return NumberUtils.toInt(entries.get(key), defaultValue);
	}

	@Override
	public String toString() {
		return "SavedGame [totalCompletedQuestions=" + getTotalCompletedQuestions() + ", tries=" + getTries()
				+ ", perfectTries=" + getPerfectTries() + ", hintsAvailable=" + getHintsAvailable() + ", hintsUsed="
				+ getHintsUsed() + ", hintsProgress=" + getScoreProgressForNextHint() + ", entries=" + entries.size()
				+ "]";
	}
}
