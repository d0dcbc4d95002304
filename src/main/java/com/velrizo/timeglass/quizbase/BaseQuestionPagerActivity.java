/*
 * An abstract full-screen activity that pages through one level's questions, with a page
 * indicator, a hints counter, ads and game-services sign-in. onCreate reads the level and starting
 * question ids from the launching intent, asks the subclass for the pager adapter and sets up the
 * views and ad helpers. Question fragments call back into it: useHint spends hints,
 * onAnswerComplete refreshes the pager and saves, and changeQuestion moves on or leaves the level.
 * The fields levelId, level, adapter, indicator and hintsCounter are set in onCreate and read by
 * most later methods, so onCreate must run first. The caller learns how the screen ended through
 * the result codes defined in BaseLevelActivity.
 */
package com.velrizo.timeglass.quizbase;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdView;
import com.velrizo.timeglass.quizbase.adapter.BaseQuestionStatePagerAdapter;
import com.velrizo.timeglass.quizbase.ads.AdUtils;
import com.velrizo.timeglass.quizbase.ads.Interstitial;
import com.velrizo.timeglass.quizbase.ads.InterstitialAdListener;
import com.velrizo.timeglass.quizbase.ads.RewardedVideo;
import com.velrizo.timeglass.quizbase.ads.RewardedVideoActivity;
import com.velrizo.timeglass.quizbase.ads.RewardedVideoListener;
import com.velrizo.timeglass.quizbase.analytics.EventName;
import com.velrizo.timeglass.quizbase.analytics.GoogleAnalyticsUtils;
import com.velrizo.timeglass.quizbase.animation.Animations;
import com.velrizo.timeglass.quizbase.game.GameState;
import com.velrizo.timeglass.quizbase.game.QuizLevel;
import com.velrizo.timeglass.quizbase.game.QuizQuestion;
import com.velrizo.timeglass.quizbase.game.savedgames.SavedGamesUtils;
import com.velrizo.timeglass.quizbase.gameservices.GameHelper;
import com.velrizo.timeglass.quizbase.messages.Dialogs;
import com.velrizo.timeglass.quizbase.messages.toasts.Message;
import com.velrizo.timeglass.quizbase.messages.toasts.ToastEventBus;
import com.velrizo.timeglass.quizbase.messages.toasts.ToastUtils;
import com.velrizo.timeglass.quizbase.sharing.ShareMethod;
import com.velrizo.timeglass.quizbase.sharing.Shares;
import com.velrizo.timeglass.quizbase.utils.Constants;
import com.velrizo.timeglass.quizbase.utils.Hint;
import com.velrizo.timeglass.quizbase.utils.Permissions;
import com.velrizo.timeglass.quizbase.utils.Sounds;
import com.velrizo.timeglass.quizbase.utils.Utils;
import com.velrizo.timeglass.quizbase.viewpagerindicator.UnderlinePageIndicator;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

/**
 * Subclasses supply the pager adapter and the end-game activity class; everything else about the
 * question screen lives here.
 */
public abstract class BaseQuestionPagerActivity extends FragmentActivity implements ViewPager.OnPageChangeListener, GameHelper.GameHelperListener, RewardedVideoActivity {

    protected BaseQuestionStatePagerAdapter adapter;
    private UnderlinePageIndicator indicator;
    private AdView adView;
    private InterstitialAdListener interstitialAdListener;
    private View screenHeader;

    protected TextView hintsCounter;

    /**
     * Stays null until onCreate reads it from the intent; getLevel and getQuestion both depend on
     * it.
     */
    protected Integer levelId = null;
    protected QuizLevel level = null;

    /**
     * Created lazily by getGameHelper so every caller, including the lifecycle methods, shares one
     * instance.
     */
    protected GameHelper gameHelper;
    private RewardedVideoListener rewardedVideoListener;

    @Override
    public void onStart() {
        super.onStart();
        GoogleAnalyticsUtils.trackStartActivity(this);
        // Keeps the display awake while the question screen is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Utils.updateFullscreen(getWindow());
        getGameHelper().onStart();
        GameState.checkNewDay(this);

        // Paired with the unregister in onStop, so toast events are delivered only while the
        // activity is started.
        ToastEventBus.register(this);
    }

    @Override
    public void onStop() {
        ToastEventBus.unregister(this);
        GoogleAnalyticsUtils.trackStopActivity(this);
        getGameHelper().onStop();
        super.onStop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getGameHelper().onActivityResult(requestCode, resultCode, data);
        ShareMethod.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Delivered on the main thread. Every message also refreshes the adapter and indicator, which
     * requires onCreate to have set them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReceived(Message message) {
        ToastUtils.showMessage(this, message);
        notifyViewListeners();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // request code used when asking for storage access before sharing
        if(requestCode == Permissions.WRITE_EXTERNAL_STORAGE_CALLBACK_ID) {
            if(Permissions.granted(grantResults)) {
                this.performShareAction();
            } else {
                Dialogs.showPermissionsForShareRequiredDialog(this);
            }
        }
    }

    /**
     * Shares only when storage access is already available. Otherwise sharing can only continue
     * from onRequestPermissionsResult with request code
     * Permissions.WRITE_EXTERNAL_STORAGE_CALLBACK_ID.
     */
    protected final void doShareQuestion() {
        if(Permissions.canAccessExternalStorage(this)) {
            this.performShareAction();
        }
    }

    /**
     * Overridable; by default it offers every share method for the question at the current pager
     * position.
     */
    protected void performShareAction() {
        Shares.allMethods().showShareDialog(this, this.getCurrentQuestion());
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null)
            adView.resume();

        if (rewardedVideoListener != null)
            rewardedVideoListener.resume();

        if (interstitialAdListener != null)
            interstitialAdListener.resume();

    }

    @Override
    public void onPause() {
        // Only the banner is paused here, although the rewarded and interstitial listeners are
        // resumed in onResume.
        if (adView != null)
            adView.pause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (adView != null)
            adView.destroy();

        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The game state must be initialised before any level or question is read below.
        GameState.verifyGameInit(this);
        this.setContentView(R.layout.activity_question_pager);

        Bundle extras = getIntent().getExtras();

        // Bundle.getInt returns 0 when a key is absent, so a missing id opens level 0 or question
        // 0.
        levelId = extras.getInt(Constants.LEVEL_ID);
        level = this.getLevel();
        // The question id doubles as the pager position, so questionId 3 opens the fourth page.
        int questionId = extras.getInt(Constants.QUESTION_ID);
        Logger.log("starting question pager for level" + levelId);

        // The subclass builds the adapter once here, before it is attached to the pager.
        adapter = createAdapter();
        ViewPager pager = this.getViewPager();
        pager.setAdapter(adapter);
        pager.setOffscreenPageLimit(0);

        indicator = findViewById(R.id.question_indicator);
        indicator.setViewPager(pager);
        // Page changes reach this activity through the indicator, which forwards them to
        // onPageSelected.
        indicator.setOnPageChangeListener(this);

        screenHeader = findViewById(R.id.screen_header_question);
        hintsCounter = findViewById(R.id.hints_left_counter);
        // Passing false sets the count and its colour without playing the hint-earned animation.
        updateHintsCount(false);

        // The title for the first page is set directly rather than left to a page-selected
        // callback.
        updateQuestionTitle(getQuestion(questionId));
        pager.setCurrentItem(questionId);

        if (GameState.showHelpOnFirstLaunch()) {
            showHelpScreen();
        }

        // The banner is kept so onResume, onPause and onDestroy can forward lifecycle calls to it.
        adView = AdUtils.loadAds(this);

        getGameHelper().setup(this);

        // Both listeners are kept for onResume; the rewarded one is also handed to the hints
        // dialog.
        rewardedVideoListener = RewardedVideo.initRewardedVideo(this);
        interstitialAdListener = Interstitial.initInterstitialAd(this);
    }

    protected QuizLevel getLevel() {
        return GameState.getLevel(levelId);
    }

    protected QuizQuestion getQuestion(int questionId) {
        return GameState.getQuestion(levelId, questionId);
    }

    /**
     * Lazy creation means lifecycle callbacks and onCreate all reach the same helper.
     */
    public GameHelper getGameHelper() {
        if (gameHelper == null) {
            gameHelper = new GameHelper(this);
        }
        return gameHelper;
    }

    public void showHelpScreen() {
        startActivity(new Intent(this, QuestionPageHelpActivity.class));
        GameState.markHelpShown();
    }

    /**
     * Does nothing when no fragment matches the current page or its question is already completed.
     */
    public void resetQuestion() {
        BaseQuestionTiledLettersFragment fragment = getCurrentFragment();

        if (fragment == null || fragment.getQuestion().isCompleted())
            return;

        Dialogs.showResetQuestionDialog(this, fragment);
    }

    /**
     * Scans the attached fragments for the tiled-letters fragment whose question id equals the
     * pager position; returns null when that page's fragment is not attached.
     */
    private BaseQuestionTiledLettersFragment getCurrentFragment() {
        int currentId = getCurrentQuestionId();
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment instanceof BaseQuestionTiledLettersFragment) {
                BaseQuestionTiledLettersFragment qFragment = (BaseQuestionTiledLettersFragment) fragment;
                if (currentId == qFragment.getQuestionId())
                    return qFragment;
            }
        }

        return null;
    }

    private int getCurrentQuestionId() {
        return this.getViewPager().getCurrentItem();
    }

    /**
     * Relies on the same rule as onCreate: pager position and question id are the same number.
     */
    public QuizQuestion getCurrentQuestion() {
        return getQuestion(this.getViewPager().getCurrentItem());
    }

    private ViewPager getViewPager() {
        // Looked up on every call instead of being cached in a field.
        return (ViewPager) findViewById(R.id.question_pager);
    }

    @Override
    public void onBackPressed() {
        // Hands the current pager position back to the caller. The result code is distinct from
        // the one set when the level is completed.
        setResult(BaseLevelActivity.LEVEL_ACTIVITY_RESULT_PRESSED_BACK, new Intent().putExtra(BaseLevelActivity.RETURNING_FROM_QUESTION, this.getViewPager().getCurrentItem()));
        Sounds.playButton();
        finish();
    }

    public void doBackButton(View v) {
        onBackPressed();
    }

    public void doShowMenuButton(View v) {
        Dialogs.showOptionsDialog(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // The hardware menu key opens the same options dialog as the menu button and is
            // consumed by returning true.
            case KeyEvent.KEYCODE_MENU:
                Dialogs.showOptionsDialog(this);
                return true;
            default:
                break;

        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Moves to the next uncompleted question after the given one, or leaves
     * the level once it is completed.
     */
    public void changeQuestion(int index) {
        boolean classic = level.getGameMode().isClassic();
        // Checks whole-game completion for the current mode, classic or expert. A demo build shows
        // an install prompt and returns; otherwise the end-game screen starts and finish is
        // called, but there is no return, so the level check below still runs.
        if (classic ? GameState.isCompleted() : GameState.isExpertCompleted()) {
            if(Utils.isDemo(this)) {
                Utils.showInstallPrompt(this);
                return;
            } else {
                Logger.log("game won :)");
                GoogleAnalyticsUtils.trackEvent(classic ? EventName.GAME_COMPLETED : EventName.EXPERT_GAME_COMPLETED);
                startActivity(new Intent(this, getEndGameActivityClass()));
                Sounds.playGameCompleted();
                finish();
            }
        }

        // A finished level hands LEVEL_ACTIVITY_RESULT_LEVEL_COMPLETED back to the caller instead
        // of moving the pager.
        if (level.isCompleted()) {
            setResult(BaseLevelActivity.LEVEL_ACTIVITY_RESULT_LEVEL_COMPLETED);
            finish();
        } else {
            this.notifyViewListeners();

            // Indices wrap within the unlocked count but index the full question list, so the
            // unlocked questions are taken as its first count entries. Example: count 5, index 4
            // gives nextIndex 0; if question 0 is completed the loop tries 1, then 2. The loop
            // ends only when an uncompleted question exists among those positions.
            int count = level.getUnlockedQuestions().size();
            int nextIndex = (index + 1) % count;
            QuizQuestion q = level.getQuestions().get(nextIndex);
            while (q.isCompleted()) {
                nextIndex++;
                nextIndex = nextIndex % count;
                q = level.getQuestions().get(nextIndex);
            }

            Logger.log("switching to next q at " + nextIndex);
            // The true argument animates the scroll; the indicator's listener then updates the
            // title.
            this.getViewPager().setCurrentItem(nextIndex, true);
        }
    }

    @Override
    public void updateHintsCountOnReward() {
        this.updateHintsCount(true);
    }

    public void updateHintsCount(boolean addedHints) {
        int hints = GameState.getHintsAvailable();
        hintsCounter.setText(String.valueOf(hints));

        if (addedHints) {
            // The counter gets the hint-earned animation, built with the header view, while the
            // header is given an empty animation.
            hintsCounter.startAnimation(Animations.hintEarnedAnimation(screenHeader));
            screenHeader.startAnimation(Animations.emptyAnimation());
        }

        // Ten hints or fewer use the low-count colour: 10 shows as low, 11 as normal.
        int color = hints <= 10 ? ContextCompat.getColor(this, R.color.low_hints_count_color) : ContextCompat.getColor(this, R.color.header_text_color);

        hintsCounter.setTextColor(color);
    }

    public boolean useHint(int cost, Hint hint, QuizQuestion question) {
        // A cost of zero or less never spends anything and reports failure; otherwise
        // GameState.useHints decides whether the balance covers it.
        boolean success = cost > 0 ? GameState.useHints(cost) : false;

        if (success) {
            // Hints that clear the perfect flag mark the question as no longer solved perfectly.
            if (hint.clearsPerfect())
                question.getState().setPerfect(false);

            updateHintsCount(false);
            Sounds.playUseHint();
            // Hook for subclasses; the base version only records analytics.
            this.onHintUsed(hint, question);

        }
        return success;
    }

    public void updateQuestionTitle(QuizQuestion question) {
        Logger.log("Changing screen, updating title: " + question.getId());
        TextView header = this.findViewById(R.id.header_text);
        // The title shows the question's number and the level's total question count.
        header.setText(this.getString(R.string.question_screen_title, question.getQuestionNumber(), level.getQuestionsCount()));

        ImageView imageView = findViewById(R.id.difficulty_marker);
        String imageName = Utils.getDifficultyImage(question);
        // The difficulty marker is resolved by name among the app's drawable resources.
        int imageId = Utils.getResourceByName(this, imageName, "drawable");
        imageView.setImageResource(imageId);
    }

    public void doGetMoreGames(View v) {
        GoogleAnalyticsUtils.trackEvent(EventName.MORE_GAMES_BANNER);
        Dialogs.doGetMoreGames(this);
    }

    public void doGoToBookingCom(View v) {
        GoogleAnalyticsUtils.trackEvent(EventName.BOOKING_COM_BANNER);
        Dialogs.doGoToBookingCom(this);
    }

    public void doGetHintsDialog(View v) {
        Dialogs.showHintsDialog(this, rewardedVideoListener, EventName.REWARDED_VIDEO_HINTS_MENU);
    }

    public RewardedVideoListener getRewardedVideoListener() {
        return rewardedVideoListener;
    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the title in sync with swipes and records which puzzle answer was shown.
        updateQuestionTitle(getQuestion(position));
        GoogleAnalyticsUtils.trackEvent(EventName.SHOW_PUZZLE, getQuestion(position).getAnswer());
    }

    /**
     * Required by the page-change listener interface; scroll state and offsets are not used.
     */
    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onSignInFailed() {
        Logger.log("sign in failed");
    }

    @Override
    public void onSignInSucceeded() {
        Logger.log("sign in success");
        // After a successful sign-in the saved game is loaded through the same helper.
        SavedGamesUtils.loadGame(getGameHelper());
    }

    /**
     * After an answer the pager is refreshed, the game is saved, and an interstitial is shown when
     * GameState allows one.
     */
    protected void onAnswerComplete(int questionId) {
        notifyViewListeners();
        SavedGamesUtils.saveGame(getGameHelper());

        if (GameState.showInterstitial()) {
            interstitialAdListener.showAd();
        }
    }

    /**
     * Both the adapter and indicator must be notified so page content and the underline stay
     * consistent.
     */
    private void notifyViewListeners() {
        adapter.notifyDataSetChanged();
        indicator.notifyDataSetChanged();
    }

    protected void onHintUsed(Hint hint, QuizQuestion question) {
        GoogleAnalyticsUtils.trackHintUsed(hint, question.getAnswer());
    }

    /**
     * Called once from onCreate before the pager and indicator are wired up.
     */
    protected abstract BaseQuestionStatePagerAdapter createAdapter();

    @Override
    public Activity getActivity() {
        return this;
    }
    
    protected abstract void onLevelComplete();
    
    /**
     * Started by changeQuestion once every question in the current mode is completed in a non-demo
     * build.
     */
    protected abstract Class<? extends BaseEndGameActivity> getEndGameActivityClass();
}
