/*
 * Launcher activity with no screen of its own. It runs the app-replacing check, starts the main
 * menu, and finishes, so Back does not return to it.
 */
package com.velrizo.timeglass.country.flags.quiz;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.velrizo.timeglass.quizbase.utils.Utils;

/** Transitional splash screen activity. */
public class SplashActivity extends Activity {
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        Utils.checkAppReplacingState(this);
        startActivity(new Intent(this, MainMenuActivity.class));
		finish();
	}
}
