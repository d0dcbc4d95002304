/*
 * ViewPager that stops exceptions from its touch, measure and page-selection handling from
 * propagating. Each override calls the superclass inside a try block and reports caught exceptions
 * to analytics. After a failure, the touch handlers answer false, meaning the event was not
 * consumed or intercepted. When measuring or setting the current item throws
 * IllegalStateException, the pager also logs an adapter-content event and calls
 * notifyDataSetChanged on the adapter.
 */
package com.velrizo.timeglass.quizbase.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.velrizo.timeglass.quizbase.analytics.EventName;
import com.velrizo.timeglass.quizbase.analytics.GoogleAnalyticsUtils;

public class ViewPagerFixed extends ViewPager {

    public ViewPagerFixed(Context context) {
        super(context);
    }

    public ViewPagerFixed(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        try {
            return super.onTouchEvent(event);
        } catch (final IllegalArgumentException e) {
            GoogleAnalyticsUtils.trackBug("onTouchEvent.IllegalArgumentException", e);
        } catch (final IllegalStateException e) {
            GoogleAnalyticsUtils.trackBug("onTouchEvent.IllegalStateException", e);
        }
        // Reached only after a caught exception; false tells the parent the event was not handled.
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent event) {

        try {
            return super.onInterceptTouchEvent(event);
        } catch (final IllegalArgumentException e) {
            GoogleAnalyticsUtils.trackBug("onInterceptTouchEvent.IllegalArgumentException", e);
        } catch (final IllegalStateException e) {
            GoogleAnalyticsUtils.trackBug("onInterceptTouchEvent.IllegalStateException", e);
        }
        // Reached only after a caught exception; false leaves the gesture to the children instead
        // of claiming it.
        return false;
    }
    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        try {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } catch (final IllegalStateException e) {
            GoogleAnalyticsUtils.trackBug("onMeasure.IllegalStateException", e);
            GoogleAnalyticsUtils.trackEvent(EventName.ADAPTER_CONTENT_CHANGED, "onMeasure.IllegalStateException");
            final PagerAdapter adapter = getAdapter();

            if (adapter != null) {
                // Notifying the adapter makes the pager re-read its items, but the failed measure
                // is not repeated here.
                adapter.notifyDataSetChanged();
            }

        }
    }

    @Override
    public void setCurrentItem(final int item) {
        try {
            super.setCurrentItem(item);
        } catch (final IllegalStateException e) {
            GoogleAnalyticsUtils.trackBug("setCurrentItem.IllegalStateException", e);
            GoogleAnalyticsUtils.trackEvent(EventName.ADAPTER_CONTENT_CHANGED, "setCurrentItem.IllegalStateException");

            final PagerAdapter adapter = getAdapter();
            // Same recovery as in onMeasure; the requested item is not selected again after
            // notifying.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

}
