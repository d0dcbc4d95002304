package com.velrizo.timeglass.quizbase.ads;

import android.app.Activity;

/**
 * A screen that offers rewarded videos and shows the hints counter.
 */
public interface RewardedVideoActivity {

    void updateHintsCountOnReward();

    Activity getActivity();
}
