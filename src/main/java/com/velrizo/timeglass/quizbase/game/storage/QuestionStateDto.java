package com.velrizo.timeglass.quizbase.game.storage;

import com.velrizo.timeglass.quizbase.analytics.GoogleAnalyticsUtils;
import com.velrizo.timeglass.quizbase.game.QuestionState;
import com.velrizo.timeglass.quizbase.game.QuizQuestion;
import com.velrizo.timeglass.quizbase.utils.converters.Converters;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * Stored in-progress board of one question, encoded as
 * "infoHintUsed;holesContent;lettersFree;hintLettersUsed" with comma-separated list items, for
 * example "0;-1,4,-1;on,on,on,on,0,on;1". An empty hole is written as "-1" and an empty list as
 * nothing between its separators. The text holds no "=" or "|", so it can also be a saved game
 * entry.
 */
public class QuestionStateDto {

	private static final String KEY_PREFIX = "state_";

	private static final String FIELDS_SEPARATOR = ";";

	private static final String ITEMS_SEPARATOR = ",";

	private static final String EMPTY_HOLE = "-1";

	private static final int FIELDS_COUNT = 4;

	private final boolean infoHintUsed;

	// letter tile index in each hole, null for an empty hole
	private final List<Integer> holesContent;

	private final List<Boolean> lettersFree;

	// indexes of the holes filled by a hint
	private final List<Integer> hintLettersUsed;

	/**
	 * Copies the state's values, so later changes to the state do not reach this object.
	 */
	public QuestionStateDto(QuestionState state) {
		this(state.isInfoHintUsed(), Arrays.asList(state.getHolesContent()), Arrays.asList(state.getLettersFree()),
				state.getHintLettersUsed());
	}

	private QuestionStateDto(boolean infoHintUsed, List<Integer> holesContent, List<Boolean> lettersFree,
			List<Integer> hintLettersUsed) {
		this.infoHintUsed = infoHintUsed;
		this.holesContent = new ArrayList<>(holesContent);
		this.lettersFree = new ArrayList<>(lettersFree);
		this.hintLettersUsed = new ArrayList<>(hintLettersUsed);
	}

	public boolean isInfoHintUsed() {
		return infoHintUsed;
	}

	public List<Integer> getHolesContent() {
		return holesContent;
	}

	public List<Boolean> getLettersFree() {
		return lettersFree;
	}

	public List<Integer> getHintLettersUsed() {
		return hintLettersUsed;
	}

	public String encodeState() {
		List<String> holes = new ArrayList<>(holesContent.size());
		for (Integer hole : holesContent) {
			holes.add(hole == null ? EMPTY_HOLE : String.valueOf(hole));
		}
		List<String> letters = new ArrayList<>(lettersFree.size());
		for (Boolean free : lettersFree) {
			letters.add(Converters.booleanToString(free));
		}
		return Converters.booleanToString(infoHintUsed) + FIELDS_SEPARATOR
				+ StringUtils.join(holes, ITEMS_SEPARATOR) + FIELDS_SEPARATOR
				+ StringUtils.join(letters, ITEMS_SEPARATOR) + FIELDS_SEPARATOR
				+ StringUtils.join(hintLettersUsed, ITEMS_SEPARATOR);
	}

	/**
	 * Text that cannot be decoded is reported and gives the state of a new question.
	 */
	public static QuestionStateDto decodeState(String encodedState) {
		try {
			// splitPreserveAllTokens keeps empty fields, so an empty list stays in its place.
			String[] fields = StringUtils.splitPreserveAllTokens(encodedState, FIELDS_SEPARATOR);
			if (fields.length != FIELDS_COUNT) {
				throw new IllegalArgumentException("Expected " + FIELDS_COUNT + " fields, found " + fields.length);
			}

			List<Integer> holes = new ArrayList<>();
			for (String item : splitItems(fields[1])) {
				// "-1" gives null, an empty hole
				holes.add(Converters.stringToInteger(item));
			}
			List<Boolean> letters = new ArrayList<>();
			for (String item : splitItems(fields[2])) {
				letters.add(QuestionSolutionDto.decodeBoolean(item));
			}
			List<Integer> hintLetters = new ArrayList<>();
			for (String item : splitItems(fields[3])) {
				hintLetters.add(QuestionSolutionDto.decodeInteger(item));
			}
			return new QuestionStateDto(QuestionSolutionDto.decodeBoolean(fields[0]), holes, letters, hintLetters);
		} catch (Exception e) {
			GoogleAnalyticsUtils.trackBug("Cannot decode question state '%s'", encodedState, e);
			return newState();
		}
	}

	/**
	 * Info hint unused and empty lists: "0;;;". Copying empty lists leaves a new question's arrays
	 * as they are.
	 */
	public static String defaultNewStateString() {
		return newState().encodeState();
	}

	/**
	 * For example "state_CLASSIC_2_5" for question id 5 of classic level index 2.
	 */
	public static String getQuestionKey(QuizQuestion question) {
		return KEY_PREFIX + question.getGameMode().name() + "_" + question.getLevelIndex() + "_" + question.getId();
	}

	private static QuestionStateDto newState() {
		List<Integer> noIntegers = Collections.emptyList();
		List<Boolean> noBooleans = Collections.emptyList();
		return new QuestionStateDto(false, noIntegers, noBooleans, noIntegers);
	}

	/**
	 * An empty field is an empty list.
	 */
	private static String[] splitItems(String field) {
		return StringUtils.splitPreserveAllTokens(field, ITEMS_SEPARATOR);
	}
}
