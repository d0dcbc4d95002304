/*
 * Holds one quiz question's fixed definition, its derived image names, a normalized answer and a
 * live QuestionState. The constructor derives the question number and both image names from id and
 * source, normalizes the answer, rejects a blank source, answer or info, and only then creates the
 * state. Progress queries such as isCompleted and isLocked go to that state. getLevel finds the
 * owning level in GameState, choosing the classic or expert list by game mode.
 */
package com.velrizo.timeglass.quizbase.game;

import com.velrizo.timeglass.quizbase.utils.Constants;

import java.io.Serializable;

import org.apache.commons.lang.StringUtils;

public class QuizQuestion implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Prefixed to source to form image, so source "x" gives image "q_x"; ORIGINAL_PREFIX builds
	 * original the same way.
	 */
	private static final String IMAGE_PREFIX = "q_";

	private static final String ORIGINAL_PREFIX = "o_";

	// the question ID
	private final int id;

	/**
	 * Index into the classic or expert level list; gameMode decides which list getLevel reads.
	 */
	private final int levelIndex;

	// the question number
	private final int questionNumber;

	// the name of the image (IMAGE_PREFIX + source)
	private final String image;

	// the string that identifies the image of the question
	private final String source;

	// the name of the original image (ORIGINAL_PREFIX + source)
	private final String original;

	// the normalized answer of the question
	private final String answer;

	// additional information about the question
	private final String info;

	// a relative measure of difficulty
	private final int difficulty;

	// state of that question (solved, score)
	private final QuestionState state;

	private final GameMode gameMode;

	public QuizQuestion(int id, int levelIndex, String source, String answer, String info, int difficulty,
			GameMode gameMode) {
		this.id = id;
		this.levelIndex = levelIndex;
		// The id counts from 0 and the shown number from 1, so id 0 becomes question 1.
		this.questionNumber = id + 1;
		this.image = IMAGE_PREFIX + source;
		this.source = source;
		this.original = ORIGINAL_PREFIX + source;
		// Normalized before the blank check, so an answer with characters the normalizer strips
		// fails here, inside normalizeAnswer.
		this.answer = normalizeAnswer(answer);
		this.info = info;
		this.difficulty = difficulty;
		this.gameMode = gameMode;
		// Checked on the raw arguments; the state is created only after the definition passes this
		// check.
		if (StringUtils.isBlank(source) || StringUtils.isBlank(answer) || StringUtils.isBlank(info))
			throw new RuntimeException("Question definition invalid! " + this);
		this.state = new QuestionState(this);
	}

	/**
	 * Question ID from 0 .. n. The question number is this plus one
	 */
	public int getId() {
		return id;
	}

	/**
	 * Question number shown to user
	 */
	public int getQuestionNumber() {
		return questionNumber;
	}

	public String getImage() {
		return image;
	}

	public String getOriginal() {
		return original;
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

	public QuestionState getState() {
		return state;
	}

	public int getLevelIndex() {
		return levelIndex;
	}

	public String getSource() {
		return source;
	}

	public GameMode getGameMode() {
		return gameMode;
	}

	public Integer getImageShuffleSeed() {
		// String.hashCode depends only on the characters, so the same expert image always gets the
		// same seed; null means no seed, either for non-expert questions or when the flag is off.
		return Constants.SHUFFLE_EXPERT && isExpert() ? image.hashCode() : null;
	}

	// ------------------------------------------ HELPERS ----------------------------------------

	public boolean isExpert() {
		return gameMode.isExpert();
	}

	public boolean isCompleted() {
		return state.isCompleted();
	}

	public boolean isLocked() {
		return state.isLocked();
	}

	public boolean isSolvedPersonally() {
		// A completed question counts as solved by the player only if it earned a score above
		// zero.
		return state.isCompleted() && state.getScore() > 0;
	}

	public QuizLevel getLevel() {
		return this.gameMode.isClassic() ? GameState.getLevel(levelIndex) : GameState.getExpertLevel(levelIndex);
	}

	// -----------------------------------------------------------------------------------------

	public static String normalizeAnswer(String answer) {
		// Uppercases with the fixed answer locale, so the result does not depend on the device's
		// locale.
		String answerNormalized = answer.toUpperCase(Constants.ANSWER_LOCALE);
		answerNormalized = answerNormalized.replaceAll(Constants.ANSWER_NORMALIZER_REGEX, "");
		if (answerNormalized.length() > Constants.MAX_ANSWER_LENGTH) {
			throw new RuntimeException(
					String.format("Question answer too long: '%s', %d > %d", answer, answerNormalized.length(),
							Constants.MAX_ANSWER_LENGTH));
		}
		// Any character the regex removed shortens the string, so this rejects every answer that
		// was not already made only of allowed characters.
		if (answerNormalized.length() < answer.length()) {
			throw new RuntimeException(
					String.format("Answer contained forbidden characters: %s -> %s", answer,
							answerNormalized));
		}
		return answerNormalized;
	}

	@Override
	public String toString() {
		return "QuizQuestion [id=" + id + ", levelIndex=" + levelIndex + ", questionNumber=" + questionNumber
				+ ", image=" + image + ", original=" + original + ", answer=" + answer + ", info=" + info
				+ ", difficulty=" + difficulty + ", state=" + state + ", getState()=" + getState() + ", gameMode="
				+ gameMode + "]";
	}

}
