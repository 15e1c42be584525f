/*
 * Checks the base library's utilities against the test application. RUtils looks resources up by
 * name, and ToastUtil is run under two toast shadows. SharedPrefs_code stores and reads typed
 * values, and GsonUtils maps server JSON into VideoListBeans. CleanCacheUtils measures and clears
 * the internal and external caches, and the router path constants are compared with their expected
 * strings.
 */
package com.lormetia.nz.lib.utils;

import static org.junit.Assert.*;

import android.app.Application;
import android.content.res.Resources;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.RuntimeEnvironment;

import com.google.gson.reflect.TypeToken;
import com.lormetia.nz.lib.base.R;
import com.lormetia.nz.lib.entry.VideoListBeans;
import com.lormetia.nz.lib.router.RouterActivityPath;
import com.lormetia.nz.lib.router.RouterFragmentPath;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LibUtilsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void rUtilsFindsResourcesByName() {
        RUtils r = RUtils.instance(app);
        assertEquals("VideoSee", r.getSring("app_name"));
        assertEquals(R.layout.base_layout_empty, r.getLayout("base_layout_empty"));
        assertEquals(R.color.base_White, r.getColor("base_White"));
        // An unknown drawable name gives id 0, but an unknown string name throws
        // Resources.NotFoundException.
        assertEquals(0, r.getDrawable("no_such_drawable"));
        assertThrows(Resources.NotFoundException.class, () -> r.getSring("no_such_string"));
    }

    @Test
    @Config(shadows = ShadowTextToast.class)
    public void toastShowsLargeTextAndSkipsEmptyMessages() {
        ToastUtil.show(app, "hello");
        Toast toast = ShadowToast.getLatestToast();
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
        // Under ShadowTextToast the toast carries a LinearLayout view whose first child is the
        // text.
        TextView text = (TextView) ((LinearLayout) toast.getView()).getChildAt(0);
        // 20 sp is 20 times scaledDensity in pixels, compared within 0.01.
        assertEquals(20 * app.getResources().getDisplayMetrics().scaledDensity, text.getTextSize(), 0.01);
        ToastUtil.show(app, "");
        ToastUtil.show(null, "x");
        // An empty message and a null context show nothing, so the latest toast is still the first
        // one.
        assertSame(toast, ShadowToast.getLatestToast());
    }

    @Test
    @Config(shadows = ShadowToast.class) // a platform whose text toasts have no view
    public void toastShowsWithoutAView() {
        ToastUtil.show(app, "hello");
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sharedPrefsKeepEachTypeInOneFile() {
        SharedPrefs_code.putValue(app, "i", 3);
        SharedPrefs_code.putValue(app, "l", 4L);
        SharedPrefs_code.putValue(app, "b", true);
        SharedPrefs_code.putValue(app, "s", "v");
        // Each value comes back with its own type from a default of that type.
        assertEquals(3, SharedPrefs_code.getValue(app, "i", 0));
        assertEquals(4L, SharedPrefs_code.getValue(app, "l", 0L));
        assertTrue(SharedPrefs_code.getValue(app, "b", false));
        // The string lands in the preferences file named SETTING, read here straight from the
        // platform.
        assertEquals("v", app.getSharedPreferences(SharedPrefs_code.SETTING, 0).getString("s", null));
        // A missing key returns the given default.
        assertEquals("d", SharedPrefs_code.getValue(app, "missing", "d"));
        assertTrue(SharedPrefs_code.isExist(app, "s"));
        SharedPrefs_code.clearValue(app);
        // clearValue removes every key, not just the one last checked.
        assertFalse(SharedPrefs_code.isExist(app, "i"));
    }

    @Test
    public void gsonReadsTheServersVideoFields() {
        // like_count is a JSON number and favorite_count a string, yet both read back as 8.
        String json = "[{\"avatar\":\"a.png\",\"nickname\":\"n\",\"title\":\"t\",\"like_count\":7,"
                + "\"favorite_count\":\"8\",\"hd_url\":\"h.mp4\",\"cover_url\":\"c.jpg\"}]";
        List<VideoListBeans> list = GsonUtils.fromLocalJson(json, new TypeToken<List<VideoListBeans>>() {
        }.getType());
        VideoListBeans v = list.get(0);
        assertEquals("a.png n t 7 8 h.mp4 c.jpg", String.join(" ", v.getAvatar(), v.getNickname(), v.getTitle(),
                "" + v.getLike_count(), "" + v.getFavorite_count(), v.getHd_url(), v.getCover_url()));
    }

    @Test
    public void cacheSizeCountsBothCachesAndClearingEmptiesThem() throws Exception {
        // A file inside a subdirectory checks that size counting and clearing go into nested
        // folders.
        File nested = new File(app.getCacheDir(), "glide/x");
        nested.getParentFile().mkdirs();
        write(nested, 1024 * 1024);
        write(new File(app.getExternalCacheDir(), "y"), 512 * 1024);
        // 1048576 plus 524288 bytes is 1572864 bytes, reported as "1.5MB".
        assertEquals("1.5MB", CleanCacheUtils.getTotalCacheSize(app));
        CleanCacheUtils.clearAllCache(app);
        assertEquals("0B", CleanCacheUtils.getTotalCacheSize(app));
        assertTrue(app.getCacheDir().isDirectory());
        // Clearing keeps the cache directory itself but deletes the subdirectories inside it.
        assertFalse(nested.getParentFile().exists());
        write(new File(app.getCacheDir(), "z"), 1000);
        // 1000 bytes is reported in bytes as "1000B".
        assertEquals("1000B", CleanCacheUtils.getTotalCacheSize(app));
    }

    @Test
    public void routerPaths() {
        assertEquals("/user/USER/USERINFO", RouterActivityPath.User.PAGE_USER_INFO);
        assertEquals("/main/Main", RouterActivityPath.Main.PAGER_MAIN);
        assertEquals("/home/Home", RouterFragmentPath.Home.PAGER_HOME);
    }

    /**
     * Writes size zero bytes; only the file length matters to the cache checks.
     */
    private static void write(File f, int size) throws Exception {
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[size]);
        }
    }
}
