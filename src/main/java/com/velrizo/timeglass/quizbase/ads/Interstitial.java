/*
 * Wires a new interstitial to its listener and starts the first load.
 */
package com.velrizo.timeglass.quizbase.ads;

import android.app.Activity;

import com.google.android.gms.ads.InterstitialAd;

/**
 * Creates the interstitial of a screen and starts loading it.
 */
public class Interstitial {

    public static InterstitialAdListener initInterstitialAd(Activity activity) {
        InterstitialAd interstitialAd = new InterstitialAd(activity);
        InterstitialAdListener listener = new InterstitialAdListener(interstitialAd);
        // The listener is attached before loading, so a failed first load is already logged;
        // callers keep the returned listener to show or resume the ad.
        interstitialAd.setAdListener(listener);
        listener.loadAd();
        return listener;
    }
}
