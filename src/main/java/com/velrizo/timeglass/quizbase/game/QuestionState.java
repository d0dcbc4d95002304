/*
 * Holds one question's progress during play: which pool letter sits in each answer hole, which
 * pool letters are still free, which hints were used, and the score. The pool is the answer length
 * plus ADD_EXTRA_LETTERS. putLetter and clearLetter move letters between the pool and the holes,
 * and hideLetter takes a letter out of the pool without putting it anywhere. Hint usage is worked
 * out from these arrays rather than stored.
 */
package com.velrizo.timeglass.quizbase.game;

import com.velrizo.timeglass.quizbase.utils.Constants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class QuestionState {
	
	private final QuizQuestion question;
	private boolean completed = false;
	private boolean perfect = true;
	private boolean infoHintUsed = false;
	private int score = 0;
	private final List<Integer> hintLettersUsed = new ArrayList<>();
	/**
	 * Indexed by hole position. Each entry holds the pool index of the placed letter, or null when
	 * the hole is empty.
	 */
	private final Integer[] holesContent;
	/**
	 * Indexed by pool position. An entry is false when the letter sits in a hole or has been
	 * hidden.
	 */
	private final Boolean[] lettersFree;

	public QuestionState(QuizQuestion question) {
		this.question = question;
		this.holesContent = new Integer[question.getAnswer().length()];
		this.lettersFree = new Boolean[holesContent.length + Constants.ADD_EXTRA_LETTERS];
		Arrays.fill(lettersFree, true);
	}

	private boolean calculateAnyHintUsed() {
		return infoHintUsed || !hintLettersUsed.isEmpty() || hasRemovedLetters();
	}

	/**
	 * A letter that is neither free nor sitting in a hole must have been hidden. For example, with
	 * a pool of 8, 4 free and 3 placed, 8 > 7 gives true.
	 */
	private boolean hasRemovedLetters() {
		int freeLettersCount = 0;
		for (Boolean free : lettersFree) {
			if (free) freeLettersCount++;
		}
		int usedInAnswersCount = 0;
		for (Integer letterID : holesContent) {
			if (letterID != null) usedInAnswersCount++;
		}
		return lettersFree.length > freeLettersCount + usedInAnswersCount;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public int calculateAndSetScore(boolean correctAnswer) {
		if (correctAnswer) {
			// The score is BASE_SCORE times the difficulty, times the perfect bonus if the
			// question is still perfect, times the expert bonus if it is an expert question. A
			// wrong answer resets the score to 0.
			score = Constants.BASE_SCORE * question.getDifficulty() * getPerfectModifier() * getExpertModifier();
		} else {
			score = 0;
		}
		return score;
	}

	private int getPerfectModifier() {
		return isPerfect() ? Constants.PERFECT_BONUS_MODIFIER : 1;
	}

	private int getExpertModifier() {
		return question.isExpert() ? Constants.EXPERT_BONUS_MODIFIER : 1;
	}
	
	public boolean isCompleted() {
		return completed;
	}

	/**
	 * Completed questions, or questions in a game with locks turned off, are never locked.
	 * Otherwise a question opens once the level's completed count plus the mode's threshold
	 * reaches its number. For example, a threshold of 3 with 2 completed opens question numbers up
	 * to 5.
	 */
	public boolean isLocked() {
		boolean notLocked = isCompleted() || Constants.QUESTION_LOCKS_ENABLED == false;
		if (!notLocked) {
			int locksThreshold = getQuestion().getGameMode().isClassic() ? Constants.QUESTION_LOCKS_THRESHOLD
					: Constants.QUESTION_EXPERT_LOCKS_THRESHOLD;
			notLocked = question.getLevel().getTotalCompleted() + locksThreshold >= question.getQuestionNumber();
		}
		return !notLocked;
	}

	public void setCompleted(boolean completed) {
		this.completed = completed;
	}

	public boolean isPerfect() {
		return perfect;
	}

	public void setPerfect(boolean perfect) {
		this.perfect = perfect;
	}

	public boolean isInfoHintUsed() {
		return infoHintUsed;
	}

	public void setInfoHintUsed(boolean infoHintUsed) {
		this.infoHintUsed = infoHintUsed;
	}

	public Boolean[] getLettersFree() {
		return lettersFree;
	}

	public Integer[] getHolesContent() {
		return holesContent;
	}
	
	public List<Integer> getHintLettersUsed() {
		return hintLettersUsed;
	}

	public QuizQuestion getQuestion() {
		return question;
	}

	/**
	 * The hole is overwritten without freeing any letter already in it, so the caller must clear
	 * the hole first or that letter stays marked as used.
	 */
	public void putLetter(int letter, int hole) {
		holesContent[hole] = letter;
		lettersFree[letter] = false;
	}

	/**
	 * currentLetter must be the pool index that was in this hole. It is unboxed, so passing null
	 * throws.
	 */
	public void clearLetter(Integer currentLetter, int hole) {
		holesContent[hole] = null;
		lettersFree[currentLetter] = true;
	}

	public void addHintLetterUsed(int hole) {
		hintLettersUsed.add(hole);
	}

	public void clearHintLettersUsed() {
		hintLettersUsed.clear();
	}

	/**
	 * This is what makes hasRemovedLetters report a hint.
	 */
	public void hideLetter(int index) {
		lettersFree[index] = false;
	}

	public boolean isAnyHintUsed() {
		return calculateAnyHintUsed();
	}

	/**
	 * Only the hints and letter placement are reset. The completed, perfect and info-hint flags
	 * and the score keep their values.
	 */
	public void reset() {
		this.clearHintLettersUsed();
		for (int i = 0; i < holesContent.length; i++) {
			holesContent[i] = null;
		}
		for (int i = 0; i < lettersFree.length; i++) {
			lettersFree[i] = true;
		}
	}

	@Override
	public String toString() {
		return "QuestionState [completed=" + completed + ", perfect=" + perfect + ", infoHintUsed="
				+ infoHintUsed + ", anyHintUsed=" + calculateAnyHintUsed() + ", hintLettersUsed=" + hintLettersUsed
				+ ", holesContent=" + Arrays.toString(holesContent) + ", lettersFree="
				+ Arrays.toString(lettersFree) + "]";
	}
}
