// Stand-in for the mobile ads SDK, which is not served and whose ad network cannot be reached:
// the callbacks an ad view or interstitial reports to; every method does nothing by default.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
