/*
 * Expert-mode question fragment. It reads the expert level and question from GameState and
 * replaces the hint texts and the prompt with expert strings. Everything else comes from
 * QuestionTiledLettersFragment, including the wrong-answer and shown-solution achievement
 * reporting.
 */
package com.velrizo.timeglass.country.flags.quiz;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrizo.timeglass.quizbase.game.GameState;
import com.velrizo.timeglass.quizbase.game.QuizLevel;
import com.velrizo.timeglass.quizbase.game.QuizQuestion;

public class ExpertQuestionTiledLettersFragment extends QuestionTiledLettersFragment {
    @Override
    protected QuizQuestion getQuestion() {
        return GameState.getExpertQuestion(levelId, questionId);
    }

    @Override
    protected QuizLevel getLevel() {
        return GameState.getExpertLevel(levelId);
    }

    @Override
    protected String getInfoHintMessage() {
        // The question's info text is formatted into the expert hint string.
        return getString(R.string.info_hint_expert_text, question.getInfo());
    }

    @Override
    protected String getInfoHintTitle() {
        return getString(R.string.info_hint_expert_title);
    }

    @Override
    protected View makeFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.makeFragmentView(inflater, container, savedInstanceState);
        // Uses the same not-completed check as the parent, so this overwrites the normal prompt
        // the parent has just set with the expert one; completed questions are left untouched.
        if (!questionState.isCompleted()) {
            // show expert hint that you should guess the question
            TextView t = fragmentView.findViewById(R.id.question_prompt_text);
            t.setVisibility(View.VISIBLE);
            t.setText(R.string.question_expert_prompt);
        }
        return rootView;
    }

    @Override
    protected int getShowInfoHintMessage() {
        return R.string.hint_show_info_expert_alert_text;
    }
}
