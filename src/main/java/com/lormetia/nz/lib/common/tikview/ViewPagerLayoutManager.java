package com.lormetia.nz.lib.common.tikview;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A LinearLayoutManager that turns one full page per swipe and reports page events to an
 * OnViewPagerListener.
 */
public class ViewPagerLayoutManager extends LinearLayoutManager {
    private final PagerSnapHelper mSnapHelper = new PagerSnapHelper();
    private OnViewPagerListener mOnViewPagerListener;
    private RecyclerView mRecyclerView;
    private boolean mInitDone;
    /**
     * Sign of the last scroll step: positive or zero towards the next page.
     */
    private int mDrift;

    private final RecyclerView.OnChildAttachStateChangeListener mAttachListener =
            new RecyclerView.OnChildAttachStateChangeListener() {
                @Override
                public void onChildViewAttachedToWindow(@NonNull View view) {
                }

                @Override
                public void onChildViewDetachedFromWindow(@NonNull View view) {
                    if (mOnViewPagerListener != null) {
                        // Direction comes from the last scroll step. mDrift starts at 0, so a page
                        // detached before any scroll counts as leaving for the next.
                        mOnViewPagerListener.onPageRelease(mDrift >= 0, getPosition(view));
                    }
                }
            };

    public ViewPagerLayoutManager(Context context, int orientation) {
        // reverseLayout is false, so positions grow towards the next page.
        super(context, orientation, false);
    }

    public void setOnViewPagerListener(OnViewPagerListener listener) {
        mOnViewPagerListener = listener;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        mRecyclerView = view;
        // The snap helper makes every fling end on exactly one page.
        mSnapHelper.attachToRecyclerView(view);
        // Removed first, so attaching again does not register the listener twice.
        view.removeOnChildAttachStateChangeListener(mAttachListener);
        view.addOnChildAttachStateChangeListener(mAttachListener);
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        // Reported once per data set. It needs a laid-out child, a listener and the attached view
        // to post on.
        if (!mInitDone && getChildCount() > 0 && mOnViewPagerListener != null && mRecyclerView != null) {
            mInitDone = true;
            // Posted, so the listener may add views to the page after this layout pass.
            mRecyclerView.post(mOnViewPagerListener::onInitComplete);
        }
    }

    @Override
    public void onItemsChanged(@NonNull RecyclerView recyclerView) {
        super.onItemsChanged(recyclerView);
        // A replaced data set starts its first page again after the next layout.
        mInitDone = false;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // A page is chosen only when scrolling stops.
        if (state != RecyclerView.SCROLL_STATE_IDLE || mOnViewPagerListener == null) {
            return;
        }
        View page = mSnapHelper.findSnapView(this);
        // No child to snap to, e.g. an empty list.
        if (page == null) {
            return;
        }
        // Only a page that fills the screen counts as settled; otherwise the snap scroll follows.
        int[] distance = mSnapHelper.calculateDistanceToFinalSnap(this, page);
        if (distance[0] == 0 && distance[1] == 0) {
            int position = getPosition(page);
            // The same page can be reported again after any later stop on it; isBottom is true on
            // the last item.
            mOnViewPagerListener.onPageSelected(position, position == getItemCount() - 1);
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Recorded before scrolling, because detach callbacks inside super read it.
        mDrift = dy;
        return super.scrollVerticallyBy(dy, recycler, state);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Recorded before scrolling, because detach callbacks inside super read it.
        mDrift = dx;
        return super.scrollHorizontallyBy(dx, recycler, state);
    }
}
