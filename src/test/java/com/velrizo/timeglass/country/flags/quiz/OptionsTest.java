/*
 * Exercises the options screen opened from the main menu. It covers the three toggle buttons and
 * the settings they store, the instructions, about and rate actions, and a game reset. The checks
 * read the button texts, the window flags, the toasts and the two preference files the app writes.
 */
package com.velrizo.timeglass.country.flags.quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.WindowManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * The options screen.
 */
public class OptionsTest extends AppTestCase {

    /**
     * The menu's options action starts OptionsActivity, and follow returns that new activity so
     * the test can drive it.
     */
    private OptionsActivity openOptions(MainMenuActivity menu) {
        menu.doOptions(null);
        return follow(menu, OptionsActivity.class);
    }

    @Test
    public void togglesFollowTheirSetting() {
        OptionsActivity options = openOptions(startApp());
        assertEquals(options.getString(R.string.sounds_on_button), text(options, R.id.sounds_toggle_button));

        // One click flips each setting, so sounds turn off, vibrations turn on and full screen
        // turns off.
        click(options, R.id.sounds_toggle_button);
        click(options, R.id.vibrations_toggle_button);
        click(options, R.id.fullscreen_toggle_button);

        assertEquals(options.getString(R.string.sounds_off_button), text(options, R.id.sounds_toggle_button));
        assertEquals(options.getString(R.string.vibrations_on_button), text(options, R.id.vibrations_toggle_button));
        assertEquals(options.getString(R.string.fullscreen_off_button), text(options, R.id.fullscreen_toggle_button));
        // With full screen off, the window's FLAG_FULLSCREEN bit is cleared.
        assertEquals(0, options.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The sounds choice is stored as soundsSetting in quiz_application_state; the default of
        // true proves a false was written.
        assertFalse(context.getSharedPreferences("quiz_application_state", Context.MODE_PRIVATE)
                .getBoolean("soundsSetting", true));
    }

    @Test
    public void instructionsAboutAndRate() {
        OptionsActivity options = openOptions(startApp());

        options.doInstructions(null);
        assertTrue(dialogText().contains(options.getString(R.string.instructions_content)));
        options.doShowAbout(null);
        assertTrue(dialogText().contains(options.getString(R.string.app_name)));

        // Rating opens the store's page for this package and also stops the rate-me prompt.
        options.doRateThisApp(null);
        Intent store = shadowOf(options).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + options.getPackageName(), store.getDataString());
        assertFalse(context.getSharedPreferences("quiz_application_state", Context.MODE_PRIVATE)
                .getBoolean("needToShowRateMe", true));
    }

    @Test
    public void resetGameWipesProgressAfterConfirming() {
        // Two stored answers of level one give a score of 40 before the reset.
        storeSolved("CLASSIC", 0, 0, 1);
        MainMenuActivity menu = startApp();
        assertEquals("40", text(menu, R.id.top_menu_score));
        OptionsActivity options = openOptions(menu);

        options.doResetGame(null);
        confirm();

        assertTrue(options.isFinishing());
        assertEquals(options.getString(R.string.game_was_reset), ShadowToast.getTextOfLatestToast());
        assertFalse(context.getSharedPreferences("quiz_game_state", Context.MODE_PRIVATE)
                .contains("solution_CLASSIC_0_0"));
        // The menu is not brought back to the front here, so onResume is called directly to make
        // it re-read the score.
        menu.onResume();
        assertEquals("0", text(menu, R.id.top_menu_score));
    }
}
