/*
 * Covers ad placement through the app's screens and the analytics hits it sends: the banner and
 * its offline fallbacks, interstitials counted from tracker events, a rewarded video that adds
 * hints kept across a restart, and the consent flow for a SIM country that needs it. The consent
 * choice is checked both as a stored preference and as the "npa" extra in the AdMob request.
 */
package com.velrizo.timeglass.quizbase.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;
import android.view.View;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.analytics.Tracker;
import com.velrizo.timeglass.country.flags.quiz.AppTestCase;
import com.velrizo.timeglass.country.flags.quiz.MainMenuActivity;
import com.velrizo.timeglass.country.flags.quiz.OptionsActivity;
import com.velrizo.timeglass.country.flags.quiz.QuestionPagerActivity;
import com.velrizo.timeglass.country.flags.quiz.R;
import com.velrizo.timeglass.quizbase.analytics.EventName;
import com.velrizo.timeglass.quizbase.messages.consent.ConsentStatus;

import java.util.Map;

import org.junit.Test;

/**
 * Banners, interstitials, rewarded videos and the ad consent.
 */
public class AdsTest extends AppTestCase {

    @Test
    public void bannerLoadsOrFallsBackWhenOffline() {
        MainMenuActivity menu = startApp();
        assertEquals(View.VISIBLE, menu.findViewById(R.id.adView).getVisibility());

        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see itself as offline before the page opens.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        QuestionPagerActivity pager = openQuestion(0, 0);
        assertEquals(View.GONE, pager.findViewById(R.id.adView).getVisibility());
        // Either fallback banner may be the one shown, so the test accepts both.
        assertTrue(pager.findViewById(R.id.banner_booking_view).getVisibility() == View.VISIBLE
                || pager.findViewById(R.id.banner_tgw_view).getVisibility() == View.VISIBLE);
    }

    @Test
    public void interstitialShowsEveryThirdAnswer() {
        // Hits from earlier in the run may already be recorded, so counting is relative to this
        // starting value.
        int shownBefore = interstitialsShown();
        QuestionPagerActivity pager = openQuestion(0, 0);
        for (int i = 0; i < 3; i++) {
            // Checked before each answer, so no interstitial appears on the first two answers and
            // one appears only after the third.
            assertEquals(shownBefore, interstitialsShown());
            answer(pager);
            click(onPage(pager, R.id.continue_button));
        }
        assertEquals(shownBefore + 1, interstitialsShown());
    }

    @Test
    public void rewardedVideoGrantsHintsThatLast() throws Exception {
        MainMenuActivity menu = startApp();
        menu.doGetHintsDialog(null);
        click(latestDialog().findViewById(R.id.watch_video_button));
        // Hints start at 23, as GameStateTest also expects, so the video adds 5.
        assertEquals("28", text(menu, R.id.top_menu_hints));

        assertEquals("28", text(restartApp(), R.id.top_menu_hints));
    }

    @Test
    public void consentCountryAsksAndNonPersonalisedChoiceIsKept() throws Exception {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setSimCountryIso("de");
        MainMenuActivity menu = startApp();

        click(latestDialog().findViewById(R.id.ads_consent_bottom_link));
        assertTrue(dialogText().contains(menu.getString(R.string.ads_consent_details_google)));
        // button2 is the AlertDialog negative button; pressing it leads to a dialog that holds the
        // no choice.
        click(latestDialog().findViewById(android.R.id.button2));
        click(latestDialog().findViewById(R.id.ads_consent_no));
        confirm();

        assertEquals(ConsentStatus.NON_PERSONALIZED.name(), context.getSharedPreferences("quiz_application_state",
                Context.MODE_PRIVATE).getString("adsConsentStatus", null));
        // An "npa" value of "1" in the AdMob network extras asks for non-personalised ads; after
        // choosing yes the key is absent and reads null.
        assertEquals("1", AdUtils.getAdRequest().getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));

        menu.doOptions(null);
        OptionsActivity options = follow(menu, OptionsActivity.class);
        // The ads choice button shows in options here because the SIM country needs consent.
        assertEquals(View.VISIBLE, options.findViewById(R.id.ads_choice_button).getVisibility());
        options.doShowAdsChoice(null);
        click(latestDialog().findViewById(R.id.ads_consent_yes));
        assertNull(AdUtils.getAdRequest().getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));
    }

    /**
     * Counts recorded hits whose event action, the "&ea" parameter, matches the interstitial event
     * name.
     */
    private static int interstitialsShown() {
        int shown = 0;
        for (Map<String, String> hit : Tracker.getSentHits()) {
            if (EventName.INTERSTITIAL.getText().equals(hit.get("&ea"))) {
                shown++;
            }
        }
        return shown;
    }
}
