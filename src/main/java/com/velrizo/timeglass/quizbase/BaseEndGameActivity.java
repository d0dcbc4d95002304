/*
 * Shows the end-of-game congratulations screen and ties it to analytics tracking, a toast event
 * bus and a banner ad view. onCreate checks the game state, inflates the layout, sets the header
 * and loads the banner. onResume, onPause and onDestroy then resume, pause and release that
 * banner. onStart and onStop pair registration on the toast bus, so messages appear only while the
 * screen is started. Subclasses supply the concrete screens, and the button handlers play a click
 * sound before acting.
 */
package com.velrizo.timeglass.quizbase;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.velrizo.timeglass.quizbase.ads.AdUtils;
import com.velrizo.timeglass.quizbase.analytics.GoogleAnalyticsUtils;
import com.velrizo.timeglass.quizbase.game.GameState;
import com.velrizo.timeglass.quizbase.messages.Dialogs;
import com.velrizo.timeglass.quizbase.messages.toasts.Message;
import com.velrizo.timeglass.quizbase.messages.toasts.ToastEventBus;
import com.velrizo.timeglass.quizbase.messages.toasts.ToastUtils;
import com.velrizo.timeglass.quizbase.utils.Sounds;
import com.velrizo.timeglass.quizbase.utils.Utils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseEndGameActivity extends Activity
{
    /**
     * Set at the end of onCreate from AdUtils.loadAds; every later use checks for null, so the
     * lifecycle calls still work when there is no banner.
     */
    protected AdView adView;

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
        GoogleAnalyticsUtils.trackStopActivity(this);
        // Unregistering here matches the register in onStart, so a stopped screen no longer
        // receives toast messages.
        ToastEventBus.unregister(this);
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

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        GameState.verifyGameInit(this);
        setContentView(R.layout.activity_endgame);
        TextView title = findViewById(R.id.header_text);
        title.setText(getString(R.string.congratulations_title));
        adView = AdUtils.loadAds(this);
    }

    /**
     * Delivered on the main thread because showing a toast touches the UI.
     */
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

    /**
     * Takes a View so it can serve as a click handler; finishing returns to whichever screen
     * launched this one.
     */
    public void doBackButton(View view)
    {
        Sounds.playButton();
        finish();
    }

    public void doGetMoreGames(View view)
    {
        Sounds.playButton();
        Dialogs.doGetMoreGames(this);
    }

}
