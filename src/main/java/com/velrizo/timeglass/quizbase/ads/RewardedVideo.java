/*
 * Gets the SDK's rewarded video for the screen's activity, attaches a listener bound to that
 * screen and starts the first load.
 */
package com.velrizo.timeglass.quizbase.ads;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardedVideoAd;

/**
 * Creates the rewarded video of a screen and starts loading it.
 */
public class RewardedVideo {

    public static RewardedVideoListener initRewardedVideo(RewardedVideoActivity activity) {
        RewardedVideoAd rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(activity.getActivity());
        RewardedVideoListener listener = new RewardedVideoListener(activity, rewardedVideoAd);
        // The listener is attached before loading, so the load results reach it.
        rewardedVideoAd.setRewardedVideoAdListener(listener);
        listener.loadAd();
        return listener;
    }
}
