/*
 * Draws a horizontally scrollable row of tabs tied to a ViewPager. setViewPager builds one
 * TextView per adapter page inside the inner TabStrip, makes each tab's click move the pager, and
 * listens for page changes to mark the matching tab and scroll it to the centre. TabStrip keeps
 * the selected index and paints an underline under that child in the colour from the optional
 * TabColorizer. setDistributeEvenly must be called before setViewPager, because it only affects
 * the layout params of tabs created afterwards.
 */
package com.raldalia.beisbolpuertorico;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A strip of tabs for a ViewPager: one tab per page title. Tapping a tab selects its page, and an
 * indicator in the colorizer's colour follows the selected page.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * Gives the underline colour for a page position; without a colorizer the underline is white.
     */
    public interface TabColorizer {
        int getIndicatorColor(int position);
    }

    private final TabStrip mTabStrip;
    private ViewPager mViewPager;
    /**
     * Read only while setViewPager creates the tabs, so changing it later does not re-lay-out the
     * existing tabs.
     */
    private boolean mDistributeEvenly;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Makes the strip at least as wide as the scroll view, so that weighted tabs can stretch
        // across the whole width.
        setFillViewport(true);
        mTabStrip = new TabStrip(context);
        addView(mTabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    public void setDistributeEvenly(boolean distributeEvenly) {
        mDistributeEvenly = distributeEvenly;
    }

    public void setCustomTabColorizer(TabColorizer tabColorizer) {
        mTabStrip.mColorizer = tabColorizer;
        // Redraws so the next frame uses the new colour.
        mTabStrip.invalidate();
    }

    public void setViewPager(ViewPager viewPager) {
        // Clears the old tabs so that a second call does not leave the previous pager's tabs in
        // the strip.
        mTabStrip.removeAllViews();
        mViewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mTabStrip.select(position);
                View tab = mTabStrip.getChildAt(position);
                // Centres the selected tab: with a tab at left 300 and width 100 in a view 400
                // wide, the target is 300 - (400 - 100) / 2 = 150.
                smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
            }
        });
        PagerAdapter adapter = viewPager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextColor(Color.WHITE);
            tab.setTypeface(Typeface.DEFAULT_BOLD);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            // 4 dp converted to pixels. At density 2 this gives 8 px at the sides and 24 px at the
            // top and bottom.
            int padding = (int) (4 * getResources().getDisplayMetrics().density);
            tab.setPadding(padding, 3 * padding, padding, 3 * padding);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(position);
                }
            });
            // When spread evenly, width 0 with weight 1 splits the strip equally between the tabs;
            // otherwise each tab is as wide as its text.
            LinearLayout.LayoutParams lp = mDistributeEvenly
                    ? new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            mTabStrip.addView(tab, lp);
        }
        // Marks the starting page, because onPageSelected does not fire for the page that is
        // already showing.
        mTabStrip.select(viewPager.getCurrentItem());
    }

    private static class TabStrip extends LinearLayout {
        private final Paint mPaint = new Paint();
        private TabColorizer mColorizer;
        /**
         * Index of the underlined child. It may be out of range, for example before any tab
         * exists, and onDraw then draws nothing.
         */
        private int mSelected;

        TabStrip(Context context) {
            super(context);
            // LinearLayout skips onDraw by default; without this the underline would never be
            // painted.
            setWillNotDraw(false);
        }

        void select(int position) {
            mSelected = position;
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).setSelected(i == position);
            }
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // getChildAt returns null for an index past the children, which covers an empty strip.
            View tab = getChildAt(mSelected);
            if (tab == null) {
                return;
            }
            mPaint.setColor(mColorizer != null ? mColorizer.getIndicatorColor(mSelected) : Color.WHITE);
            // A 3 dp bar on the bottom edge of the strip, from the selected tab's left edge to its
            // right edge.
            int thickness = (int) (3 * getResources().getDisplayMetrics().density);
            canvas.drawRect(tab.getLeft(), getHeight() - thickness, tab.getRight(), getHeight(), mPaint);
        }
    }
}
