/*
 * Base fragment that shows one quiz question and reacts to its answers. onCreateView reads the
 * level and question ids from the arguments, resolves the question, its state and its level
 * through GameState, lets the subclass build the view, then puts the logo into question_image.
 * onCorrectAnswer and onWrongAnswer record the result in GameState and give feedback; the correct
 * path also calls showOverlay and finally notifies the parent pager activity. showOverlay calls
 * the subclass hook first, then fills in the shared overlay views. A static bitmap array is shared
 * by every instance.
 */
package com.velrizo.timeglass.quizbase;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.velrizo.timeglass.quizbase.analytics.EventName;
import com.velrizo.timeglass.quizbase.analytics.GoogleAnalyticsUtils;
import com.velrizo.timeglass.quizbase.animation.Animations;
import com.velrizo.timeglass.quizbase.game.GameState;
import com.velrizo.timeglass.quizbase.game.QuestionState;
import com.velrizo.timeglass.quizbase.game.QuizLevel;
import com.velrizo.timeglass.quizbase.game.QuizQuestion;
import com.velrizo.timeglass.quizbase.lazyload.ImageUtils;
import com.velrizo.timeglass.quizbase.messages.Dialogs;
import com.velrizo.timeglass.quizbase.messages.toasts.ToastType;
import com.velrizo.timeglass.quizbase.messages.toasts.ToastUtils;
import com.velrizo.timeglass.quizbase.utils.Constants;
import com.velrizo.timeglass.quizbase.utils.LogoImageUtils;
import com.velrizo.timeglass.quizbase.utils.Sounds;
import com.velrizo.timeglass.quizbase.utils.Utils;
import com.velrizo.timeglass.quizbase.utils.vibrations.VibrationUtils;

import java.util.Arrays;

public abstract class QuestionFragment extends Fragment {

    private static final String QUESTION_PRAISE_PREFIX = "question_praise_";
    protected static final int STORED_LOGOS = 3;
    /**
     * Boxed ids stay null until onCreateView fills them from the arguments, so getQuestionId
     * returns null before that.
     */
    protected Integer levelId = null, questionId = null;
    protected QuizQuestion question = null;
    protected QuestionState questionState = null;
    protected QuizLevel level = null;
    protected View fragmentView;
    /**
     * Shared by all instances. getLogoBitmap picks slot questionId % STORED_LOGOS (question 7 uses
     * slot 1), passes the slot's current bitmap to ImageUtils.decodeBitmap and stores the result
     * back.
     */
    protected static Bitmap[] logoBitmap = new Bitmap[STORED_LOGOS];

    /**
     * The returned view must contain question_image. showOverlay also expects the overlay, answer,
     * score, praise and continue views inside it.
     */
    protected abstract View makeFragmentView(LayoutInflater inflater, ViewGroup container,
                                             Bundle savedInstanceState);

    /**
     * Runs first in showOverlay, before the shared overlay views are filled in.
     */
    protected abstract void onShowOverlay(View view, final boolean correct);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Bundle.getInt returns 0 when a key is missing, so absent arguments become id 0 rather
        // than null.
        Bundle args = getArguments();
        levelId = args.getInt(Constants.LEVEL_ID);
        questionId = args.getInt(Constants.QUESTION_ID);

        // getQuestion and getLevel read levelId and questionId, so they must run after the ids are
        // set. setLogoImage below also needs question.
        question = getQuestion();
        questionState = question.getState();
        level = getLevel();

        fragmentView = makeFragmentView(inflater, container, savedInstanceState);

        ImageView logoImage = fragmentView.findViewById(R.id.question_image);
        // Gives the image view a software layer on API 17 and below.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            logoImage.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        setLogoImage(logoImage);

        return fragmentView;
    }

    protected QuizQuestion getQuestion() {
        return GameState.getQuestion(levelId, questionId);
    }

    protected QuizLevel getLevel() {
        return GameState.getLevel(levelId);
    }

    public Integer getQuestionId() {
        return questionId;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs only below API 18 and only when Constants.SHARE_IMAGE is set. It recycles the
        // bitmaps held by the image view, and super.onDestroy has already run.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2 && Constants.SHARE_IMAGE) {
            ImageView imageView = fragmentView.findViewById(R.id.question_image);
            if (imageView != null) {
                try {
                    Drawable drawable = imageView.getDrawable();
                    if (drawable == null) {
                        // Returning here only ends onDestroy. Nothing else is left to do.
                        return;
                    }
                    if (drawable instanceof BitmapDrawable) {
                        BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                        recycleBitmapDrawable(bitmapDrawable);
                        imageView.setBackgroundDrawable(null);
                    }
                    if (drawable instanceof TransitionDrawable) {
                        TransitionDrawable transitionDrawable = (TransitionDrawable) drawable;
                        // Gives each layer an id equal to its index, so setDrawableByLayerId(i,
                        // null) below can clear it. A crossfade from replaceLogoImage has two
                        // layers, ids 0 and 1.
                        for (int i = 0; i < transitionDrawable.getNumberOfLayers(); i++) {
                            transitionDrawable.setId(i, i);
                        }
                        for (int i = 0; i < transitionDrawable.getNumberOfLayers(); i++) {
                            final Drawable layer = transitionDrawable.getDrawable(i);
                            if (layer == null) {
                                // Odd layers are reported to analytics and skipped instead of
                                // raising an error.
                                GoogleAnalyticsUtils.trackEvent(EventName.ON_DESTROY_IMAGE, "null layer");
                            } else if (layer instanceof BitmapDrawable) {
                                recycleBitmapDrawable((BitmapDrawable) layer);
                                transitionDrawable.setDrawableByLayerId(i, null);
                            } else if (layer instanceof TransitionDrawable) {
                                GoogleAnalyticsUtils.trackEvent(EventName.ON_DESTROY_IMAGE, "unexpected TransitionDrawable");
                            } else {
                                GoogleAnalyticsUtils.trackEvent(EventName.ON_DESTROY_IMAGE, "unexpected class: " + layer.getClass());
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any failure is sent to analytics with its stack trace and swallowed, so
                    // onDestroy never throws.
                    final String stacktrace = Arrays.toString(e.getStackTrace());
                    GoogleAnalyticsUtils.trackEvent(EventName.ON_DESTROY_IMAGE, String.format("exception: %s, stacktrace: %s", e.toString(), stacktrace));
                }
            }
        }
    }

    private void recycleBitmapDrawable(BitmapDrawable bitmapDrawable) {
        if (bitmapDrawable == null)
            return;
        Bitmap bitmap = bitmapDrawable.getBitmap();
        if (bitmap != null) {
            bitmap.recycle();
        }
    }

    protected void setLogoImage(ImageView view) {
        // Completed questions pass a null seed. Unfinished ones pass the question's own image
        // shuffle seed.
        Integer shuffleSeed = question.isCompleted() ? null : question.getImageShuffleSeed();
        view.setImageBitmap(LogoImageUtils.shuffleBitmap(getLogoBitmap(), shuffleSeed));
    }

    private Bitmap getLogoBitmap() {
        Bitmap bitmap;
        // From API 18 the decode goes through the shared slot. Older versions decode a fresh
        // bitmap each time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            final int i = questionId % STORED_LOGOS;
            bitmap = ImageUtils.decodeBitmap(getResources(), LogoImageUtils.getLogoImageResId(question, getActivity()), logoBitmap[i], question.getImage());
            logoBitmap[i] = bitmap;
        } else {
            bitmap = ImageUtils.decodeBitmap(getResources(), LogoImageUtils.getLogoImageResId(question, getActivity()));
        }
        return bitmap;
    }

    /**
     * Crossfades over 500 ms from the drawable now shown to a freshly decoded logo. This
     * TransitionDrawable is what onDestroy walks layer by layer.
     */
    private void replaceLogoImage(ImageView view) {
        Bitmap bitmap = getLogoBitmap();
        Drawable afterDrawable = new BitmapDrawable(getResources(), bitmap);
        Drawable beforeDrawable = view.getDrawable();
        TransitionDrawable td = new TransitionDrawable(new Drawable[]{beforeDrawable, afterDrawable});
        td.setCrossFadeEnabled(true);
        view.setImageDrawable(td);
        td.startTransition(500);
    }

    protected void onCorrectAnswer(final View fragmentView, final boolean solvedMyself) {
        // Completion is recorded before anything else. The returned flag says whether an extra
        // hint was earned, and it drives the toast and updateHintsCount below.
        boolean extraHintEarned = GameState.markQuestionCompleted(getActivity(), question, solvedMyself);
        showOverlay(fragmentView, true);
        VibrationUtils.vibrateOnCorrectAnswer();

        // When the level is now complete, the level sound and dialog replace the normal
        // correct-answer sound, and the parent is told through onLevelComplete.
        if (level.isCompleted()) {
            Logger.log("level is completed :)");
            final int pointsEarned = GameState.markLevelCompleted(getActivity(), level);
            Dialogs.showLevelCompletedDialog(getActivity(), level, getQuestionPraiseId(), pointsEarned);
            Sounds.playLevelCompleted();
            getParentActivity().onLevelComplete();
        } else {
            Sounds.playCorrectAnswer();
        }

        if (extraHintEarned) {
            ToastUtils.toast(getActivity(), R.string.hint_awarded, ToastType.AWARD);
            Sounds.playEarnHint();
        }

        // The title and hint count in the pager activity are refreshed after the awards, so they
        // reflect this answer.
        final BaseQuestionPagerActivity pagerActivity = getParentActivity();
        pagerActivity.updateQuestionTitle(question);
        pagerActivity.updateHintsCount(extraHintEarned);

        if (GameState.showRateMeDialog()) {
            Dialogs.showRateMeDialog(pagerActivity);
        }

        // The parent is notified last, after all dialogs and UI updates for this answer.
        getParentActivity().onAnswerComplete(questionId);
    }

    public void onWrongAnswer(final boolean closeAnswer) {
        VibrationUtils.vibrateOnWrongAnswer();

        // The wrong answer is recorded in both cases. closeAnswer only chooses between the
        // "almost" and the plain wrong feedback.
        GameState.markQuestionHasWrongAnswer(question);

        if (closeAnswer) {
            Sounds.playCloseAnswer();
            ToastUtils.toast(getActivity(), R.string.almost_answer, ToastType.BAD_ANSWER);
        } else {
            Sounds.playWrongAnswer();
            ToastUtils.toast(getActivity(), R.string.wrong_answer, ToastType.BAD_ANSWER);
        }
    }

    protected void showOverlay(final View fragmentView, final boolean correctAnswer) {
        onShowOverlay(fragmentView, correctAnswer);

        // The logo changes only with Constants.REPLACE_ORIGINALS or in expert mode. A correct
        // answer crossfades to a newly decoded logo, and any other case redraws it through
        // setLogoImage.
        if (Constants.REPLACE_ORIGINALS || question.getGameMode().isExpert()) {
            final ImageView logoImage = fragmentView.findViewById(R.id.question_image);
            if (correctAnswer) {
                replaceLogoImage(logoImage);
            } else {
                setLogoImage(logoImage);
            }
        }

        final View overlay = fragmentView.findViewById(R.id.question_answered_overlay);
        overlay.setVisibility(View.VISIBLE);
        // The overlay becomes visible in both cases, but only a correct answer fades it in.
        if (correctAnswer) {
            overlay.startAnimation(Animations.fadeInAnimation());
        }

        final TextView answer = fragmentView.findViewById(R.id.question_real_answer_text);
        answer.setText(question.getAnswer());

        final TextView score = fragmentView.findViewById(R.id.question_score);
        // Perfect questions get the perfect label. Others get the generic score label next to the
        // numeric score.
        score.setText(questionState.isPerfect() ? R.string.question_perfect : R.string.score_text);

        final TextView scoreValue = fragmentView.findViewById(R.id.question_score_value);
        scoreValue.setText(String.valueOf(questionState.getScore()));

        // The praise text is set only for questions solved personally. Otherwise the view keeps
        // its layout text.
        if (question.isSolvedPersonally()) {
            final TextView scorePraise = fragmentView.findViewById(R.id.question_praise);
            scorePraise.setText(getQuestionPraiseId());
        }

        final Button buttonContinue = fragmentView.findViewById(R.id.continue_button);
        // The system click sound is off because the listener plays Sounds.playButton itself.
        buttonContinue.setSoundEffectsEnabled(false);
        buttonContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final BaseQuestionPagerActivity pagerActivity = getParentActivity();
                // getActivity returns null once the fragment is detached, so a late click does
                // nothing.
                if (pagerActivity != null) {
                    pagerActivity.changeQuestion(questionId);
                    Sounds.playButton();
                }
            }
        });
    }

    private int getQuestionPraiseId() {
        // Index = (13 + levelId·11 + questionId·7) mod PRAISES_COUNT. For level 2, question 3 that
        // is 56, so with a count of 10 it picks question_praise_6. The same question always gets
        // the same praise, so the dialog and the overlay agree.
        final String praiseName = QUESTION_PRAISE_PREFIX + (((13 + levelId * 11 + questionId * 7) % Constants.PRAISES_COUNT));
        return Utils.getResourceByName(getActivity(), praiseName, "string");
    }

    /**
     * Assumes the host activity is a BaseQuestionPagerActivity. Any other host fails the cast, and
     * the result is null when the fragment is detached.
     */
    private BaseQuestionPagerActivity getParentActivity() {
        return (BaseQuestionPagerActivity) super.getActivity();
    }
}
