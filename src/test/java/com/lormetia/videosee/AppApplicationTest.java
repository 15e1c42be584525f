/*
 * Tests what the application named in the manifest sets up when it starts. With the id service
 * reporting no support, the error code is 1008612 and the device id falls back to the non-empty
 * value from UniqueUtil.getIMEI. The test then starts the local API server on the port named in
 * shxurl, so the base URL set at start reaches it. It sends a GET through EasyHttp and pumps the
 * main looper until the callback fills answer or ten seconds pass. The server is stopped in
 * finally.
 */
package com.lormetia.videosee;

import android.net.Uri;
import android.os.Looper;

import com.lormetia.videosee.stub.ApiServer;
import com.lormetia.videosee.tongji.OAIDUtil;
import com.privalio.sdk.baseutils.unique.UniqueUtil;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The application from the manifest sets up the HTTP client and the device id. */
@RunWith(RobolectricTestRunner.class)
public class AppApplicationTest {

    @Test
    public void startSetsUpTheBaseUrlAndFallsBackToItsOwnDeviceId() throws Exception {
        AppApplication app = (AppApplication) RuntimeEnvironment.getApplication();
        // The id service stand-in says "not supported": the app takes its own id.
        assertFalse(AppApplication.isSupportOaid());
        assertEquals("1008612", AppApplication.getErrorCode());
        String id = OAIDUtil.getOaid(app);
        assertFalse(id.isEmpty());
        assertEquals(UniqueUtil.getIMEI(app), id);

        // EasyHttp asks the server that shxurl names.
        ApiServer server = ApiServer.start(new File("stubs/api"), Uri.parse(app.getString(R.string.shxurl)).getPort());
        // A one-element array lets the anonymous callback store its result, since a captured local
        // variable must be effectively final.
        String[] answer = new String[1];
        try {
            EasyHttp.get("/app/v1/enjoy/userinfo?").params(Collections.singletonMap("device_id", "865166023456789"))
                    .cacheKey("AppApplicationTest").execute(new SimpleCallBack<String>() {
                        @Override
                        public void onSuccess(String s) {
                            answer[0] = s;
                        }

                        @Override
                        public void onError(ApiException e) {
                            answer[0] = "error " + e.getMessage();
                        }
                    });
            // Each round sleeps in real time so the HTTP threads can progress, then idles 20 ms of
            // looper time so callbacks posted to the main thread run. After 10,000 ms with no
            // answer, answer[0] stays null and the final check fails.
            for (long end = System.currentTimeMillis() + 10_000; answer[0] == null && System.currentTimeMillis() < end; ) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            }
        } finally {
            server.stop();
        }
        // The error path stores "error " plus the message, which has no id, so a failure message
        // shows what went wrong.
        assertTrue(answer[0], answer[0].contains("\"id\":1001"));
    }
}
