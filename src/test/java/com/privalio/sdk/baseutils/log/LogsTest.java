/*
 * Checks that Logs writes only while shown, under the tag given to setLogTag, and that it prefixes
 * the message with the calling file and method. tearDown puts back the hidden state and the tag
 * "Logs", because both are static settings shared with other tests.
 */
package com.privalio.sdk.baseutils.log;

import static org.junit.Assert.assertEquals;

import android.util.Log;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LogsTest {

    @After
    public void tearDown() {
        Logs.setIsShow(false);
        Logs.setLogTag("Logs");
    }

    @Test
    public void printsWithCallerUnderTagOnlyWhenShown() {
        Logs.setLogTag("SdkTag");
        Logs.setIsShow(false);
        // Dropped because showing is off, so only the later warning reaches the log.
        Logs.e("hidden");
        Logs.setIsShow(true);
        Logs.w("careful");
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("SdkTag");
        assertEquals(1, logs.size());
        assertEquals(Log.WARN, logs.get(0).type);
        // The prefix has the form "(file:method) " followed by the message.
        assertEquals("(LogsTest.java:printsWithCallerUnderTagOnlyWhenShown) careful", logs.get(0).msg);
    }
}
