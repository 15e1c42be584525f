// Stand-in for FlycoTabLayout's SlidingTabLayout (com.flyco.tablayout), which no package registry
// serves: a strip of text tabs for a ViewPager with a line under the selected one.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.listener.OnTabPageSelectListener;
import com.flyco.tablayout.listener.OnTabSelectListener;

public class SlidingTabLayout extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    private final LinearLayout tabs;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    private int currentTab;
    /** Where the pager is between pages: the indicator slides from scrollPosition by scrollOffset. */
    private int scrollPosition;
    private float scrollOffset;
    /** Sizes in px; indicatorWidth 0 means the width of the tab's text. */
    private float indicatorWidth, indicatorHeight, tabPadding, textSize;
    /** 0: no bold text, 1: the selected tab bold, 2: all bold. */
    private int textBold;
    private OnTabSelectListener tabSelectListener;
    private OnTabPageSelectListener pageSelectListener;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        // Reads no tl_ attributes from attrs; FlycoTabLayout's constructor takes colours, sizes
        // and styles from them.
        super(context, attrs);
        setWillNotDraw(false);
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        tabs = new LinearLayout(context);
        addView(tabs, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        indicatorPaint.setColor(Color.WHITE);
        indicatorHeight = dp(2);
        tabPadding = dp(20);
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
    }

    /** Makes a tab for each page of the pager, titled by its adapter, and follows the pager. */
    public void setViewPager(ViewPager pager) {
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = pager;
        pager.addOnPageChangeListener(this);
        tabs.removeAllViews();
        // A pager without an adapter fails here with a NullPointerException, where
        // FlycoTabLayout's setViewPager throws IllegalStateException for a null pager or adapter.
        PagerAdapter adapter = pager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            final int position = i;
            tab.setOnClickListener(v -> onTabClick(position));
            tabs.addView(tab, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        currentTab = scrollPosition = pager.getCurrentItem();
        scrollOffset = 0;
        updateTabs();
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        tabSelectListener = listener;
    }

    public void setOnTabPageSelectListener(OnTabPageSelectListener listener) {
        pageSelectListener = listener;
    }

    public void setIndicatorWidth(float dp) {
        indicatorWidth = dp(dp);
        invalidate();
    }

    public void setIndicatorHeight(float dp) {
        indicatorHeight = dp(dp);
        invalidate();
    }

    public void setTabPadding(float dp) {
        tabPadding = dp(dp);
        updateTabs();
    }

    public void setTextsize(float sp) {
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
        updateTabs();
    }

    public void setTextBold(int textBold) {
        this.textBold = textBold;
        updateTabs();
    }

    private void onTabClick(int position) {
        if (position == currentTab) {
            if (tabSelectListener != null) {
                tabSelectListener.onTabReselect(position);
            }
        } else {
            viewPager.setCurrentItem(position);
            if (tabSelectListener != null) {
                tabSelectListener.onTabSelect(position);
            }
        }
    }

    private void updateTabs() {
        for (int i = 0; i < tabs.getChildCount(); i++) {
            TextView tab = (TextView) tabs.getChildAt(i);
            tab.setPadding((int) tabPadding, 0, (int) tabPadding, 0);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            tab.setTextColor(i == currentTab ? Color.WHITE : 0xAAFFFFFF);
            tab.setTypeface(textBold == 2 || (textBold == 1 && i == currentTab) ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        }
        requestLayout();
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        scrollPosition = position;
        scrollOffset = positionOffset;
        View tab = tabs.getChildAt(position);
        if (tab != null) {
            // keeps the tab the indicator is on in the middle of the strip where it can
            scrollTo(tab.getLeft() + (int) (positionOffset * tab.getWidth()) - (getWidth() - tab.getWidth()) / 2, 0);
        }
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        currentTab = scrollPosition = position;
        scrollOffset = 0;
        updateTabs();
        if (pageSelectListener != null) {
            pageSelectListener.onPageSelect(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = tabs.getChildAt(scrollPosition);
        if (tab == null || indicatorHeight <= 0) {
            return;
        }
        float left = tab.getLeft(), right = tab.getRight();
        View next = tabs.getChildAt(scrollPosition + 1);
        if (next != null && scrollOffset > 0) {
            left += scrollOffset * (next.getLeft() - left);
            right += scrollOffset * (next.getRight() - right);
        }
        float center = tabs.getLeft() + (left + right) / 2;
        float half = (indicatorWidth > 0 ? indicatorWidth : right - left - 2 * tabPadding) / 2;
        canvas.drawRect(center - half, getHeight() - indicatorHeight, center + half, getHeight(), indicatorPaint);
    }

    private float dp(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
