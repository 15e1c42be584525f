/*
 * Tests the JSON HTTP helper against an in-process HttpServer that records every request and
 * answers "pong". It replies 500 for /bad, and for /flaky until three requests have been recorded.
 * Callbacks feed a blocking queue so each test waits for an answer with a bounded poll. settle
 * waits until the static retry counters in HttpBasicJson return to 0, and setUp zeroes those
 * counters so no earlier test can leave them raised.
 */
package com.privalio.sdk.baseutils.httputil;

import static java.util.concurrent.TimeUnit.*;
import static org.junit.Assert.*;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;

@RunWith(RobolectricTestRunner.class)
public class HttpUtilJsonTest {
    /**
     * Created fresh for each test on a free loopback port and stopped in tearDown.
     */
    private HttpServer server;
    private String base;
    /** Each request as {method, uri, token header, body}. */
    private final List<String[]> requests = new CopyOnWriteArrayList<>();
    /**
     * Callbacks arrive on other threads, so a blocking queue is used; a poll that times out yields
     * null and fails the assertEquals.
     */
    private final BlockingQueue<String> answers = new LinkedBlockingQueue<>();
    private final IHttpCallBack callBack = new IHttpCallBack() {
        @Override public void onSuccess(String result) { answers.add("ok:" + result); }
        @Override public void onFail(String result) { answers.add("fail:" + result); }
    };

    @Before
    public void setUp() throws Exception {
        // These counters are static, so they are zeroed or one test's retries would change the
        // count seen by the next.
        HttpBasicJson.retryCount = HttpBasicJson.retryCountSimple = 0;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath();
            requests.add(new String[]{ex.getRequestMethod(), ex.getRequestURI().toString(),
                    ex.getRequestHeaders().getFirst("token"), new String(ex.getRequestBody().readAllBytes(), "UTF-8")});
            // && binds tighter than ||: /bad always fails, and /flaky fails while the list,
            // already including this request, has fewer than 3 entries. So requests 1 and 2 get
            // 500 and request 3 gets 200.
            boolean fail = path.equals("/bad") || path.equals("/flaky") && requests.size() < 3;
            // The length 4 is the byte count of "pong".
            ex.sendResponseHeaders(fail ? 500 : 200, 4);
            ex.getResponseBody().write("pong".getBytes());
            ex.close();
        });
        server.start();
        // No trailing slash here, so paths such as "/g" are added directly.
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void signedGetAndPostCarryTokenAndSign() throws Exception {
        HashMap<String, Object> map = new HashMap<>();
        map.put("b", "x y");
        map.put("a", 1);
        HttpUtilJson.getHeader(base + "/g", "tk", map, callBack, true, "pk");
        assertEquals("ok:pong", answers.poll(5, SECONDS));
        String[] get = requests.get(0);
        // Method and token header are joined so one assertion covers both.
        assertEquals("GET tk", get[0] + " " + get[2]);
        // sign = md5("a=1&b=x y&key=pk")
        assertTrue(get[1], get[1].startsWith("/g?") && get[1].contains("a=1") && get[1].contains("b=x+y")
                && get[1].contains("sign=16847f023182a5033b0a80ef9dbc8759"));

        HashMap<String, Object> body = new HashMap<>();
        body.put("n", 5);
        HttpUtilJson.postHeader(base + "/p", "tk2", body, callBack, "pk");
        assertEquals("ok:pong", answers.poll(5, SECONDS));
        String[] post = requests.get(1);
        // The POST body is JSON holding the map's entries plus a sign field.
        JSONObject json = JSON.parseObject(post[3]);
        assertEquals("POST tk2 5 1e7623bd9b5ba3968d3cd26f6fc9d143",
                post[0] + " " + post[2] + " " + json.getIntValue("n") + " " + json.getString("sign"));
    }

    /** Waits (bounded) for n requests and both retry counters back at 0; they are reset after the answer. */
    private void settle(int n) throws InterruptedException {
        // At most 100 rounds of 50 ms, about 5 s, and it never fails by itself; the assertions
        // after it report a timeout.
        for (int i = 0; i < 100 && (requests.size() < n || HttpBasicJson.retryCount + HttpBasicJson.retryCountSimple != 0); i++) {
            Thread.sleep(50);
        }
    }

    @Test
    public void retriesFailuresAndAnswersRefusedConnection() throws Exception {
        // two 500s, then success: one answer after the retries
        HttpUtilJson.get(base + "/flaky", new HashMap<String, Object>(), callBack, false);
        // The callback fires once, with the success of the third attempt, not once per try.
        assertEquals("ok:pong", answers.poll(5, SECONDS));
        settle(3);
        assertEquals(3, requests.size());
        assertEquals(0, HttpBasicJson.retryCountSimple);

        // failing every time: sent 1 + 3 times, then answered as failed with the counter reset
        requests.clear();
        // 500 every time, so this one exhausts its retries: 1 + 3 = 4 requests in all.
        HttpUtilJson.post(base + "/bad", new HashMap<String, Object>(), callBack, false, null);
        assertEquals("fail:http request failed", answers.poll(5, SECONDS));
        settle(4);
        assertEquals(4, requests.size());
        assertEquals(0, HttpBasicJson.retryCount);

        // Binding and then closing an ephemeral port on the server's address gives a port with no
        // listener, so the connection is refused.
        ServerSocket closed = new ServerSocket(0, 1, server.getAddress().getAddress());
        closed.close();
        HttpUtilJson.get("http://127.0.0.1:" + closed.getLocalPort() + "/x", new HashMap<String, Object>(), callBack, false);
        // A longer wait than the others, since this failure is reported with the timeout message.
        assertEquals("fail:http request timeout", answers.poll(10, SECONDS));
        HttpUtilJson.get("no url", new HashMap<String, Object>(), callBack, false);
        // A string that is not a URL fails at once, and the message quotes it with "?" appended.
        assertEquals("fail:url req failed : no url?", answers.poll(5, SECONDS));
    }
}
