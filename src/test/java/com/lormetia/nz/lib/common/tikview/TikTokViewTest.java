/*
 * Robolectric test of a TikTokView wired into a VideoView through a TikTokController, with the
 * shadow media player reporting a 10-second clip. It checks four things: the cover shows before
 * playback and hides while playing; the seek bar takes the clip length and follows the position; a
 * touch drag reports start then stop and seeks the player; and release shows the cover again and
 * resets the bar.
 */
package com.lormetia.nz.lib.common.tikview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import com.lormetia.nz.lib.base.R;
import com.lormetia.nz.lib.common.tikview.render.TikTokRenderViewFactory;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import xyz.doikki.videoplayer.player.VideoView;

@RunWith(RobolectricTestRunner.class)
public class TikTokViewTest {

    @Test
    public void coverAndSeekBarFollowThePlayerAndADragSeeks() {
        // Each data source gets a 10,000 ms duration and no preparation delay, which is why the
        // seek bar max below is 10,000.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(10_000, 0));
        Activity activity = Robolectric.setupActivity(Activity.class);
        FrameLayout container = new FrameLayout(activity);
        TikTokView page = new TikTokView(activity);
        container.addView(page);
        activity.setContentView(container);
        StringBuilder drags = new StringBuilder();
        page.setSeekBarChangeListener(new ISeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch() {
                drags.append("start ");
            }

            @Override
            public void onStopTrackingTouch() {
                drags.append("stop");
            }
        });
        // Joined as the feed fragments join them.
        VideoView videoView = new VideoView(activity);
        videoView.setRenderViewFactory(TikTokRenderViewFactory.create());
        TikTokController controller = new TikTokController(activity);
        videoView.setVideoController(controller);
        videoView.setUrl("http://127.0.0.1:9/v.mp4");
        controller.addControlComponent(page, true);
        // Index 0 places the video behind the TikTokView in the container.
        container.addView(videoView, 0);
        View thumb = page.findViewById(R.id.iv_thumb);
        SeekBar seekBar = page.findViewById(R.id.tiktok_seek_bar);
        assertEquals(View.VISIBLE, thumb.getVisibility());

        videoView.start();
        idle(Duration.ofMillis(2500));
        assertEquals(VideoView.STATE_PLAYING, videoView.getCurrentPlayState());
        assertEquals(View.GONE, thumb.getVisibility());
        assertEquals(10_000, seekBar.getMax());
        // After 2.5 s of looper time, the position is checked against a loose window of 1,000 to
        // 3,000 ms rather than an exact value.
        assertTrue(seekBar.getProgress() >= 1000 && seekBar.getProgress() <= 3000);

        // Drag from the start to three quarters of the bar.
        int[] at = new int[2];
        seekBar.getLocationInWindow(at);
        float y = at[1] + seekBar.getHeight() / 2f;
        float left = at[0] + seekBar.getPaddingLeft();
        // The track spans the bar's width minus both paddings, so left + width × f points at
        // fraction f of the max.
        float width = seekBar.getWidth() - seekBar.getPaddingLeft() - seekBar.getPaddingRight();
        long t = SystemClock.uptimeMillis();
        touch(page, t, MotionEvent.ACTION_DOWN, left + 1, y);
        touch(page, t + 50, MotionEvent.ACTION_MOVE, left + width / 2, y);
        assertEquals("start ", drags.toString());
        // Three quarters of 10,000 ms is 7,500, which the 7,000 to 8,000 check after the release
        // allows.
        touch(page, t + 100, MotionEvent.ACTION_MOVE, left + width * 3 / 4, y);
        touch(page, t + 150, MotionEvent.ACTION_UP, left + width * 3 / 4, y);
        idle(Duration.ofMillis(10));
        assertEquals("start stop", drags.toString());
        assertTrue(videoView.getCurrentPosition() >= 7000 && videoView.getCurrentPosition() <= 8000);

        videoView.release();
        idle(Duration.ZERO);
        assertEquals(View.VISIBLE, thumb.getVisibility());
        assertEquals(0, seekBar.getProgress());
    }

    private static void touch(View view, long time, int action, float x, float y) {
        // Meta state 0. The event is recycled after dispatch because MotionEvent.obtain draws from
        // a shared pool.
        MotionEvent event = MotionEvent.obtain(time, time, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private static void idle(Duration duration) {
        // Advances the paused main looper's clock by the duration and runs every task that falls
        // due within it.
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }
}
