// Stand-in for the mobile ads SDK, which is not served and whose ad network cannot be reached:
// a rewarded video that loads whenever the device is online and, when shown, reports its reward.
package com.google.android.gms.ads.reward;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {

    private static final String TAG = "RewardedVideoAd";

    private final Context context;
    private RewardedVideoAdListener listener;
    private boolean loaded;

    /**
     * Made by MobileAds.getRewardedVideoAdInstance.
     */
    public RewardedVideoAd(Context context) {
        this.context = context;
    }

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest adRequest) {
        Log.d(TAG, "loadAd " + adRequest);
        if (isOnline(context)) {
            loaded = true;
            if (listener != null) {
                listener.onRewardedVideoAdLoaded();
            }
        } else if (listener != null) {
            listener.onRewardedVideoAdFailedToLoad(AdRequest.ERROR_CODE_NETWORK_ERROR);
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Does nothing unless loaded. The video counts as watched to the end, so the reward comes
     * before the close; the ad is used up.
     */
    public void show() {
        if (!loaded) {
            Log.w(TAG, "show called before a video was loaded");
            return;
        }
        if (listener != null) {
            listener.onRewarded(new RewardItem());
        }
        loaded = false;
        if (listener != null) {
            listener.onRewardedVideoAdClosed();
        }
    }

    /**
     * Nothing plays between videos, so there is nothing to resume.
     */
    public void resume(Context context) {
    }

    @SuppressWarnings("deprecation")
    private static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
