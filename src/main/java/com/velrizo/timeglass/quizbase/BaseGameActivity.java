/*
 * Base for screens that use a GameHelper for game-service sign-in and pass it the activity
 * lifecycle and activity results. onCreate creates the helper through getGameHelper and calls
 * setup with this activity as its listener. onStart, onStop and onActivityResult then use the
 * gameHelper field directly, so they depend on onCreate having run first. A successful sign-in
 * loads the saved game. onStart also checks for a new day, shows the ad consent form when needed
 * and registers for toast messages.
 */
package com.velrizo.timeglass.quizbase;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.velrizo.timeglass.quizbase.game.GameState;
import com.velrizo.timeglass.quizbase.game.savedgames.SavedGamesUtils;
import com.velrizo.timeglass.quizbase.gameservices.GameHelper;
import com.velrizo.timeglass.quizbase.messages.consent.ConsentHelper;
import com.velrizo.timeglass.quizbase.messages.toasts.Message;
import com.velrizo.timeglass.quizbase.messages.toasts.ToastEventBus;
import com.velrizo.timeglass.quizbase.messages.toasts.ToastUtils;
import com.velrizo.timeglass.quizbase.utils.Sounds;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseGameActivity extends Activity implements GameHelper.GameHelperListener
{

    protected GameHelper gameHelper;

    protected BaseGameActivity()
    {
    }

    /**
     * Creates the helper on the first call and returns the same instance afterwards, so every
     * caller shares one helper.
     */
    public GameHelper getGameHelper()
    {
        if (gameHelper == null)
        {
            gameHelper = new GameHelper(this);
        }
        return gameHelper;
    }

    @Override
    protected void onCreate(Bundle b)
    {
        super.onCreate(b);
        GameState.verifyGameInit(this);
        getGameHelper().setup(this);
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        gameHelper.onStart();
        GameState.checkNewDay(this);
        ConsentHelper.checkAdConsentFormAndShow(this);
        ToastEventBus.register(this);
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        gameHelper.onStop();
        ToastEventBus.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReceived(Message message)
    {
        ToastUtils.showMessage(this, message);
    }

    @Override
    protected void onActivityResult(int request, int response, Intent data)
    {
        super.onActivityResult(request, response, data);
        gameHelper.onActivityResult(request, response, data);
    }

    protected void beginUserInitiatedSignIn()
    {
        gameHelper.beginUserInitiatedSignIn();
    }

    protected void signOut()
    {
        gameHelper.signOut();
    }

    // Game helper callbacks
    @Override
    public void onSignInFailed()
    {
        Logger.log("sign in failed");
    }

    @Override
    public void onSignInSucceeded()
    {
        Logger.log("sign in success");
        // Only a successful sign-in triggers loading saved game data through the helper.
        SavedGamesUtils.loadGame(getGameHelper());
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        Sounds.playButton();
    }
}
