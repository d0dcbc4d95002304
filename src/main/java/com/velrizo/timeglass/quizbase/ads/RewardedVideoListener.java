/*
 * Drives one screen's rewarded video. showAd plays a loaded video, or else shows an error and
 * reloads. Each dialog that offers the video starts a load if none is ready, and every closed
 * video starts the next load. A granted reward adds hints to GameState, saves the new total in the
 * game state preferences and refreshes the screen's counter.
 */
package com.velrizo.timeglass.quizbase.ads;

import android.content.Context;
import android.content.DialogInterface;

import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.velrizo.timeglass.quizbase.Logger;
import com.velrizo.timeglass.quizbase.R;
import com.velrizo.timeglass.quizbase.analytics.EventName;
import com.velrizo.timeglass.quizbase.analytics.GoogleAnalyticsUtils;
import com.velrizo.timeglass.quizbase.game.GameState;
import com.velrizo.timeglass.quizbase.messages.toasts.ToastType;
import com.velrizo.timeglass.quizbase.messages.toasts.ToastUtils;
import com.velrizo.timeglass.quizbase.utils.Constants;
import com.velrizo.timeglass.quizbase.utils.Sounds;

/**
 * Shows the rewarded video and grants its hints. It is also the show listener of the dialogs that
 * offer the video, so a video that is not ready yet starts loading when one of them appears.
 */
public class RewardedVideoListener implements RewardedVideoAdListener, DialogInterface.OnShowListener {

    /**
     * Supplies the Activity for toasts, preferences and the SDK resume, and refreshes its own hint
     * counter on reward.
     */
    private final RewardedVideoActivity activity;
    private final RewardedVideoAd rewardedVideoAd;

    RewardedVideoListener(RewardedVideoActivity activity, RewardedVideoAd rewardedVideoAd) {
        this.activity = activity;
        this.rewardedVideoAd = rewardedVideoAd;
    }

    void loadAd() {
        rewardedVideoAd.loadAd(AdUtils.getAdRequest());
    }

    /**
     * The event is tracked before the check, so it counts requests even when no video is ready; in
     * that case the player sees an error toast and a new load starts for the next try.
     */
    public void showAd(EventName event) {
        GoogleAnalyticsUtils.trackEvent(event);
        if (rewardedVideoAd.isLoaded()) {
            rewardedVideoAd.show();
        } else {
            ToastUtils.toast(activity.getActivity(), R.string.error, ToastType.ERROR);
            loadAd();
        }
    }

    public void resume() {
        rewardedVideoAd.resume(activity.getActivity());
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // A video that is already loaded is not requested again.
        if (!rewardedVideoAd.isLoaded()) {
            loadAd();
        }
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        Logger.log("Rewarded video loaded");
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
        Logger.log("Rewarded video failed to load: %s", AdError.fromCode(errorCode));
    }

    /**
     * GameState.addHints only changes memory, so the new total is written here.
     */
    @Override
    public void onRewarded(RewardItem rewardItem) {
        GameState.addHints(Constants.VIDEO_REWARD_HINTS);
        activity.getActivity().getSharedPreferences(Constants.GAME_STATE, Context.MODE_PRIVATE).edit()
                .putInt(Constants.HINTS_AVAILABLE, GameState.getHintsAvailable())
                .apply();
        // The counter refreshes after the save, and then the toast and sound confirm the reward.
        activity.updateHintsCountOnReward();
        ToastUtils.toast(activity.getActivity(), R.string.hint_awarded, ToastType.AWARD);
        Sounds.playEarnHint();
    }

    @Override
    public void onRewardedVideoAdClosed() {
        // Each closed video, rewarded or not, starts the next load so that a later offer can play.
        loadAd();
    }
}
