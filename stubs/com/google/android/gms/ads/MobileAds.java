// Stand-in for the mobile ads SDK, which is not served and whose ad network cannot be reached:
// the SDK entry point, remembering its initialisation and handing out rewarded video ads.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public class MobileAds {

    private static final String TAG = "MobileAds";

    private static volatile String initializedAppId;

    private MobileAds() {
    }

    public static void initialize(Context context, String appId) {
        initializedAppId = appId;
        Log.i(TAG, "initialized for app " + appId);
    }

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        if (initializedAppId == null) {
            Log.w(TAG, "rewarded video requested before initialize");
        }
        return new RewardedVideoAd(context);
    }
}
