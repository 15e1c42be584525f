/*
 * Robolectric tests that start the main activity, click its fourth tab and check the fragment it
 * shows against local HTTP servers. Each test points EasyHttp's base URL at the stub ApiServer or
 * at a throwaway HttpServer from serve. It then opens the tab through openMyTab and uses waitFor
 * to step the main looper until the asynchronous answer reaches the fragment's views. tearDown
 * shuts down whatever activity controller and servers a test left open, so a test that destroys
 * its own controller sets the field to null.
 */
package com.lormetia.videosee.my;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.lormetia.videosee.R;
import com.lormetia.videosee.VMainActivity;
import com.lormetia.videosee.stub.ApiServer;
import com.privalio.sdk.baseutils.file.FileUtils;
import com.privalio.sdk.baseutils.sdcard.SDCardUtils;
import com.privalio.sdk.baseutils.unique.UniqueUtil;
import com.sun.net.httpserver.HttpServer;
import com.zhouyou.http.EasyHttp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

/** The my tab of VMainActivity. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FmMyTest {
    /**
     * Shared by every step: setUp grants permissions on it, openMyTab reads the tab tags from its
     * resources, and the second test writes files under its cache directories.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private ApiServer api;
    /**
     * Holds only the latest server started by serve, which tearDown stops at once with a zero
     * delay.
     */
    private HttpServer other;
    private ActivityController<VMainActivity> controller;

    @Before
    public void setUp() {
        // Granted before any activity starts, so the first start already holds the storage and
        // phone-state permissions.
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE, READ_PHONE_STATE);
    }

    @After
    public void tearDown() {
        // Pause, stop, destroy walks the activity back down from the resumed state that setup()
        // left it in.
        if (controller != null) controller.pause().stop().destroy();
        if (api != null) api.stop();
        if (other != null) other.stop(0);
    }

    /** A new start of the app against baseUrl, the user clicking the my tab. */
    private FmMy openMyTab(String baseUrl) {
        // A test may open the tab several times, so the earlier activity is destroyed before a new
        // one is built.
        if (controller != null) controller.pause().stop().destroy();
        // Cleared so that a later start does not reuse a value that an earlier start left in this
        // static field.
        UniqueUtil.strImei = "";
        EasyHttp.getInstance().setBaseUrl(baseUrl);
        controller = Robolectric.buildActivity(VMainActivity.class).setup();
        controller.get().findViewById(R.id.tab_04).performClick();
        // Index 3 is the fourth tag, the one for the fragment behind tab_04.
        String tag = app.getResources().getStringArray(R.array.tab_fragment_tag)[3];
        return (FmMy) controller.get().getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** Starts another server that answers every request with json after delayMs; gives its base URL. */
    private String serve(String json, long delayMs) throws Exception {
        // Port 0 lets the system pick a free loopback port, and backlog 0 takes the default queue
        // length.
        other = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        other.createContext("/", ex -> {
            // The delay runs on the server's thread, so the app's request is still in flight while
            // the test acts; 500 ms is 500,000,000 ns.
            LockSupport.parkNanos(delayMs * 1_000_000L);
            byte[] body = json.getBytes("UTF-8");
            // The length is the UTF-8 byte count, which can differ from the string length for
            // non-ASCII text.
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        other.start();
        // The trailing slash lets relative request paths resolve under this server.
        return "http://127.0.0.1:" + other.getAddress().getPort() + "/";
    }

    /**
     * Each round checks the condition and fails with "timed out" after 10 s. It then advances the
     * main looper by 20 ms so posted callbacks run, and sleeps 20 ms of real time so the network
     * threads can progress.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10_000; !done.getAsBoolean(); Thread.sleep(20)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    @Test
    public void showsTheUserOfAKnownAndOfANewDevice() throws Exception {
        api = ApiServer.start(new File("stubs/api"), 0);
        // An id file at this path makes the app start as the known device, which the stub answers
        // as user 1001.
        String stored = SDCardUtils.getSDCardPath() + UniqueUtil.UUID_FILE;
        FileUtils.writeFile(stored, "865166023456789");
        FmMy my = openMyTab(api.getBaseUrl());
        waitFor(() -> "id: 1001".equals(my.tv_id.getText().toString()));
        assertEquals("海风", my.tv_name.getText().toString());
        // The avatar is loaded asynchronously, so the check waits until it is a bitmap.
        waitFor(() -> my.iv_icon.getDrawable() instanceof BitmapDrawable);
        Bitmap avatar = ((BitmapDrawable) my.iv_icon.getDrawable()).getBitmap();
        assertEquals(0, Color.alpha(avatar.getPixel(0, 0))); // CircleCrop: corners cut away
        // The centre pixel is fully opaque, which shows the image itself was drawn and not just
        // the cut-away corners.
        assertEquals(255, Color.alpha(avatar.getPixel(avatar.getWidth() / 2, avatar.getHeight() / 2)));

        // no stored id: the phone's IMEI, which the server registers as a new user
        new File(stored).delete();
        // With the file gone, the id comes from this telephony device id.
        shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId("356938035643809");
        FmMy fresh = openMyTab(api.getBaseUrl());
        waitFor(() -> "id: 1003".equals(fresh.tv_id.getText().toString()));
        assertEquals("游客1003", fresh.tv_name.getText().toString());

        // Leaving before a slow answer arrives drops it with the view.
        FmMy gone = openMyTab(serve("{\"code\":10000,\"data\":{\"id\":7}}", 500));
        // Destroyed before the 500 ms answer arrives; controller is nulled so tearDown does not
        // destroy it a second time.
        controller.pause().stop().destroy();
        controller = null;
        // 800 ms of real time outlasts the 500 ms delay, and idling the looper runs anything
        // posted back, yet the id view stays empty.
        Thread.sleep(800);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("", gone.tv_id.getText().toString());
    }

    @Test
    public void otherCodeLeavesTheViewsAndTheRowsWork() throws Exception {
        // Files in both cache directories make the reported size non-zero before clearing.
        FileUtils.writeFile(app.getCacheDir() + "/img/a.jpg", "abc");
        FileUtils.writeFile(app.getExternalCacheDir() + "/b", "def");
        // Any code other than 10000 takes the path where the views are left as they are.
        FmMy my = openMyTab(serve("{\"code\":10001,\"msg\":\"no\"}", 0));
        Drawable icon = my.iv_icon.getDrawable();
        // the answer is kept in EasyHttp's cache before it is delivered
        waitFor(() -> EasyHttp.getInstance().getCacheDir().exists());
        // After the cache directory appears, this extra time lets the delivery finish before the
        // views are checked.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("", my.tv_id.getText().toString());
        assertEquals("", my.tv_name.getText().toString());
        // Identity and not equality: the placeholder drawable object itself has not been replaced.
        assertSame(icon, my.iv_icon.getDrawable());

        my.xtxx.performClick();
        assertEquals("暂无系统消息！", ShadowToast.getTextOfLatestToast());
        my.version.performClick();
        assertEquals("已经是最新版本！", ShadowToast.getTextOfLatestToast());
        my.xieyi.performClick();
        assertEquals(PrivacyActivity.class.getName(),
                shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());

        assertNotEquals("0B", my.totalCacheSize);
        my.qlnc.performClick();
        // Both directories end up with no entries at all, not merely empty files.
        assertArrayEquals(new String[0], app.getCacheDir().list());
        assertArrayEquals(new String[0], app.getExternalCacheDir().list());
        assertEquals("0B", my.totalCacheSize);
        assertEquals("内存已经清理完毕！", ShadowToast.getTextOfLatestToast());
    }
}
