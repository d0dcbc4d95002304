package com.velrizo.timeglass.quizbase.ads;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.velrizo.timeglass.quizbase.Logger;
import com.velrizo.timeglass.quizbase.analytics.EventName;
import com.velrizo.timeglass.quizbase.analytics.GoogleAnalyticsUtils;

/**
 * Shows the interstitial when asked and loads the next one after it closes.
 */
public class InterstitialAdListener extends AdListener {

    private final InterstitialAd interstitialAd;

    InterstitialAdListener(InterstitialAd interstitialAd) {
        this.interstitialAd = interstitialAd;
    }

    void loadAd() {
        interstitialAd.loadAd(AdUtils.getAdRequest());
    }

    public void showAd() {
        if (interstitialAd.isLoaded()) {
            GoogleAnalyticsUtils.trackEvent(EventName.INTERSTITIAL);
            interstitialAd.show();
        } else {
            Logger.log("Interstitial not loaded yet");
            loadAd();
        }
    }

    /**
     * An ad that could not load earlier is tried again when the screen comes back.
     */
    public void resume() {
        if (!interstitialAd.isLoaded()) {
            loadAd();
        }
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        Logger.log("Interstitial failed to load: %s", AdError.fromCode(errorCode));
    }

    @Override
    public void onAdClosed() {
        loadAd();
    }
}
