/*
 * Sets the SIM country through the telephony shadow, starts or restarts the app, and reads
 * ConsentHelper and GameState to see whether consent is needed, whether the form is showing, and
 * which kind of ads follows. The second case leaves the SIM country empty, so the country comes
 * from the CDMA home operator system property.
 */
package com.velrizo.timeglass.quizbase.messages.consent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.velrizo.timeglass.country.flags.quiz.AppTestCase;
import com.velrizo.timeglass.quizbase.game.GameState;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemProperties;

/**
 * The consent form shows only in consent countries and only until a choice is stored.
 */
public class ConsentTest extends AppTestCase {

    private void simCountry(String country) {
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso(country);
    }

    @Test
    public void formDependsOnCountryAndStoredChoice() throws Exception {
        simCountry("us");
        startApp();
        assertFalse(ConsentHelper.isConsentRequired());
        // No dialog at all, or one that is not showing, both mean the form did not appear.
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

        simCountry("ch");
        // A choice stored before the restart keeps the form from showing, even in a consent
        // country.
        GameState.saveConsentStatus(ConsentStatus.PERSONALIZED);
        restartApp();
        assertTrue(ConsentHelper.isConsentRequired());
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertFalse(ConsentHelper.mustShowNonPersonalizedAds());

        GameState.saveConsentStatus(ConsentStatus.NON_PERSONALIZED);
        restartApp();
        assertTrue(ConsentHelper.mustShowNonPersonalizedAds());
    }

    @Test
    public void withoutSimTheCdmaOperatorGivesTheCountry() throws Exception {
        // An empty SIM country makes the app fall back to the system property set below.
        simCountry("");
        ShadowSystemProperties.override("ro.cdma.home.operator.numeric", "63001");
        startApp();
        // Each operator value gives its own expected country code, one per restart.
        assertEquals("CD", GameState.getRealCountryCode());

        ShadowSystemProperties.override("ro.cdma.home.operator.numeric", "36251");
        restartApp();
        assertEquals("CW", GameState.getRealCountryCode());
    }
}
