/*
 * Runs the main menu shared by quiz games: subclasses supply the level-list, expert level-list and
 * options screens, and this class fills in progress, hint and score counters from GameState, opens
 * those screens and drives Google Play Games sign-in. refreshScreen rebuilds every counter and
 * play button on each resume, and again whenever an event bus Message asks for a refresh. The
 * achievements and leaderboard buttons store a pending action in requiredAction before starting
 * sign-in, and onSignInSucceeded runs that action and then clears it. The banner AdView is paused,
 * resumed and destroyed with the activity, and the rewarded video listener is resumed on each
 * onResume.
 */
package com.velrizo.timeglass.quizbase;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdView;
import com.velrizo.timeglass.quizbase.ads.AdUtils;
import com.velrizo.timeglass.quizbase.ads.RewardedVideo;
import com.velrizo.timeglass.quizbase.ads.RewardedVideoActivity;
import com.velrizo.timeglass.quizbase.ads.RewardedVideoListener;
import com.velrizo.timeglass.quizbase.analytics.EventName;
import com.velrizo.timeglass.quizbase.analytics.GoogleAnalyticsUtils;
import com.velrizo.timeglass.quizbase.game.GameState;
import com.velrizo.timeglass.quizbase.game.savedgames.SavedGamesUtils;
import com.velrizo.timeglass.quizbase.messages.Dialogs;
import com.velrizo.timeglass.quizbase.messages.toasts.Message;
import com.velrizo.timeglass.quizbase.messages.toasts.ToastType;
import com.velrizo.timeglass.quizbase.messages.toasts.ToastUtils;
import com.velrizo.timeglass.quizbase.utils.Constants;
import com.velrizo.timeglass.quizbase.utils.Fonts;
import com.velrizo.timeglass.quizbase.utils.Sounds;
import com.velrizo.timeglass.quizbase.utils.Utils;
import com.velrizo.timeglass.quizbase.view.CustomButtonSpan;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseMainMenuActivity extends BaseGameActivity implements
        View.OnClickListener, RewardedVideoActivity {

    /**
     * Action to run once sign-in succeeds; doShowAchievements and doShowLeaderboard set it, and
     * onSignInSucceeded resets it to NOTHING whether or not the action worked.
     */
    private SignInAction requiredAction = SignInAction.NOTHING;
    /**
     * Loaded once in onCreate and used only for the title of the enabled expert button.
     */
    private Typeface extremeFont;
    /**
     * Whatever AdUtils.loadAds returned; each lifecycle hook checks it for null before use.
     */
    private AdView adView;
    private RewardedVideoListener rewardedVideoListener;

    private enum SignInAction {
        NOTHING, HI_SCORE, ACHIEVEMENTS
    }

    protected abstract Class<? extends BaseLevelsListActivity> getLevelsListActivityClass();

    /**
     * Defaults to the normal level list, so expert mode opens the same screen unless a subclass
     * overrides this.
     */
    protected Class<? extends BaseLevelsListActivity> getExpertLevelsListActivityClass() {
        return getLevelsListActivityClass();
    }

    protected abstract Class<? extends BaseOptionsActivity> getOptionsActivityClass();

    /**
     * Called from onSignInSucceeded before the pending action; an exception here is caught there
     * and shown as a login-failed toast, and the pending action is skipped.
     */
    protected abstract void updateAchievementsProgress();

    @Override
    public void onStart() {
        super.onStart();
        GoogleAnalyticsUtils.trackStartActivity(this);
        Utils.updateFullscreen(getWindow());
        // Re-applied on every start so the sign-in and sign-out buttons match
        // GameState.isSignedIn().
        toggleSignInButtons();
    }

    @Override
    public void onStop() {
        // Tracked before super.onStop, mirroring onStart, which tracks after super.onStart.
        GoogleAnalyticsUtils.trackStopActivity(this);
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The counters and buttons are rebuilt before the ad and rewarded video listener resume.
        refreshScreen();
        if (adView != null) {
            adView.resume();
        }
        if (rewardedVideoListener != null) {
            rewardedVideoListener.resume();
        }
    }

    /**
     * Only one of the two expert buttons is shown: the enabled one with progress text, or the
     * disabled one with the number of levels still needed to unlock it.
     */
    private void refreshScreen() {
        updateMainGameButton();
        if (Constants.EXPERT_ENABLED) {
            final Button expertButton = findViewById(R.id.play_expert_button);
            final Button expertDisabledButton = findViewById(R.id.play_expert_button_disabled);
            if (GameState.isExpertUnlocked()) {
                expertButton.setVisibility(View.VISIBLE);
                expertDisabledButton.setVisibility(View.GONE);
                updateExpertGameEnabledButton();
            } else {
                expertButton.setVisibility(View.GONE);
                expertDisabledButton.setVisibility(View.VISIBLE);
                updateExpertGameDisabledButton();
            }
        }
        updateHintsCounter();
        updateScoreCounter();
        toggleSignInButtons();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReceived(final Message event) {
        ToastUtils.showMessage(this, event);
        // The toast is always shown; the screen is rebuilt only when the message asks for it.
        if (event.requiresRefresh()) {
            refreshScreen();
        }
    }

    private void updateScoreCounter() {
        final TextView scoreText = findViewById(R.id.top_menu_score);
        scoreText.setText(String.valueOf(GameState.getTotalScore()));
    }

    private void updateHintsCounter() {
        final int hintsAvailable = GameState.getHintsAvailable();

        final int hintsTextColor;
        // Ten or fewer hints, zero included, use the low-count colour: 10 shows it, 11 uses the
        // normal top menu colour.
        if (hintsAvailable <= 10) {
            hintsTextColor = ContextCompat.getColor(this, R.color.low_hints_count_color);
        } else {
            hintsTextColor = ContextCompat.getColor(this, R.color.top_menu_text_color);
        }

        final TextView hintsText = findViewById(R.id.top_menu_hints);
        hintsText.setText(String.valueOf(hintsAvailable));
        hintsText.setTextColor(hintsTextColor);
    }

    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before the layout and ads are set up, since everything this activity shows is read
        // from GameState.
        GameState.verifyGameInit(this);

        extremeFont = Fonts.getExtremeFont(this);

        // A layout inflation failure is sent to analytics as a bug and then rethrown wrapped, so
        // the activity still fails to start.
        try {
            setContentView(R.layout.activity_menu);
        } catch (Exception e) {
            GoogleAnalyticsUtils.trackBug("error on BaseMainMenuActivity.onCreate", e);
            throw new RuntimeException("BaseMainMenuActivity.onCreate exception", e);
        }

        adView = AdUtils.loadAds(this);

        // Without game services the achievements, leaderboard and sign-in controls are hidden, no
        // click listener is set on them, and toggleSignInButtons returns early.
        if (Constants.HAS_GAME_SERVICES) {

            // set up click listeners for the sign-in and sign-out buttons
            findViewById(R.id.sign_in_button).setOnClickListener(this);
            findViewById(R.id.sign_out_button).setOnClickListener(this);
        } else {
            findViewById(R.id.achievements_img).setVisibility(View.GONE);
            findViewById(R.id.achievements_button).setVisibility(View.GONE);
            findViewById(R.id.leaderboard_img).setVisibility(View.GONE);
            findViewById(R.id.leaderboard_button).setVisibility(View.GONE);
            findViewById(R.id.sign_in_button).setVisibility(View.GONE);
            findViewById(R.id.sign_out_button).setVisibility(View.GONE);
        }

        // Demo builds replace the info text and the more-games label; doGetMoreGames branches on
        // the same check.
        if (Utils.isDemo(this)) {
            ((TextView) findViewById(R.id.menu_info_text)).setText(R.string.demo_version);
            ((TextView) findViewById(R.id.more_games_button)).setText(R.string.full_version_button);
        }

        // Kept for onResume and passed to the hints dialog in doGetHintsDialog.
        rewardedVideoListener = RewardedVideo.initRewardedVideo(this);
    }

    private void updateMainGameButton() {
        final String buttonText = getString(R.string.play_button);
        // The format arguments, in order, are completed questions, total questions, completed
        // levels and level count; the expert button passes the same four values from the expert
        // game.
        final String subButtonText = getString(R.string.play_button_info,
                GameState.getCompletedQuestions(),
                GameState.getCurrentGameQuestionsCount(),
                GameState.getCompletedLevels(),
                GameState.getCurrentGameLevels().size());

        updatePlayButton(R.id.play_button, buttonText, subButtonText, null);
    }

    private void updateExpertGameEnabledButton() {
        final String buttonText = getString(R.string.play_expert_button);
        final String subButtonText = getString(R.string.play_button_info,
                GameState.getExpertCompletedQuestions(),
                GameState.getExpertGameQuestionsCount(),
                GameState.getExpertCompletedLevels(),
                GameState.getExpertGameLevels().size());

        // Only this button passes extremeFont; the other two pass null as the title typeface.
        updatePlayButton(R.id.play_expert_button, buttonText, subButtonText, extremeFont);
    }

    private void updateExpertGameDisabledButton() {
        final String buttonText = getString(R.string.play_expert_button);
        // The count both selects the plural form and fills the format argument.
        final int progressToUnlockExtreme = getProgressToUnlockExtreme();

        final String subButtonText = getResources().getQuantityString(R.plurals.unlock_expert_button,
                progressToUnlockExtreme, progressToUnlockExtreme);
        updatePlayButton(R.id.play_expert_button_disabled, buttonText, subButtonText, null);
    }

    /**
     * Levels still to complete before expert mode opens: with a threshold of 10 and 7 completed
     * levels this returns 3; subclasses may override it.
     */
    protected int getProgressToUnlockExtreme() {
        return Constants.EXPERT_NEED_PROGRESS_TO_UNLOCK - GameState.getCompletedLevels();
    }

    /**
     * Builds a two-line label of title, newline and subtitle: "Play" plus "3/10" gives
     * "Play\n3/10", with the title span over 0–4 and the half-size span over 4–9, which includes
     * the newline.
     */
    private void updatePlayButton(final int buttonId, final String buttonText,
                                  final String subButtonText, final Typeface titleTypeface) {
        final String labelText = buttonText + "\n" + subButtonText;
        final Spannable spannable = new SpannableString(labelText);

        final int buttonTextLength = buttonText.length();
        spannable.setSpan(new CustomButtonSpan(titleTypeface, 1.0f), 0, buttonTextLength,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new RelativeSizeSpan(.5f), buttonTextLength, labelText.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ((Button) findViewById(buttonId)).setText(spannable);
    }

    /**
     * The button sound plays before the levels screen starts; doPlayExpert and doOptions follow
     * the same order.
     */
    public void doPlay(View view) {
        final Intent intent = new Intent(this, getLevelsListActivityClass());
        Sounds.playButton();
        startActivity(intent);
    }

    public void doPlayExpert(View view) {
        final Intent intent = new Intent(this, getExpertLevelsListActivityClass());
        Sounds.playButton();
        startActivity(intent);
    }

    public void doOptions(View view) {
        final Intent intent = new Intent(this, getOptionsActivityClass());
        Sounds.playButton();
        startActivity(intent);
    }

    /**
     * The demo build shows the install prompt with no button sound; the full version plays the
     * sound and opens the more-games dialog.
     */
    public void doGetMoreGames(View view) {
        if (Utils.isDemo(this)) {
            Utils.showInstallPrompt(this);
        } else {
            Sounds.playButton();

            Dialogs.doGetMoreGames(this);
        }
    }

    @Override
    public void onSignInSucceeded() {
        super.onSignInSucceeded();

        // Both flags are saved before the buttons are toggled and before the action that may
        // throw, so a failure below still leaves the player marked as signed in.
        GameState.setLogInOnStartup(true);
        GameState.setSignedIn(true);

        toggleSignInButtons();

        try {
            updateAchievementsProgress();

            // NOTHING and any other value fall through with no action, as after a plain sign-in
            // button click.
            switch (requiredAction) {
                case ACHIEVEMENTS:
                    gameHelper.showAchievements();
                    break;
                case HI_SCORE:
                    gameHelper.showOnlineResults();
                    break;
                case NOTHING:
                default:
            }
        } catch (Exception e) {

            GoogleAnalyticsUtils.trackBug("Exception in onSignInSucceeded", e);
            ToastUtils.toast(this, R.string.google_play_login_failed, ToastType.ERROR);
        }

        // Cleared after the try/catch, so a failed action is not repeated on a later sign-in.
        requiredAction = SignInAction.NOTHING;
    }

    @Override
    public void onSignInFailed() {
        super.onSignInFailed();
        toggleSignInButtons();
    }

    /**
     * Null checks let this run against a layout without these buttons; when both exist, exactly
     * one is visible.
     */
    private void toggleSignInButtons() {

        if (!Constants.HAS_GAME_SERVICES) {
            return;
        }

        final boolean signedIn = GameState.isSignedIn();

        Logger.log("setting google play buttons to " + signedIn);

        final View signInButton = findViewById(R.id.sign_in_button);
        if (signInButton != null) {
            if (signedIn) {
                signInButton.setVisibility(View.GONE);
            } else {
                signInButton.setVisibility(View.VISIBLE);
            }
        }

        final View signOutButton = findViewById(R.id.sign_out_button);
        if (signOutButton != null) {
            if (signedIn) {
                signOutButton.setVisibility(View.VISIBLE);
            } else {
                signOutButton.setVisibility(View.GONE);
            }
        }
    }

    // Handle sign-in and sign-out button clicks
    @Override
    public void onClick(View v) {
        // Clicks are ignored unless Dialogs.checkGooglePlay returns true; onCreate registers this
        // listener only on the sign-in and sign-out buttons.
        if (Dialogs.checkGooglePlay(this)) {
            if (v.getId() == R.id.sign_in_button) {
                beginUserInitiatedSignIn();
            } else if (v.getId() == R.id.sign_out_button) {

                // sign out.
                doSignOut(v);
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int responseCode, Intent intent) {
        super.onActivityResult(requestCode, responseCode, intent);
        // The result reaches gameHelper after the base class has handled it.
        gameHelper.onActivityResult(requestCode, responseCode, intent);
    }

    // Sign-out button clicked: asks for confirmation before signing out
    public void doSignOut(View v) {
        // Runs only after the player confirms: the signed-in flag is cleared before
        // toggleSignInButtons so the sign-in button comes back, then startup login is turned off
        // and the saved-game loaded state reset.
        Dialogs.showSignOutDialog(this, dialog -> {
            signOut();
            GameState.setSignedIn(false);
            toggleSignInButtons();
            GameState.setLogInOnStartup(false);
            SavedGamesUtils.resetGameLoaded();
            Logger.log("signed out");
            dialog.dismissWithAnimation();
        });
    }

    public void doShowStats(View v) {
        Dialogs.showStatsDialog(this);
    }

    public void doGetHintsDialog(View view) {
        // After a reward, the hints counter is refreshed through updateHintsCountOnReward.
        Dialogs.showHintsDialog(this, rewardedVideoListener,
                EventName.REWARDED_VIDEO_MAIN_MENU);
    }

    public void doShowAchievements(View view) {
        Sounds.playButton();
        if (Dialogs.checkGooglePlay(this)) {
            // Stored before sign-in starts so onSignInSucceeded can open achievements once
            // connected.
            requiredAction = SignInAction.ACHIEVEMENTS;
            beginUserInitiatedSignIn();
        }
    }

    public void doShowLeaderboard(View view) {
        Sounds.playButton();
        if (Dialogs.checkGooglePlay(this)) {
            requiredAction = SignInAction.HI_SCORE;
            beginUserInitiatedSignIn();
        }
    }

    @Override
    public void updateHintsCountOnReward() {
        updateHintsCounter();
    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
