/*
 * Checks that a vertical ViewPagerLayoutManager makes a RecyclerView move one whole page at a
 * time, and that it reports init, release and select events to its OnViewPagerListener. The
 * listener writes each callback as a string into the shared events list. After each scroll, settle
 * runs the queued animation work on the main looper, and assertEvents compares the recorded events
 * and then clears them. Because of that, each assertion covers only the events since the previous
 * one.
 */
package com.lormetia.nz.lib.common.tikview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ViewPagerLayoutManagerTest {
    /**
     * Ordered callback log shared by the listener and assertEvents; it is emptied after every
     * check.
     */
    private final List<String> events = new ArrayList<>();

    @Test
    public void swipesSelectAndReleaseWholePages() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        FrameLayout root = new FrameLayout(activity);
        RecyclerView rv = new RecyclerView(activity);
        // A 300x600 RecyclerView makes each MATCH_PARENT page 600 px tall. The scrolls below are
        // fractions of that: 400 px is two thirds of a page and 100 px is one sixth.
        root.addView(rv, new FrameLayout.LayoutParams(300, 600));
        activity.setContentView(root);
        ViewPagerLayoutManager manager = new ViewPagerLayoutManager(activity, RecyclerView.VERTICAL);
        // The listener is set before the manager is attached and the adapter is set, so the init
        // callback from the first layout is captured.
        manager.setOnViewPagerListener(new OnViewPagerListener() {
            @Override
            public void onInitComplete() {
                events.add("init");
            }

            @Override
            public void onPageRelease(boolean isNext, int position) {
                events.add("release " + isNext + " " + position);
            }

            @Override
            public void onPageSelected(int position, boolean isBottom) {
                events.add("select " + position + " " + isBottom);
            }
        });
        rv.setLayoutManager(manager);
        rv.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View page = new View(parent.getContext());
                page.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                return new RecyclerView.ViewHolder(page) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                // Three pages, positions 0 to 2. Selecting position 2 is the only case where
                // isBottom is true.
                return 3;
            }
        });
        settle();
        assertEvents("init");
        // One page fills the view, so only one child is laid out after each settle.
        assertEquals(1, rv.getChildCount());

        // Two thirds of a page: the snap completes the turn to the next page.
        rv.smoothScrollBy(0, 400);
        settle();
        assertEvents("release true 0", "select 1 false");
        assertEquals(1, manager.findFirstVisibleItemPosition());
        assertEquals(1, rv.getChildCount());

        // A second two-thirds scroll turns from page 1 to position 2, the last page, so the select
        // event carries isBottom true.
        rv.smoothScrollBy(0, 400);
        settle();
        assertEvents("release true 1", "select 2 true");

        // A short pull back snaps back to the same page, releasing the page that only peeked in;
        // a longer one returns to the previous page.
        rv.smoothScrollBy(0, -100);
        settle();
        assertEvents("release true 1", "select 2 true");
        // Scrolling back 400 px is more than half of the 600 px page, so the turn goes back: page
        // 2 is released with isNext false and page 1 is selected.
        rv.smoothScrollBy(0, -400);
        settle();
        assertEvents("release false 2", "select 1 false");
        assertEquals(1, rv.getChildCount());
    }

    /**
     * Advances the paused main looper by two simulated seconds, enough for the smooth scroll and
     * the snap to finish and fire their callbacks.
     */
    private void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private void assertEvents(String... expected) {
        assertEquals(Arrays.asList(expected), events);
        events.clear();
    }
}
