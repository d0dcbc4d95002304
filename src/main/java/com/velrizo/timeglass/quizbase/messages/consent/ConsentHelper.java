/*
 * Decides whether to show the ad consent form and keeps the chosen ConsentStatus in memory,
 * mirrored in GameState storage. init must run first so a saved choice is loaded; until then the
 * status is UNKNOWN and the form would be offered again. The form appears only while the status is
 * UNKNOWN, the real country code is listed in EU_COUNTRIES and no consent dialog is open.
 */
package com.velrizo.timeglass.quizbase.messages.consent;

import android.app.Activity;

import com.velrizo.timeglass.quizbase.game.GameState;

import java.util.Arrays;
import java.util.List;

public class ConsentHelper {

    private static final List<String> EU_COUNTRIES = Arrays.asList( "AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE",
            "FI", "FR", "DE", "GR", "HU", "IE", "IT", "LV", "LT", "LU", "MT", "NL",
            "PL", "PT", "RO", "SK", "SI", "ES", "SE", "GB", "GF", "GP", "MQ", "ME",
             "YT", "RE", "MF", "GI", "AX", "PM", "GL", "BL", "SX", "AW", "CW", "WF",
            "PF", "NC", "TF", "AI", "BM", "IO", "VG", "KY", "FK", "MS", "PN", "SH", "GS",
            "TC", "AD", "LI", "MC", "SM", "VA", "JE", "GG", "GI", "CH");

    private static ConsentStatus consentStatus = ConsentStatus.UNKNOWN;

    public static void checkAdConsentFormAndShow(final Activity activity) {
        if (shouldShowConsentForm() && !isShowing()) {
            ConsentDialog.showAdsConsentDialog(activity);
        }
    }

    public static boolean mustShowNonPersonalizedAds() {
        return consentStatus == ConsentStatus.NON_PERSONALIZED;
    }

    public static boolean isConsentRequired() {
        return EU_COUNTRIES.contains(GameState.getRealCountryCode());
    }

    public static void init() {
        consentStatus = GameState.readConsentStatus();
    }

    /**
     * Called by ConsentDialog; updates memory and storage together so later checks and the saved
     * value agree.
     */
    static void updateConsent(ConsentStatus newStatus) {
        ConsentHelper.consentStatus = newStatus;
        GameState.saveConsentStatus(newStatus);
    }

    /*
    Boolean value indicating if we are showing the consent form.
     */
    private static boolean isShowing() {
        return ConsentDialog.isShowing();
    }

    private static boolean shouldShowConsentForm() {
        return consentStatus == ConsentStatus.UNKNOWN && isConsentRequired();
    }
}
