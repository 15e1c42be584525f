/*
 * Exercises both video feeds of VMainActivity end to end, against the local API server and, for
 * error answers, small HTTP servers made in the test. setUp gives media a 10 s duration, starts
 * the server on a free port and points EasyHttp at it. tearDown destroys any activity still set in
 * controller and stops the server. The tests move forward through await, which alternates 100 ms
 * of looper time with 20 ms of real sleep until a condition holds or 20 s pass. This is needed
 * because HTTP answers arrive on other threads while the UI runs on the main looper. The helpers
 * check a page's overlay texts and avatar, and that the single VideoView sits in the shown page's
 * container with its item's URL.
 */
package com.lormetia.videosee.firstvideo.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lormetia.nz.lib.common.tikview.utils.PreloadManager;
import com.lormetia.nz.lib.entry.VideoListBeans;
import com.lormetia.videosee.R;
import com.lormetia.videosee.VMainActivity;
import com.lormetia.videosee.stub.ApiServer;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.simple.SimpleMultiListener;
import com.sun.net.httpserver.HttpServer;
import com.zhouyou.http.EasyHttp;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import xyz.doikki.videoplayer.player.VideoView;

/** The recommended and latest feeds in VMainActivity, served by the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class VideoFeedTest {
    private ApiServer server;
    private ActivityController<VMainActivity> controller;

    @Before
    public void setUp() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(10_000, 0));
        server = ApiServer.start(new File("stubs/api"), 0);
        EasyHttp.getInstance().setBaseUrl(server.getBaseUrl());
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        server.stop();
    }

    @Test
    public void recommendedFeedPlaysSwipesLoadsMoreAndFallsBack() throws Exception {
        // setup opens on tab 0, the recommended feed.
        controller = Robolectric.buildActivity(VMainActivity.class).setup();
        RecommendVideoFragment feed = (RecommendVideoFragment) fragment(0);
        View root = feed.getView();
        RecyclerView rv = root.findViewById(R.id.rv);
        await(() -> rv.getAdapter() != null && playing(feed.mVideoView));
        List<VideoListBeans> data = ((ProviderVideoAdapter) rv.getAdapter()).getData();
        // The first answer holds 9 items.
        assertEquals(9, data.size());
        assertEquals("清晨的海边散步", data.get(0).getTitle());
        // The recommended feed's overlay ids have no suffix. The latest feed's ids end in "1".
        assertOverlay(root, "", data.get(0));
        assertPlays(feed.mVideoView, rv, 0, data.get(0));

        // A drag of the page's seek bar hides the overlay until it ends.
        SeekBar seekBar = rv.getChildAt(0).findViewById(R.id.tiktok_seek_bar);
        View overlay = root.findViewById(R.id.detail_user_info_lay);
        // Touch down at x = 5, then move to the middle of the bar. The overlay must stay hidden
        // for the whole drag and return on ACTION_UP.
        touch(seekBar, MotionEvent.ACTION_DOWN, 5);
        touch(seekBar, MotionEvent.ACTION_MOVE, seekBar.getWidth() / 2f);
        assertEquals(View.GONE, overlay.getVisibility());
        touch(seekBar, MotionEvent.ACTION_UP, seekBar.getWidth() / 2f);
        assertEquals(View.VISIBLE, overlay.getVisibility());

        // A swipe turns to the next page, which shows its overlay and plays; the page left goes.
        View first = rv.getChildAt(0);
        // A scroll of two thirds of a page goes past the middle. The await then waits for a
        // different first child that is playing.
        rv.smoothScrollBy(0, rv.getHeight() * 2 / 3);
        await(() -> playing(feed.mVideoView) && rv.getChildAt(0) != first);
        assertOverlay(root, "", data.get(1));
        assertPlays(feed.mVideoView, rv, 1, data.get(1));
        // Only the new page remains a child of the list.
        assertEquals(1, rv.getChildCount());

        // Near the end the next videos are asked for (request 2) and appended; the server goes on
        // round its catalogue of 12.
        rv.smoothScrollBy(0, rv.getHeight() * 8 / 3);
        await(() -> data.size() == 18 && playing(feed.mVideoView));
        assertEquals(data.get(0).getTitle(), data.get(12).getTitle());
        assertOverlay(root, "", data.get(4));
        // So does the footer.
        SmartRefreshLayout refresh = root.findViewById(R.id.refreshLayout);
        // The footer's load adds another 9 items (18 + 9 = 27), and the layout's state returns to
        // None.
        refresh.autoLoadMore();
        await(() -> data.size() == 27 && refresh.getState() == RefreshState.None);
        // Item 18 is the first item of the last good answer. The cached refresh below must start
        // with it.
        String lastGood = data.get(18).getTitle();
        rv.smoothScrollToPosition(0);
        // The view's tag holds its holder, so this waits until the holder for position 0 is the
        // first child on screen.
        await(() -> playing(feed.mVideoView) && rv.getChildAt(0).getTag() == rv.findViewHolderForAdapterPosition(0));

        // A refused connection answers from the cache of the last good answer.
        ServerSocket free = new ServerSocket(0);
        free.close();
        EasyHttp.getInstance().setBaseUrl("http://127.0.0.1:" + free.getLocalPort() + "/");
        refresh.autoRefresh();
        // The refresh falls back to the cache, which holds the 9 items of the last answer.
        await(() -> ((ProviderVideoAdapter) rv.getAdapter()).getData().size() == 9
                && refresh.getState() == RefreshState.None);
        List<VideoListBeans> cached = ((ProviderVideoAdapter) rv.getAdapter()).getData();
        assertEquals(lastGood, cached.get(0).getTitle());
        // The refreshed list's first video plays under its overlay.
        await(() -> playing(feed.mVideoView));
        assertOverlay(root, "", cached.get(0));
        assertPlays(feed.mVideoView, rv, 0, cached.get(0));

        // Another code ends the refresh and leaves the list as it was.
        AtomicInteger asked = new AtomicInteger();
        // Request 1 answers with code 10001. Request 2 is held for 300 ms, and it and every later
        // request answer with a body that has no code.
        HttpServer other = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        other.createContext("/", ex -> {
            int n = asked.incrementAndGet();
            if (n == 2) {
                LockSupport.parkNanos(300_000_000L);
            }
            byte[] body = (n == 1 ? "{\"code\":10001}" : "{\"msg\":\"no\"}").getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        other.start();
        EasyHttp.getInstance().setBaseUrl("http://127.0.0.1:" + other.getAddress().getPort() + "/");
        refresh.autoRefresh();
        await(() -> asked.get() == 1 && refresh.getState() == RefreshState.None);
        // The list object is unchanged, so the code-10001 answer replaced nothing.
        assertSame(cached, ((ProviderVideoAdapter) rv.getAdapter()).getData());
        assertEquals(9, cached.size());
        // Then scrolling near the end asks once, and not again while that slow answer is pending.
        rv.scrollToPosition(5);
        await(() -> asked.get() == 2);
        // This scroll happens while request 2 is held. A full second of real time plus idling must
        // still leave the count at 2.
        rv.scrollToPosition(6);
        idle(100);
        Thread.sleep(1000);
        idle(100);
        assertEquals(2, asked.get());
        rv.scrollToPosition(0);
        idle(100);
        // So does an answer without a code end a load-more; scrolling near the end asks again.
        refresh.autoLoadMore();
        await(() -> asked.get() == 3 && refresh.getState() == RefreshState.None);
        assertEquals(9, cached.size());
        assertEquals(9, feed.previousTotal);
        // With previousTotal still 9, scrolling to 5 asks again as request 4.
        rv.scrollToPosition(5);
        await(() -> asked.get() == 4);
        // Lets request 4's answer arrive and be handled before the other server is stopped.
        Thread.sleep(300);
        idle(100);
        rv.scrollToPosition(0);
        other.stop(0);

        // A further refresh from the server shows and plays its next videos.
        EasyHttp.getInstance().setBaseUrl(server.getBaseUrl());
        refresh.autoRefresh();
        // A new list object that plays means the refresh came from the main server. That server
        // continues round its catalogue, so the first title differs.
        await(() -> ((ProviderVideoAdapter) rv.getAdapter()).getData() != cached && playing(feed.mVideoView));
        List<VideoListBeans> next = ((ProviderVideoAdapter) rv.getAdapter()).getData();
        assertTrue(!next.get(0).getTitle().equals(cached.get(0).getTitle()));
        assertOverlay(root, "", next.get(0));
        assertPlays(feed.mVideoView, rv, 0, next.get(0));
    }

    @Test
    public void latestFeedPlaysAndTabsSwitchThePlayers() throws Exception {
        // Without a server and a cache the refresh ends with no list.
        ServerSocket free = new ServerSocket(0);
        free.close();
        EasyHttp.getInstance().setBaseUrl("http://127.0.0.1:" + free.getLocalPort() + "/");
        controller = Robolectric.buildActivity(VMainActivity.class).setup();
        RecommendVideoFragment recommend = (RecommendVideoFragment) fragment(0);
        SmartRefreshLayout refresh = recommend.getView().findViewById(R.id.refreshLayout);
        List<RefreshState> states = new ArrayList<>();
        // Each state change is recorded, so the await can tell a refresh that ran and ended from
        // one that never started.
        refresh.setOnMultiListener(new SimpleMultiListener() {
            @Override
            public void onStateChanged(@NonNull RefreshLayout layout, @NonNull RefreshState old, @NonNull RefreshState now) {
                states.add(now);
            }
        });
        await(() -> states.contains(RefreshState.Refreshing) && refresh.getState() == RefreshState.None);
        RecyclerView rv = recommend.getView().findViewById(R.id.rv);
        assertNull(rv.getAdapter());
        // Then the footer's answer starts the list.
        EasyHttp.getInstance().setBaseUrl(server.getBaseUrl());
        // With the server back, a footer load is what fills the empty list and starts playback.
        refresh.autoLoadMore();
        await(() -> playing(recommend.mVideoView));

        // Tab 2 pauses the recommended feed and starts the latest one (sort=news).
        controller.get().findViewById(R.id.tab_02).performClick();
        NewVideoFragment latest = (NewVideoFragment) fragment(1);
        RecyclerView rv1 = latest.getView().findViewById(R.id.rv1);
        await(() -> playing(latest.mVideoView));
        List<VideoListBeans> data = ((ProviderVideoAdapter) rv1.getAdapter()).getData();
        assertEquals(9, data.size());
        assertEquals("第一次尝试滑板", data.get(0).getTitle());
        // The latest feed's overlay uses ids ending in "1".
        assertOverlay(latest.getView(), "1", data.get(0));
        assertPlays(latest.mVideoView, rv1, 0, data.get(0));
        assertEquals(VideoView.STATE_PAUSED, recommend.mVideoView.getCurrentPlayState());

        // Leaving the app pauses the feed; coming back on tab 2 plays the latest one again.
        controller.pause();
        idle(100);
        assertEquals(VideoView.STATE_PAUSED, latest.mVideoView.getCurrentPlayState());
        controller.resume();
        await(() -> playing(latest.mVideoView));
        assertEquals(VideoView.STATE_PAUSED, recommend.mVideoView.getCurrentPlayState());

        controller.get().findViewById(R.id.tab_01).performClick();
        await(() -> playing(recommend.mVideoView));
        assertEquals(VideoView.STATE_PAUSED, latest.mVideoView.getCurrentPlayState());

        // The welfare tab pauses the feed that was playing.
        controller.get().findViewById(R.id.tab_03).performClick();
        idle(100);
        assertEquals(VideoView.STATE_PAUSED, recommend.mVideoView.getCurrentPlayState());

        // A list answered while another tab shows waits for its tab.
        List<VideoListBeans> shown = ((ProviderVideoAdapter) rv.getAdapter()).getData();
        refresh.autoRefresh();
        await(() -> ((ProviderVideoAdapter) rv.getAdapter()).getData() != shown);
        idle(100);
        assertTrue(!playing(recommend.mVideoView));

        // Leaving for good releases both players.
        controller.pause().stop().destroy();
        controller = null;
        assertEquals(VideoView.STATE_IDLE, recommend.mVideoView.getCurrentPlayState());
        assertEquals(VideoView.STATE_IDLE, latest.mVideoView.getCurrentPlayState());
    }

    /**
     * Finds a tab's fragment by its tag, in the order of the tab_fragment_tag array.
     */
    private androidx.fragment.app.Fragment fragment(int tab) {
        String tag = controller.get().getResources().getStringArray(R.array.tab_fragment_tag)[tab];
        return controller.get().getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** The overlay (ids with the given suffix) shows the item's avatar, nickname, title and counts. */
    private void assertOverlay(View root, String suffix, VideoListBeans item) throws Exception {
        assertEquals(item.getNickname(), text(root, "nick_text" + suffix));
        assertEquals(item.getTitle(), text(root, "pic_detail_user_des_text" + suffix));
        assertEquals("" + item.getLike_count(), text(root, "home_pic_detail_collect_text" + suffix));
        assertEquals("" + item.getFavorite_count(), text(root, "home_pic_detail_share_text" + suffix));
        // The id is found by reflection from its field name plus the suffix. getInt(null) reads
        // the static field.
        ImageView avatar = root.findViewById(R.id.class.getField("pic_detail_user_head_img" + suffix).getInt(null));
        await(() -> avatar.getDrawable() instanceof BitmapDrawable);
    }

    private static String text(View root, String id) throws Exception {
        return ((TextView) root.findViewById(R.id.class.getField(id).getInt(null))).getText().toString();
    }

    /** The one VideoView plays the item's play URL in the page shown, whose cover has loaded. */
    private static void assertPlays(VideoView video, RecyclerView rv, int position, VideoListBeans item) throws Exception {
        // The first child's tag is its holder. The one VideoView must sit inside that holder's
        // player container.
        ProviderVideoAdapter.VideoHolder page = (ProviderVideoAdapter.VideoHolder) rv.getChildAt(0).getTag();
        assertEquals(position, page.getAdapterPosition());
        assertSame(page.mPlayerContainer, video.getParent());
        // mUrl is declared in VideoView's superclass. The expected value is the URL that
        // PreloadManager derives from the item's hd_url.
        Field url = video.getClass().getSuperclass().getDeclaredField("mUrl");
        url.setAccessible(true);
        assertEquals(PreloadManager.getInstance(rv.getContext()).getPlayUrl(item.getHd_url()), url.get(video));
        await(() -> page.mThumb.getDrawable() instanceof BitmapDrawable);
    }

    private static boolean playing(VideoView video) {
        return video.getCurrentPlayState() == VideoView.STATE_PLAYING;
    }

    private static void touch(View view, int action, float x) {
        long t = SystemClock.uptimeMillis();
        // Event and down times are equal, and y is the vertical middle of the view. recycle
        // returns the event to Android's pool afterwards.
        MotionEvent event = MotionEvent.obtain(t, t, action, x, view.getHeight() / 2f, 0);
        view.onTouchEvent(event);
        event.recycle();
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Lets looper time and real time (for the HTTP threads) pass until the condition holds. */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        // 20,000 ms of real time at most. After that, the assertTrue fails with "timed out".
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle(100);
            Thread.sleep(20);
        }
    }
}
