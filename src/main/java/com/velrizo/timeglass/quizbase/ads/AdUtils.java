/*
 * Loads an AdMob banner into the activity's adView and, when loading fails, shows one of two house
 * banner views instead. initAds sets up the consent helper and the Mobile Ads SDK with the app id.
 * getAdRequest later asks that consent helper whether to request non-personalized ads. Failures
 * reported by the listener, and exceptions thrown while setting up the banner, both go to
 * showDefaultAd, which picks the fallback banner from the error code.
 */
package com.velrizo.timeglass.quizbase.ads;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.velrizo.timeglass.quizbase.Logger;
import com.velrizo.timeglass.quizbase.R;
import com.velrizo.timeglass.quizbase.analytics.GoogleAnalyticsUtils;
import com.velrizo.timeglass.quizbase.messages.consent.ConsentHelper;
import com.velrizo.timeglass.quizbase.utils.Utils;

import org.apache.commons.lang.math.RandomUtils;

public class AdUtils {

    /**
     * These ids, plus the emulator, are registered as test devices on every request that
     * getAdRequest builds.
     */
    private static final String[] TEST_DEVICE_IDS = {
            "84468ac1-bf88-46ce-a4f4-33e969941fbc",
            "4258e651-dd96-418b-98ca-68b0c2c69ce2"
    };

    /**
     * Sent as the "max_ad_content_rating" network extra on every request.
     */
    private static final String MAX_AD_CONTENT_RATING = "T"; //teen rating

    @SuppressLint("MissingPermission")
    public static void initAds(Context ctx) {
        ConsentHelper.init();
        MobileAds.initialize(ctx, ctx.getString(R.string.adMobAppId));
    }

    @SuppressLint("MissingPermission")
    public static AdView loadAds(final Activity activity) {
        final AdView adView = activity.findViewById(R.id.adView);
        // A layout without an adView gets no ads and no fallback banner, and the caller receives
        // null.
        if (adView == null) {
            //view is null - nothing to do
            return null;
        }
        // Anything thrown here, even an Error, is reported and then handled as a failed load. The
        // code -1 never matches the network error code, so the booking banner is shown.
        try {
            Utils.disableAccelerationForProblematicDevices(adView);

            final AdRequest adRequest = getAdRequest();
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    // The banner is made visible only once an ad has actually arrived.
                    adView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    // The error code decides which fallback banner to show.
                    showDefaultAd(activity, errorCode);
                    Logger.log("Banner failed to load: %s", AdError.fromCode(errorCode));
                }
            });

            adView.loadAd(adRequest);
        } catch (Throwable t) {
            GoogleAnalyticsUtils.trackBug("Error loading ads", t);
            adView.setVisibility(View.INVISIBLE);
            showDefaultAd(activity, -1);
        }
        return adView;
    }

    static AdRequest getAdRequest() {
        AdRequest.Builder builder = new AdRequest.Builder();

        Bundle extras = new Bundle();
        extras.putString("max_ad_content_rating", MAX_AD_CONTENT_RATING);
        // "npa" = "1" is added only when the consent state asks for non-personalized ads.
        // Otherwise the key is left out.
        if (ConsentHelper.mustShowNonPersonalizedAds()) {
            extras.putString("npa", "1");
        }

        return addTestDevices(builder)
                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .build();
    }

    private static void showDefaultAd(Activity activity, int errorCode) {
        // Only a network error picks randomly between the two fallbacks. Every other code shows the
        // booking banner.
        if (errorCode == AdRequest.ERROR_CODE_NETWORK_ERROR && RandomUtils.nextBoolean()) {
            showBanner(activity, R.id.banner_tgw_view);
        } else {
            showBanner(activity, R.id.banner_booking_view);
        }
    }

    /**
     * A fallback banner missing from the layout is skipped without error.
     */
    private static void showBanner(Activity activity, int bannerViewId) {
        View bannerView = activity.findViewById(bannerViewId);
        if (bannerView != null) {
            bannerView.setVisibility(View.VISIBLE);
        }
    }

    private static AdRequest.Builder addTestDevices(AdRequest.Builder builder) {
        builder.addTestDevice(AdRequest.DEVICE_ID_EMULATOR);
        for (String deviceId: TEST_DEVICE_IDS) {
            builder.addTestDevice(deviceId);
        }
        return builder;
    }
}
