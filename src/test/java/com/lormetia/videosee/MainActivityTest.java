/*
 * Drives MainActivity against the local API server on a free port, with EasyHttp's base URL
 * pointed at it and media given a 10 s duration. One test walks through the home screen in order:
 * the status-bar margin and permission request, the one-tab pager holding the shared
 * RecommendVideoFragment, and playback once the feed loads. It goes on to pager moves that hide or
 * show the title and pause or resume the video, result routing by request code, the back-key exit
 * prompt, and a new feed instance after recreation. tearDown destroys the controller and stops the
 * server that the test stored in the fields.
 */
package com.lormetia.videosee;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.lormetia.nz.lib.common.utils.StatusBarUtils;
import com.lormetia.videosee.databinding.HomeFragmentUiBindingImpl;
import com.lormetia.videosee.firstvideo.HomeAdapter;
import com.lormetia.videosee.firstvideo.video.RecommendVideoFragment;
import com.lormetia.videosee.stub.ApiServer;
import com.zhouyou.http.EasyHttp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import xyz.doikki.videoplayer.player.VideoView;

/** The alternate home screen, with the API stand-in serving the feed. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private ApiServer server;
    private ActivityController<MainActivity> controller;

    @After
    public void tearDown() {
        controller.destroy();
        server.stop();
    }

    @Test
    public void homeShowsTheFeedUnderItsTabAndRoutesPagesBackAndResults() throws Exception {
        // Port 0 lets the server pick any free port. The base URL is set before the activity is
        // built, so its first feed request goes to this server.
        server = ApiServer.start(new File("stubs/api"), 0);
        EasyHttp.getInstance().setBaseUrl(server.getBaseUrl());
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(10_000, 0));
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // The binding is read from the first child of the content view and cast to the generated
        // class to reach its views.
        HomeFragmentUiBindingImpl binding = (HomeFragmentUiBindingImpl) DataBindingUtil.getBinding(
                ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
        // The title bar is pushed below the status bar by a top margin equal to the status bar
        // height.
        assertEquals(StatusBarUtils.getStatusBarHeight(activity),
                ((RelativeLayout.LayoutParams) binding.alHomeTitle.getLayoutParams()).topMargin);
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        HomeAdapter adapter = (HomeAdapter) binding.vpHomeContent.getAdapter();
        // newInstance returns the same object that the adapter holds. The check after recreate
        // relies on this and expects a different object there.
        RecommendVideoFragment feed = RecommendVideoFragment.newInstance();
        assertEquals(1, adapter.getCount());
        assertSame(feed, adapter.getItem(0));
        TextView tab = (TextView) ((ViewGroup) binding.tabLayout.getChildAt(0)).getChildAt(0);
        assertEquals("推荐", tab.getText().toString());
        // 25 sp converted to pixels with the activity's display metrics, compared with a tolerance
        // of 0.01 px.
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 25,
                activity.getResources().getDisplayMetrics()), tab.getTextSize(), 0.01);

        VideoView video = null;
        // Up to 200 rounds of 100 ms looper time and 50 ms real time. The VideoView is searched
        // for again each round because the fragment's view may not contain it yet.
        for (int i = 0; i < 200 && (video == null || !video.isPlaying()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
            video = find((ViewGroup) feed.getView());
        }
        assertTrue("the feed plays", video != null && video.isPlaying());

        // A second page, so that the pager can move: page 1 starts the feed, page 0 pauses it.
        adapter.setData(Arrays.asList(feed, new Fragment()));
        activity.hintLlTab(View.GONE);
        assertEquals(View.GONE, binding.alHomeTitle.getVisibility());
        // From page 1, clicking tab 0 must return the pager to page 0, show the title again and
        // pause the video.
        binding.vpHomeContent.setCurrentItem(1);
        tab.performClick();
        assertEquals(0, binding.vpHomeContent.getCurrentItem());
        assertEquals(View.VISIBLE, binding.alHomeTitle.getVisibility());
        assertEquals(VideoView.STATE_PAUSED, video.getCurrentPlayState());
        binding.vpHomeContent.setCurrentItem(1);
        assertEquals(View.GONE, binding.alHomeTitle.getVisibility());
        assertEquals(VideoView.STATE_PLAYING, video.getCurrentPlayState());

        // Only code 2001 reaches the page of the current tab (a Fragment logs the results it gets).
        FragmentManager.enableDebugLogging(true);
        Intent pick = new Intent(activity, MainActivity.class);
        for (int code : new int[]{2000, 2001}) {
            activity.startActivityForResult(pick, code);
            // The result code is set equal to the request code, so the expected log line reads
            // requestCode 2001 and resultCode 2001.
            shadowOf(activity).receiveResult(pick, code, null);
        }
        FragmentManager.enableDebugLogging(false);
        // Exactly one onActivityResult line is expected, so 2000 must not be passed to the feed.
        assertEquals(List.of("Fragment " + feed + " received the following in onActivityResult(): requestCode: 2001 resultCode: 2001 data: null"),
                ShadowLog.getLogsForTag("FragmentManager").stream().map(l -> l.msg)
                        .filter(m -> m.contains("onActivityResult")).toList());

        // Back shows the exit prompt only while MainActivity is the top of the running task.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        // With another activity on top, back must show no toast: the toast count before and after
        // must match.
        task.topActivity = new ComponentName(activity, VMainActivity.class);
        shadowOf(activity.getSystemService(ActivityManager.class)).setTasks(List.of(task));
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        int toasts = ShadowToast.shownToastCount();
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(toasts, ShadowToast.shownToastCount());
        task.topActivity = new ComponentName(activity, MainActivity.class);
        // When MainActivity is on top, the key is consumed (true) and the exit toast is shown.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());

        // A recreated screen gets a new feed, not the one of the destroyed screen.
        controller.recreate();
        assertNotSame(feed, RecommendVideoFragment.newInstance());
    }

    /**
     * Depth-first search that returns the first VideoView found. A null group, such as a fragment
     * view that is not yet created, gives null.
     */
    private static VideoView find(ViewGroup group) {
        for (int i = 0; group != null && i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            VideoView found = child instanceof VideoView ? (VideoView) child
                    : child instanceof ViewGroup ? find((ViewGroup) child) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
