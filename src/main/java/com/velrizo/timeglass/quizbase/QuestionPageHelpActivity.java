package com.velrizo.timeglass.quizbase;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.velrizo.timeglass.quizbase.utils.Sounds;
import com.velrizo.timeglass.quizbase.utils.Utils;

/**
 * How-to-play screen, shown on the first question and from the in-question menu. A tap anywhere
 * or Back closes it.
 */
public class QuestionPageHelpActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_page_help);
        Utils.updateFullscreen(getWindow());
    }

    public void doClose(View view) {
        Sounds.playButton();
        finish();
    }
}
