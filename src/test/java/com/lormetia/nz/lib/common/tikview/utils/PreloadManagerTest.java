/*
 * Runs a local HTTP origin on the loopback address that serves one fixed pseudo-random video at
 * any path and honours byte ranges. Each request is logged as "path range". The tests check
 * PreloadManager through this log: preloads run in queue order, playback goes through a local
 * proxy and then from a file, and removing a task stops it. Every handler writes the first part of
 * its range and then waits on the gate latch, which only stopOrigin opens. For /slow.mp4 that wait
 * happens after 64 KB, which lets a test keep a download in progress. The await helper polls the
 * log, because the origin runs on its own threads.
 */
package com.lormetia.nz.lib.common.tikview.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreloadManagerTest {
    /**
     * 768 KB is 786432 bytes. A preload asks only for bytes 0-524287 (512 KB), which leaves a
     * 262144-byte tail for playback to fetch.
     */
    private final byte[] video = new byte[768 * 1024];
    /**
     * Synchronized because handler threads append while the test thread reads. A request without a
     * Range header is logged with "null".
     */
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    /**
     * Opened only in stopOrigin. Until then every handler pauses after its first write.
     */
    private final CountDownLatch gate = new CountDownLatch(1);
    private HttpServer server;
    private String base;

    @Before
    public void startOrigin() throws IOException {
        // A fixed seed gives the same content on every run.
        new Random(7).nextBytes(video);
        // Port 0 lets the system pick a free port; base is built from the port actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Serves `video` at any path, honouring Range; /slow.mp4 stalls after its first 64 KB.
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String range = exchange.getRequestHeaders().getFirst("Range");
            requests.add(path + " " + range);
            int from = 0;
            int to = video.length - 1;
            // Parses "bytes=start-end" with an optional end. Example: "bytes=524288-" gives from
            // 524288 and to 786431, so 262144 bytes are sent.
            Matcher m = range == null ? null : Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(range);
            if (m != null && m.matches()) {
                from = Integer.parseInt(m.group(1));
                to = m.group(2).isEmpty() ? to : Math.min(to, Integer.parseInt(m.group(2)));
                exchange.getResponseHeaders().add("Content-Range", "bytes " + from + "-" + to + "/" + video.length);
            }
            // 206 whenever a Range header was sent, otherwise 200. The declared length always
            // matches the from..to span.
            exchange.sendResponseHeaders(m != null ? 206 : 200, to + 1 - from);
            try (OutputStream out = exchange.getResponseBody()) {
                // The whole span is written at once, except for /slow.mp4, which sends only 65536
                // bytes before waiting.
                int head = path.equals("/slow.mp4") ? 64 * 1024 : to + 1 - from;
                out.write(video, from, head);
                out.flush();
                // A full response has a zero-byte remainder, but its exchange still stays open
                // until the gate opens or the 10-second wait runs out.
                gate.await(10, TimeUnit.SECONDS);
                out.write(video, from + head, to + 1 - from - head);
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
        });
        // A cached pool gives each request its own thread, so a stalled handler does not hold up
        // the next request.
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopOrigin() {
        // Releases stalled handlers before stop(0) shuts the server down.
        gate.countDown();
        server.stop(0);
    }

    @Test
    public void playingContinuesFromThePreloadedStart() throws Exception {
        PreloadManager manager = PreloadManager.getInstance(RuntimeEnvironment.getApplication());
        String url = base + "/a.mp4";
        // Before any preload, the play URL already points at a proxy on the loopback address
        // rather than at the origin.
        assertTrue(manager.getPlayUrl(url).startsWith("http://127.0.0.1:"));
        manager.addPreloadTask(url);
        // Tasks run one by one: when the next one reaches the origin, the first has finished.
        manager.addPreloadTask(base + "/b.mp4");
        // Waiting for b's request and then checking that a's came first shows that the queue runs
        // tasks in order.
        await(() -> requests.contains("/b.mp4 bytes=0-524287"));
        assertEquals("/a.mp4 bytes=0-524287", requests.get(0));

        // Played through the proxy: the start comes from the cache, only the rest from the origin.
        String playUrl = manager.getPlayUrl(url);
        assertTrue(playUrl.startsWith("http://127.0.0.1:"));
        assertArrayEquals(video, read(playUrl));
        // The proxy asked the origin only for the open-ended tail after the 524288 preloaded
        // bytes.
        assertEquals("/a.mp4 bytes=524288-", requests.get(requests.size() - 1));

        // Now complete, it plays from its file, and is not preloaded again.
        playUrl = manager.getPlayUrl(url);
        assertTrue(playUrl, playUrl.startsWith("file:"));
        assertArrayEquals(video, read(playUrl));
        // Only c's preload may add a request after this point. Adding a again must not reach the
        // origin, hence count + 1.
        int count = requests.size();
        manager.addPreloadTask(url);
        manager.addPreloadTask(base + "/c.mp4");
        await(() -> requests.contains("/c.mp4 bytes=0-524287"));
        assertEquals(count + 1, requests.size());
    }

    @Test
    public void removedTasksStop() throws Exception {
        PreloadManager manager = PreloadManager.getInstance(RuntimeEnvironment.getApplication());
        manager.addPreloadTask(base + "/slow.mp4");
        manager.addPreloadTask(base + "/queued.mp4");
        manager.addPreloadTask(base + "/next.mp4");
        // The queued task is removed before it can start.
        manager.removePreloadTask(base + "/queued.mp4");
        await(() -> requests.contains("/slow.mp4 bytes=0-524287"));
        // The running task stops while its origin still stalls, and the removed queued one never runs.
        manager.removePreloadTask(base + "/slow.mp4");
        await(() -> requests.contains("/next.mp4 bytes=0-524287"));
        // The gate is still closed, so slow.mp4 never finished. The next task could only start
        // because removing slow.mp4 stopped it.
        assertEquals(1, gate.getCount());
        // The request log is the failure message, so a failing run shows what reached the origin.
        assertFalse(requests.toString(), requests.contains("/queued.mp4 bytes=0-524287"));
    }

    /**
     * Reads a stream to its end. Works for both the proxy's http URLs and file: URLs.
     */
    private static byte[] read(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    /**
     * Polls every 20 ms and fails with "timed out" once five seconds have passed.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(20);
        }
    }
}
