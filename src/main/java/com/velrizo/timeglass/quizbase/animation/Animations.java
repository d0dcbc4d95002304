package com.velrizo.timeglass.quizbase.animation;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

/**
 * View animations built in code. Each call returns a new instance, so one animation is never
 * shared by accident between screens.
 */
public class Animations {

    private static final int FADE_DURATION = 500;
    private static final int POINT_DOWN_DURATION = 400;
    /**
     * The arrow moves down by this share of its own height, then back.
     */
    private static final float POINT_DOWN_DISTANCE = 0.3f;
    private static final int HINT_PULSE_DURATION = 200;
    private static final float HINT_PULSE_SCALE = 1.5f;

    public static Animation fadeInAnimation() {
        final Animation animation = new AlphaAnimation(0f, 1f);
        animation.setDuration(FADE_DURATION);
        animation.setInterpolator(new DecelerateInterpolator());
        return animation;
    }

    /**
     * The view stays transparent when the animation ends.
     */
    public static Animation fadeOutAnimation() {
        final Animation animation = new AlphaAnimation(1f, 0f);
        animation.setDuration(FADE_DURATION);
        animation.setInterpolator(new AccelerateInterpolator());
        animation.setFillAfter(true);
        return animation;
    }

    /**
     * Bounces the "more letters" arrow down and back until the animation is cleared.
     */
    public static Animation pointDownAnimation() {
        final Animation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, POINT_DOWN_DISTANCE);
        animation.setDuration(POINT_DOWN_DURATION);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        animation.setRepeatMode(Animation.REVERSE);
        animation.setRepeatCount(Animation.INFINITE);
        return animation;
    }

    /**
     * Grows the hints counter around its centre and shrinks it back. The header is not needed:
     * the pulse is sized relative to the counter itself.
     */
    public static Animation hintEarnedAnimation(View header) {
        final Animation animation = new ScaleAnimation(1f, HINT_PULSE_SCALE, 1f, HINT_PULSE_SCALE,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(HINT_PULSE_DURATION);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.setRepeatMode(Animation.REVERSE);
        animation.setRepeatCount(1);
        return animation;
    }

    /**
     * Changes nothing. It lasts as long as the hint pulse, grow and shrink together.
     */
    public static Animation emptyAnimation() {
        final Animation animation = new Animation() {
        };
        animation.setDuration(HINT_PULSE_DURATION * 2);
        return animation;
    }

    /**
     * Does nothing on any event; subclasses override the events they need.
     */
    public static class DefaultAnimationListener implements Animation.AnimationListener {

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }
}
