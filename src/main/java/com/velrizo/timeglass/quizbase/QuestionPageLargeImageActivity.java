/*
 * Reads the level id, question id and game mode from the launching intent, then finds the question
 * in the classic or expert game. It decodes the question's logo image and shows it, shuffled by
 * the question's seed unless the question is solved.
 */
package com.velrizo.timeglass.quizbase;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.velrizo.timeglass.quizbase.game.GameMode;
import com.velrizo.timeglass.quizbase.game.GameState;
import com.velrizo.timeglass.quizbase.game.QuizQuestion;
import com.velrizo.timeglass.quizbase.lazyload.ImageUtils;
import com.velrizo.timeglass.quizbase.utils.Constants;
import com.velrizo.timeglass.quizbase.utils.LogoImageUtils;
import com.velrizo.timeglass.quizbase.utils.Utils;

/**
 * Shows a question's image over the whole screen, shuffled the same way as on the question page
 * while the question is unanswered. A tap closes it.
 */
public class QuestionPageLargeImageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GameState.verifyGameInit(this);
        setContentView(R.layout.activity_question_page_large_image);
        Utils.updateFullscreen(getWindow());

        // The intent must carry all three extras: a missing int reads as 0, and a missing or
        // unknown mode name makes valueOf throw.
        Bundle extras = getIntent().getExtras();
        int levelId = extras.getInt(Constants.LEVEL_ID);
        int questionId = extras.getInt(Constants.QUESTION_ID);
        // Any mode other than CLASSIC, which here is EXPERT, reads the question from the expert
        // game.
        QuizQuestion question = GameMode.valueOf(extras.getString(Constants.GAME_MODE)).isClassic()
                ? GameState.getQuestion(levelId, questionId)
                : GameState.getExpertQuestion(levelId, questionId);

        Bitmap bitmap = ImageUtils.decodeBitmap(getResources(), LogoImageUtils.getLogoImageResId(question, this));
        // A completed question passes a null seed, so the solved logo shows unshuffled; an open
        // question uses its stored seed, so it matches the question page.
        Integer shuffleSeed = question.isCompleted() ? null : question.getImageShuffleSeed();
        ImageView image = findViewById(R.id.large_image);
        image.setImageBitmap(LogoImageUtils.shuffleBitmap(bitmap, shuffleSeed));
    }

    /**
     * Only finishes the screen; unlike the help screen's close, it plays no button sound.
     */
    public void doClose(View view) {
        finish();
    }
}
