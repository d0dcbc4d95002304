package com.velrizo.timeglass.quizbase.game.storage;

import com.velrizo.timeglass.quizbase.analytics.GoogleAnalyticsUtils;
import com.velrizo.timeglass.quizbase.game.QuizQuestion;
import com.velrizo.timeglass.quizbase.utils.converters.Converters;

import org.apache.commons.lang.StringUtils;

/**
 * Stored outcome of one question, encoded as "completed;perfect;score" with the Converters
 * boolean texts, for example "on;on;300". The text holds no "=" or "|", so it can also be a
 * saved game entry.
 */
public class QuestionSolutionDto {

	private static final String KEY_PREFIX = "solution_";

	private static final String FIELDS_SEPARATOR = ";";

	private static final int FIELDS_COUNT = 3;

	private final boolean completed;

	private final boolean perfect;

	private final int score;

	public QuestionSolutionDto(boolean completed, boolean perfect, int score) {
		this.completed = completed;
		this.perfect = perfect;
		this.score = score;
	}

	public boolean isCompleted() {
		return completed;
	}

	public boolean isPerfect() {
		return perfect;
	}

	public int getScore() {
		return score;
	}

	public String encodeState() {
		return Converters.booleanToString(completed) + FIELDS_SEPARATOR + Converters.booleanToString(perfect)
				+ FIELDS_SEPARATOR + score;
	}

	/**
	 * Text that cannot be decoded is reported and gives the state of a new question.
	 */
	public static QuestionSolutionDto decodeState(String encodedState) {
		try {
			String[] fields = StringUtils.splitPreserveAllTokens(encodedState, FIELDS_SEPARATOR);
			if (fields.length != FIELDS_COUNT) {
				throw new IllegalArgumentException("Expected " + FIELDS_COUNT + " fields, found " + fields.length);
			}
			return new QuestionSolutionDto(decodeBoolean(fields[0]), decodeBoolean(fields[1]), decodeInteger(fields[2]));
		} catch (Exception e) {
			GoogleAnalyticsUtils.trackBug("Cannot decode question solution '%s'", encodedState, e);
			return newState();
		}
	}

	/**
	 * A new question is not completed, still perfect and has score 0: "0;on;0".
	 */
	public static String defaultNewStateString() {
		return newState().encodeState();
	}

	/**
	 * For example "solution_CLASSIC_2_5" for question id 5 of classic level index 2.
	 */
	public static String getQuestionKey(QuizQuestion question) {
		return KEY_PREFIX + question.getGameMode().name() + "_" + question.getLevelIndex() + "_" + question.getId();
	}

	private static QuestionSolutionDto newState() {
		return new QuestionSolutionDto(false, true, 0);
	}

	/**
	 * Unlike the Converters, rejects text that is not a boolean, so a damaged entry is noticed.
	 */
	static boolean decodeBoolean(String field) {
		Boolean value = Converters.stringToBoolean(field);
		if (value == null) {
			throw new IllegalArgumentException("Not a boolean: '" + field + "'");
		}
		return value;
	}

	static int decodeInteger(String field) {
		Integer value = Converters.stringToInteger(field);
		if (value == null) {
			throw new IllegalArgumentException("Not an integer: '" + field + "'");
		}
		return value;
	}
}
