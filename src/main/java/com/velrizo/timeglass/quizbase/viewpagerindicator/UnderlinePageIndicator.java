package com.velrizo.timeglass.quizbase.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.velrizo.timeglass.quizbase.R;

/**
 * Underline under the current page's share of the width: with 20 pages, each page owns 1/20 of
 * it. The line follows the pager while it scrolls. Page events are passed on to the listener set
 * with setOnPageChangeListener.
 */
public class UnderlinePageIndicator extends View implements ViewPager.OnPageChangeListener {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    private int currentPage = 0;
    /**
     * How far the pager has moved from currentPage towards the next page, from 0 to 1.
     */
    private float positionOffset = 0f;
    private int scrollState = ViewPager.SCROLL_STATE_IDLE;

    public UnderlinePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(ContextCompat.getColor(context, R.color.header_text_color));
    }

    /**
     * Starts following the pager, and stops following any pager set before.
     */
    public void setViewPager(ViewPager viewPager) {
        if (this.viewPager == viewPager) return;

        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(this);
        }
        this.viewPager = viewPager;
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(this);
            currentPage = viewPager.getCurrentItem();
        }
        positionOffset = 0f;
        invalidate();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    /**
     * The page count may have changed: takes the pager's page again when it is at rest, and
     * redraws.
     */
    public void notifyDataSetChanged() {
        if (viewPager != null && scrollState == ViewPager.SCROLL_STATE_IDLE) {
            currentPage = viewPager.getCurrentItem();
            positionOffset = 0f;
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (viewPager == null) return;
        final PagerAdapter adapter = viewPager.getAdapter();
        final int count = adapter == null ? 0 : adapter.getCount();
        if (count == 0) return;

        final int page = Math.min(currentPage, count - 1);
        final int left = getPaddingLeft();
        final float pageWidth = (getWidth() - left - getPaddingRight()) / (float) count;
        final float lineLeft = left + pageWidth * (page + positionOffset);
        canvas.drawRect(lineLeft, getPaddingTop(), lineLeft + pageWidth,
                getHeight() - getPaddingBottom(), paint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        currentPage = position;
        this.positionOffset = positionOffset;
        invalidate();

        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    /**
     * While the pager is still moving, onPageScrolled places the line; jumping to the selected
     * page here would make it flicker.
     */
    @Override
    public void onPageSelected(int position) {
        if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
            currentPage = position;
            positionOffset = 0f;
            invalidate();
        }

        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        scrollState = state;

        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
