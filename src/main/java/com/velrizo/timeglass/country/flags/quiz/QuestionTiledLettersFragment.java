package com.velrizo.timeglass.country.flags.quiz;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrizo.timeglass.quizbase.BaseQuestionTiledLettersFragment;

/**
 * Normal question page. ExpertQuestionTiledLettersFragment inherits its achievement hooks and
 * prompt logic.
 */
public class QuestionTiledLettersFragment extends BaseQuestionTiledLettersFragment {

	@Override
	protected String getInfoHintMessage() {
        return getString(R.string.info_hint_text, question.getInfo());
	}

	@Override
	protected View makeFragmentView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = super.makeFragmentView(inflater, container, savedInstanceState);
		// The prompt shows only while the question is unanswered. The expert subclass replaces
		// this text afterwards.
		if (!questionState.isCompleted()) {
			// show the hint that you should guess the question, add only for easy mode, in expert mode we want to change the
            // text.
			TextView t = fragmentView.findViewById(R.id.question_prompt_text);
			t.setVisibility(View.VISIBLE);
			t.setText(R.string.question_prompt);
		}
		return rootView;
	}

	@Override
	public void onWrongAnswer(boolean closeAnswer) {
        // Every wrong answer counts toward world atlas, whether or not closeAnswer is set.
        super.onWrongAnswer(closeAnswer);

        // update achievements like world atlas
        AchievementsHelper.onWrongAnswer(getQuizActivity().getGameHelper());
    }

	@Override
	public void onCorrectAnswer(boolean byUser) {
		super.onCorrectAnswer(byUser);
		// A correct answer entered by the user adds nothing here. Only a revealed solution counts
		// toward vacationer.
		if (!byUser) {
			// update achievements like vacationer
			AchievementsHelper.onShowSolution(getQuizActivity().getGameHelper());
		}
	}
}
