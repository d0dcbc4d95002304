/*
 * Runs the options screen shared by quiz games: vibration, sound and fullscreen toggles whose
 * current values are read from GameState in onCreate and shown as button text and a left-hand
 * icon, plus entry points for reset, instructions, about, rating and the ad consent dialog. The
 * vibration and sound toggles let VibrationUtils and Sounds flip the setting and return the new
 * value, while fullscreen is flipped here in GameState and applied to the window at once. The
 * banner AdView follows the activity's resume, pause and destroy callbacks.
 */
package com.velrizo.timeglass.quizbase;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.velrizo.timeglass.quizbase.ads.AdUtils;
import com.velrizo.timeglass.quizbase.analytics.EventName;
import com.velrizo.timeglass.quizbase.analytics.GoogleAnalyticsUtils;
import com.velrizo.timeglass.quizbase.game.GameState;
import com.velrizo.timeglass.quizbase.messages.Dialogs;
import com.velrizo.timeglass.quizbase.messages.consent.ConsentDialog;
import com.velrizo.timeglass.quizbase.messages.consent.ConsentHelper;
import com.velrizo.timeglass.quizbase.messages.toasts.Message;
import com.velrizo.timeglass.quizbase.messages.toasts.ToastUtils;
import com.velrizo.timeglass.quizbase.utils.Sounds;
import com.velrizo.timeglass.quizbase.utils.Utils;
import com.velrizo.timeglass.quizbase.utils.vibrations.VibrationUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseOptionsActivity extends BaseGameActivity {

    /**
     * Assigned in onCreate before the first style call; each update method writes to its button
     * directly, so it must not run before then.
     */
    private Button vibrationsToggleButton;
    private Button soundsToggleButton;
    private Button fullscreenToggleButton;
    private AdView adView;

    @Override
    public void onStart() {
        super.onStart();
        GoogleAnalyticsUtils.trackStartActivity(this);
        Utils.updateFullscreen(getWindow());
    }

    @Override
    public void onStop() {
        GoogleAnalyticsUtils.trackStopActivity(this);
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (adView != null) {
            adView.resume();
        }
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
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReceived(final Message event) {
        // Only shows the toast; unlike the main menu, this screen is not rebuilt on a refresh
        // request.
        ToastUtils.showMessage(this, event);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        GameState.verifyGameInit(this);

        // The layout has to be set before the findViewById calls below.
        setContentView(R.layout.activity_options);

        TextView headerText = findViewById(R.id.header_text);
        headerText.setText(getString(R.string.options_title));

        vibrationsToggleButton = findViewById(R.id.vibrations_toggle_button);
        final boolean vibrateON = GameState.isVibrationsOn();
        updateVibrationsButtonStyle(vibrateON);

        soundsToggleButton = findViewById(R.id.sounds_toggle_button);
        final boolean soundsON = GameState.isSoundsOn();
        updateSoundsButtonStyle(soundsON);

        fullscreenToggleButton = findViewById(R.id.fullscreen_toggle_button);
        final boolean fullscreenON = GameState.isFullscreen();
        updateFullscreenButtonStyle(fullscreenON);

        adView = AdUtils.loadAds(this);

        // The ads choice button is made visible only when consent is required; otherwise it keeps
        // its layout visibility.
        if (ConsentHelper.isConsentRequired()) {
            findViewById(R.id.ads_choice_button).setVisibility(View.VISIBLE);
        }
    }

    public void doBackButton(View view) {
        Sounds.playButton();
        finish();
    }

    public void doResetGame(View view) {
        Dialogs.showResetGameDialog(this);
    }

    /**
     * Empty by default; subclasses can override it to react after a game reset.
     */
    public void doAfterResetGame() {}

    public void doToggleVibrations(View view) {
        // The toggle returns the new state, and that value alone drives the button text and icon.
        final boolean vibrateON = VibrationUtils.toggleVibrations();

        updateVibrationsButtonStyle(vibrateON);
    }

    /**
     * Shared by onCreate and the toggle; only the left drawable is set, and 0 clears the top,
     * right and bottom ones.
     */
    private void updateVibrationsButtonStyle(boolean vibrateON) {
        if (vibrateON) {
            vibrationsToggleButton.setText(getString(R.string.vibrations_on_button));
            vibrationsToggleButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_vibrate_on, 0, 0, 0);
        } else {
            vibrationsToggleButton.setText(getString(R.string.vibrations_off_button));
            vibrationsToggleButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_vibrate_off, 0, 0, 0);
        }
    }

    public void doToggleSounds(View view) {
        final boolean soundsON = Sounds.toggleSounds();
        updateSoundsButtonStyle(soundsON);
    }

    private void updateSoundsButtonStyle(boolean soundsON) {
        if (soundsON) {
            soundsToggleButton.setText(getString(R.string.sounds_on_button));
            soundsToggleButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_sound_on, 0, 0, 0);
        } else {
            soundsToggleButton.setText(getString(R.string.sounds_off_button));
            soundsToggleButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_sound_off, 0, 0, 0);
        }
    }

    public void doToggleFullscreen(View view) {
        // The current value is negated and saved, e.g. on becomes off, then the button, the window
        // and the click sound follow in that order.
        final boolean fullscreenON = !GameState.isFullscreen();
        GameState.setFullscreen(fullscreenON);
        updateFullscreenButtonStyle(fullscreenON);
        Utils.updateFullscreen(getWindow());
        Sounds.playButton();
    }

    private void updateFullscreenButtonStyle(boolean fullscreenON) {
        if (fullscreenON) {
            fullscreenToggleButton.setText(getString(R.string.fullscreen_on_button));
            fullscreenToggleButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_fullscreen_on, 0, 0, 0);
        } else {
            fullscreenToggleButton.setText(getString(R.string.fullscreen_off_button));
            fullscreenToggleButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_fullscreen_off, 0, 0, 0);
        }
    }

    public void doInstructions(View view) {
        Dialogs.showInstructionsDialog(this);
    }

    public void doShowAdsChoice(View view) {
        GoogleAnalyticsUtils.trackEvent(EventName.SHOW_CONSENT_FORM_ON_DEMAND);
        ConsentDialog.showAdsConsentDialog(this);
    }

    public void doShowAbout(View view) {
        Dialogs.showAboutDialog(this);
    }

    public void doRateThisApp(View view) {
        // Sound and the rate-me flag happen only when goToMarketToRate returns true.
        final boolean rateMeDone = Dialogs.goToMarketToRate(this);

        // assuming the user got to the google play store
        if (rateMeDone) {
            Sounds.playButton();
            GameState.finishRateMeAction();
        }
    }
}
