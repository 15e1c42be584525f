/*
 * Runs crash capture end to end. init is expected to install the handler as the default one.
 * uncaughtException is expected to write the game version and the stack trace to
 * fileLog/game_crash.txt under the game path, and still hand the throwable to the handler that was
 * set before. A later init is expected to track the file left behind, which is seen only through a
 * log line. A crash whose life cycle id is already in SharedPrefs is expected only to be passed
 * on.
 */
package com.privalio.sdk.baseutils.track_app_log;

import static org.junit.Assert.*;

import android.content.Context;

import com.privalio.sdk.baseutils.log.Logs;
import com.privalio.sdk.baseutils.sharedprefs.SharedPrefs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppExceptionHandlerTest {
    /**
     * Taken when the test object is made, before the test replaces it; tearDown puts it back so
     * the test's lambda handler does not stay installed for later tests.
     */
    private final Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();

    @After
    public void tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(original);
        Logs.setIsShow(false);
    }

    private static boolean tracked() {
        // ShadowLog records android.util.Log output, so tracking is detected by the message text
        // alone, after the test turns Logs showing on.
        return ShadowLog.getLogs().stream().anyMatch(item -> item.msg.endsWith("trackingCrashAPI start"));
    }

    @Test
    public void crashIsSavedPassedOnAndTrackedAtNextInit() {
        Context context = RuntimeEnvironment.getApplication();
        Logs.setIsShow(true);
        CatcherInfo info = new CatcherInfo();
        info.setGameFilePath(context.getFilesDir() + "/game/");
        info.setGameVersion("1.2");
        List<Throwable> passedOn = new ArrayList<>();
        // This lambda plays the handler that was there before init; passedOn records each
        // throwable that reaches it.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> passedOn.add(e));

        AppExceptionHandler handler = AppExceptionHandler.getInstance();
        handler.init(context, info);
        assertSame(handler, Thread.getDefaultUncaughtExceptionHandler());
        assertFalse(tracked());
        RuntimeException crash = new RuntimeException("boom");
        handler.uncaughtException(Thread.currentThread(), crash);
        assertSame(crash, passedOn.get(0));
        File file = new File(context.getFilesDir(), "game/fileLog/game_crash.txt");
        String text = CrashFileManager.getInstance(context).ReadFromInternalMemoryFile();
        // The file text is the failure message, so a mismatch shows what was written.
        assertTrue(text, file.isFile() && text.contains("game version : 1.2\nCrashLog=\njava.lang.RuntimeException: boom"));

        // the file left behind is tracked when crash capture starts again
        new AppExceptionHandler().init(context, info);
        assertTrue(tracked());

        // a crash of a life cycle already saved is only passed on
        assertTrue(CrashFileManager.getInstance(context).isFileDeletedInnerMemory());
        SharedPrefs.putValue(context, "life_cycle_id", CrashFileManager.getInstance(context).getLifeCycleID());
        handler.uncaughtException(Thread.currentThread(), crash);
        assertEquals(2, passedOn.size());
        // This time no file is expected, since the crash was only passed on.
        assertFalse(file.exists());
    }
}
