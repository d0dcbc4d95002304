/*
 * Shows one quiz level as a grid of questions and opens the question pager for the question that
 * was tapped. The level id comes from the launching intent, and getLevel looks it up in GameState
 * each time, so the header and grid reflect current progress. A tap starts the pager for a result:
 * a level-completed result closes this screen, while a back result rebuilds the grid and scrolls
 * near the question last viewed. onResume also refreshes the header and redraws the grid, and the
 * banner ad view follows the activity lifecycle.
 */
package com.velrizo.timeglass.quizbase;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.velrizo.timeglass.quizbase.adapter.QuestionsGridAdapter;
import com.velrizo.timeglass.quizbase.ads.AdUtils;
import com.velrizo.timeglass.quizbase.analytics.GoogleAnalyticsUtils;
import com.velrizo.timeglass.quizbase.game.GameState;
import com.velrizo.timeglass.quizbase.game.QuizLevel;
import com.velrizo.timeglass.quizbase.messages.toasts.Message;
import com.velrizo.timeglass.quizbase.messages.toasts.ToastEventBus;
import com.velrizo.timeglass.quizbase.messages.toasts.ToastUtils;
import com.velrizo.timeglass.quizbase.utils.Constants;
import com.velrizo.timeglass.quizbase.utils.Sounds;
import com.velrizo.timeglass.quizbase.utils.Utils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseLevelActivity extends Activity
{
    /**
     * Positions subtracted when scrolling back, so the question the user returns from is not
     * placed at the very top of the grid.
     */
    private final static int QUESTIONS_SCROLL_OFFSET = 4;

    /**
     * Extra key for the question index that the pager returns with a back result; the request and
     * result codes below link startActivityForResult with onActivityResult.
     */
    public final static String RETURNING_FROM_QUESTION = "returningFromLevel";
    public final static int LEVEL_ACTIVITY_REQUEST_CODE = 1992;
    public final static int LEVEL_ACTIVITY_RESULT_LEVEL_COMPLETED = 1993;
    public final static int LEVEL_ACTIVITY_RESULT_PRESSED_BACK = 1994;

    protected Integer levelId = null;
    protected AdView adView;
    protected GridView gridView = null;

    @Override
    public void onStart()
    {
        super.onStart();
        GoogleAnalyticsUtils.trackStartActivity(this);
        Utils.updateFullscreen(getWindow());
        ToastEventBus.register(this);
    }

    @Override
    public void onStop()
    {
        ToastEventBus.unregister(this);
        GoogleAnalyticsUtils.trackStopActivity(this);
        super.onStop();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        if (adView != null)
        {
            adView.resume();
        }
        QuizLevel level = getLevel();
        setHeaderText(level);
        // Redraws the existing cells so answers given in the pager show up without building a new
        // adapter.
        gridView.invalidateViews();
    }

    @Override
    public void onPause()
    {
        if (adView != null)
        {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy()
    {
        if (adView != null)
        {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReceived(Message message)
    {
        ToastUtils.showMessage(this, message);
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        Sounds.playButton();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        GameState.verifyGameInit(this);
        setContentView(R.layout.activity_level);
        Bundle bundle = getIntent().getExtras();
        // Missing extras fall back to level 0; getInt also returns 0 when the key is absent.
        levelId = bundle != null ? bundle.getInt(Constants.LEVEL_ID) : 0;
        QuizLevel level = getLevel();
        Logger.log("starting level " + level);
        gridView = findViewById(R.id.levels_grid);
        gridView.setAdapter(getGridAdapter(level));
        gridView.setSelector(R.drawable.shape_transparent);
        gridView.setSoundEffectsEnabled(false);
        gridView.setOnItemClickListener((parent, v, position, id) ->
        {
            // The grid position is passed as the question id, so cell order must match the order
            // of level.getQuestions().
            Intent intent = new Intent(BaseLevelActivity.this, getQuestionPagerActivityClass());
            Bundle extras = new Bundle();
            extras.putInt(Constants.LEVEL_ID, levelId);
            extras.putInt(Constants.QUESTION_ID, position);
            intent.putExtras(extras);
            Sounds.playButton();
            startActivityForResult(intent, LEVEL_ACTIVITY_REQUEST_CODE);
        });
        adView = AdUtils.loadAds(this);
    }

    protected abstract Class<? extends BaseQuestionPagerActivity> getQuestionPagerActivityClass();

    protected QuizLevel getLevel()
    {
        return GameState.getLevel(levelId);
    }

    /**
     * Overridable so subclasses can supply a different grid adapter for the same level's
     * questions.
     */
    protected BaseAdapter getGridAdapter(QuizLevel level)
    {
        return new QuestionsGridAdapter(getApplicationContext(), level.getQuestions());
    }

    public void doBackButton(View view)
    {
        Sounds.playButton();
        finish();
    }

    protected void setHeaderText(QuizLevel level)
    {
        TextView headerText = findViewById(R.id.header_text);
        String progress = level.isCompleted() ?
                getString(R.string.level_completed) :
                getCompletionPercentage(level);

        headerText.setText(getString(R.string.level_header, Utils.getLevelName(this, level), progress));
    }

    protected String getCompletionPercentage(QuizLevel level)
    {
        // Integer arithmetic truncates: 7 of 30 completed gives 700 / 30 = 23, shown as 23%.
        // Multiplying before dividing keeps partial progress from rounding down to 0.
        return (level.getTotalCompleted() * 100 / level.getQuestionsCount()) + "%";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == LEVEL_ACTIVITY_REQUEST_CODE)
        {
            if (resultCode == LEVEL_ACTIVITY_RESULT_LEVEL_COMPLETED)
            {
                finish();
            }
            if (resultCode == LEVEL_ACTIVITY_RESULT_PRESSED_BACK)
            {
                QuizLevel level = getLevel();
                // A fresh adapter rebuilds the grid from the current level state after questions
                // were answered.
                gridView.setAdapter(getGridAdapter(level));
                if (data != null)
                {
                    // For example, returning from question 10 selects position 6, which leaves
                    // four earlier questions in view ahead of it.
                    gridView.setSelection(data.getIntExtra(RETURNING_FROM_QUESTION, 0) - QUESTIONS_SCROLL_OFFSET);
                }
            }
        }
    }
}
