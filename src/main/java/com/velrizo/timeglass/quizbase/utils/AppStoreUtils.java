package com.velrizo.timeglass.quizbase.utils;

import android.content.Context;
import android.net.Uri;

import com.velrizo.timeglass.quizbase.R;

/**
 * Store links for this app and its maker's page.
 */
public class AppStoreUtils {

    private static final String MARKET_DETAILS_URL = "market://details?id=";
    private static final String MARKET_PUBLISHER_URL = "market://search?q=pub:";
    private static final String HTTP_DETAILS_URL = "https://play.google.com/store/apps/details?id=";

    public static String getAppMarketUrlToRate(Context context) {
        return MARKET_DETAILS_URL + context.getPackageName();
    }

    public static String getMoreGamesUrl(Context context) {
        // Uri.encode escapes spaces and other reserved characters, so a publisher name with spaces
        // still gives a valid search query.
        return MARKET_PUBLISHER_URL + Uri.encode(context.getString(R.string.publisher_name));
    }

    /**
     * The plain web link, as put under shared texts.
     */
    public static String getAppShortMarketUrl(Context context) {
        return HTTP_DETAILS_URL + context.getPackageName();
    }

    public static String getAppMarketHttpUrl(Context context) {
        // The referrer value is percent-encoded (%3D is '='), so the store reads
        // "utm_source=share" as the value of the single referrer parameter.
        return getAppShortMarketUrl(context) + "&referrer=utm_source%3Dshare";
    }

    public static String getAppMarketFacebookUrl(Context context) {
        return getAppShortMarketUrl(context) + "&referrer=utm_source%3Dfacebook";
    }
}
