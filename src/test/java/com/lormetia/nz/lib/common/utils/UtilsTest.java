/*
 * Checks Utils and StatusBarUtils helpers under Robolectric at xxhdpi, where the density is 3. The
 * helpers covered are time and duration labels, dp conversion, the seek bar progress drawable,
 * status-bar margins and heights, view height, and detaching a view. timeLabels changes the
 * default time zone, so restoreZone puts back the zone captured when the test object was built.
 */
package com.lormetia.nz.lib.common.utils;

import static org.junit.Assert.*;

import android.app.Application;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import org.robolectric.RuntimeEnvironment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Calendar;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xxhdpi")
public class UtilsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void timeLabels() {
        // The current time gets the Chinese label for today.
        assertEquals("今天", Utils.getImageTime(System.currentTimeMillis()));
        Calendar old = Calendar.getInstance();
        old.set(2020, Calendar.MAY, 15);
        // A date in an earlier year is labelled year/month, here "2020/05".
        assertEquals("2020/05", Utils.getImageTime(old.getTimeInMillis()));
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata")); // a half-hour offset
        // Durations must not shift with the +5:30 offset. A zero duration is labelled as one
        // second.
        assertEquals("00:01", Utils.getVideoDuration(0));
        assertEquals("01:05", Utils.getVideoDuration(65_000));
        // 3,725,000 ms is 1 h 2 min 5 s, so the hour field appears; 65,000 ms stays as minutes and
        // seconds, "01:05".
        assertEquals("01:02:05", Utils.getVideoDuration(3_725_000));
    }

    @Test
    public void dpAndSeekDrawable() {
        // 1.5 dp times density 3 is 4.5 px, which comes back as 5.
        assertEquals(5, Utils.dp2px(app, 1.5f));
        LayerDrawable d = (LayerDrawable) Utils.genSeekProgressDrawable(app, new SeekBar(app), 4);
        assertEquals(android.R.id.background, d.getId(0));
        assertEquals(android.R.id.secondaryProgress, d.getId(1));
        assertEquals(android.R.id.progress, d.getId(2));
        assertTrue(d.getDrawable(2) instanceof ClipDrawable);
        // The progress layer is 4 dp high, which is 12 px at density 3.
        assertEquals(12, d.getLayerHeight(2));
    }

    @Test
    public void statusBarMarginsAndHeights() {
        int bar = StatusBarUtils.getStatusBarHeight(app);
        assertTrue(bar > 0);
        View inRelative = new View(app);
        // Added to a RelativeLayout, so the view gets RelativeLayout params.
        new RelativeLayout(app).addView(inRelative, 10, 10);
        Utils.setMarginsStatusBar(app, inRelative);
        assertEquals(bar, ((ViewGroup.MarginLayoutParams) inRelative.getLayoutParams()).topMargin);
        View inFrame = new View(app);
        new FrameLayout(app).addView(inFrame, 10, 10);
        Utils.setMarginsUStatusBar(app, inFrame);
        assertEquals(bar, ((ViewGroup.MarginLayoutParams) inFrame.getLayoutParams()).topMargin);
        // setMarginsStatusBar throws ClassCastException on a FrameLayout child, so frame children
        // need setMarginsUStatusBar.
        assertThrows(ClassCastException.class, () -> Utils.setMarginsStatusBar(app, inFrame));
        LinearLayout ll = new LinearLayout(app);
        new LinearLayout(app).addView(ll, 10, 10);
        Utils.setMarginsLlStatusBar(app, ll, 7);
        // The extra 7 is added on top of the status-bar height.
        assertEquals(bar + 7, ((ViewGroup.MarginLayoutParams) ll.getLayoutParams()).topMargin);
        Utils.setStatusBarHeigh(app, inFrame);
        assertEquals(bar, inFrame.getLayoutParams().height);
    }

    @Test
    public void viewHeightAndRemovingFromParent() {
        View v = new View(app);
        v.setMinimumHeight(40);
        // A view that has not been measured reports its minimum height.
        assertEquals(40, Utils.getViewHeight(v));
        FrameLayout parent = new FrameLayout(app);
        parent.addView(v);
        Utils.removeViewFormParent(v);
        assertNull(v.getParent());
        assertEquals(0, parent.getChildCount());
        // A second removal from no parent does nothing. The view can then be added again, which
        // addView would refuse if it still had a parent.
        Utils.removeViewFormParent(v);
        new LinearLayout(app).addView(v);
    }
}
