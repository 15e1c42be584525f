// Stand-in for the app's API server, which can't be had here: serves the video feed, the user
// info and the media files named in a data folder (catalogue.json and media/) on 127.0.0.1.
package com.lormetia.videosee.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * GET /app/v1/enjoy/video?sort=recommend|news&size=N: the next N videos in that order (each sort
 * goes on where its last answer stopped, round the catalogue); GET /app/v1/enjoy/userinfo?device_id=…:
 * the device's user, registered on its first ask; GET/HEAD /media/NAME, with Range. Answers code
 * 10000 with data, or 10001 with msg for a request it can't answer.
 */
public final class ApiServer {

    public static final int DEFAULT_PORT = 18080;
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d*)");

    private final File media;
    private final Map<String, List<JsonObject>> feeds = new HashMap<>();
    private final Map<String, Integer> cursors = new HashMap<>();
    private final Map<String, JsonObject> devices = new HashMap<>();
    private final JsonObject guest;
    private int nextUserId;
    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();

    /** Usage: ApiServer [data folder, default stubs/api] [port, default 18080]. */
    public static void main(String[] args) throws IOException {
        ApiServer server = start(new File(args.length > 0 ? args[0] : "stubs/api"),
                args.length > 1 ? Integer.parseInt(args[1]) : DEFAULT_PORT);
        System.out.println("ApiServer on " + server.getBaseUrl());
    }

    /** Serves the data folder on 127.0.0.1:port (0: a free port) until stop(). */
    public static ApiServer start(File dir, int port) throws IOException {
        return new ApiServer(dir, port);
    }

    private ApiServer(File dir, int port) throws IOException {
        media = new File(dir, "media");
        JsonObject catalogue;
        try (Reader in = new InputStreamReader(Files.newInputStream(new File(dir, "catalogue.json").toPath()), StandardCharsets.UTF_8)) {
            catalogue = JsonParser.parseReader(in).getAsJsonObject();
        }
        List<JsonObject> videos = new ArrayList<>();
        catalogue.getAsJsonArray("videos").forEach(v -> videos.add(v.getAsJsonObject()));
        List<JsonObject> recommend = new ArrayList<>(videos);
        recommend.sort(Comparator.comparingInt(v -> v.get("recommend").getAsInt()));
        List<JsonObject> news = new ArrayList<>(videos);
        news.sort(Comparator.comparing((JsonObject v) -> v.get("news").getAsString()).reversed());
        feeds.put("recommend", recommend);
        feeds.put("news", news);
        for (JsonElement d : catalogue.getAsJsonArray("devices")) {
            JsonObject device = d.getAsJsonObject();
            devices.put(device.get("device_id").getAsString(), device);
            nextUserId = Math.max(nextUserId, device.get("id").getAsInt() + 1);
        }
        guest = catalogue.getAsJsonObject("guest");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/app/v1/enjoy/video", ex -> answer(ex, video(query(ex))));
        server.createContext("/app/v1/enjoy/userinfo", ex -> answer(ex, userinfo(query(ex))));
        server.createContext("/media/", this::media);
        server.setExecutor(executor);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** http://127.0.0.1:PORT/ */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    private synchronized JsonObject video(Map<String, String> query) {
        List<JsonObject> feed = feeds.get(query.get("sort"));
        int size;
        try {
            size = Integer.parseInt(query.get("size"));
        } catch (NumberFormatException e) {
            size = 0;
        }
        if (feed == null || size <= 0) {
            return error("sort must be recommend or news, size a positive number");
        }
        JsonArray data = new JsonArray();
        int cursor = cursors.getOrDefault(query.get("sort"), 0);
        for (int i = 0; i < Math.min(size, feed.size()); i++, cursor = (cursor + 1) % feed.size()) {
            JsonObject v = feed.get(cursor), item = new JsonObject();
            item.add("id", v.get("id"));
            item.addProperty("avatar", mediaUrl(v.get("avatar")));
            item.add("nickname", v.get("nickname"));
            item.add("title", v.get("title"));
            item.add("like_count", v.get("like_count"));
            item.add("favorite_count", v.get("favorite_count"));
            item.addProperty("hd_url", mediaUrl(v.get("video")));
            item.addProperty("cover_url", mediaUrl(v.get("cover")));
            data.add(item);
        }
        cursors.put(query.get("sort"), cursor);
        return ok(data);
    }

    private synchronized JsonObject userinfo(Map<String, String> query) {
        String deviceId = query.get("device_id");
        if (deviceId == null || deviceId.isEmpty()) {
            return error("device_id is missing");
        }
        JsonObject device = devices.get(deviceId);
        if (device == null) {
            device = new JsonObject();
            device.addProperty("device_id", deviceId);
            device.addProperty("id", nextUserId);
            device.addProperty("nickname", String.format(guest.get("nickname").getAsString(), nextUserId++));
            device.add("avatar", guest.get("avatar"));
            devices.put(deviceId, device);
        }
        JsonObject data = new JsonObject();
        data.add("id", device.get("id"));
        data.add("nickname", device.get("nickname"));
        data.addProperty("avatar", mediaUrl(device.get("avatar")));
        return ok(data);
    }

    private String mediaUrl(JsonElement name) {
        return getBaseUrl() + "media/" + name.getAsString();
    }

    private static JsonObject ok(JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 10000);
        answer.add("data", data);
        return answer;
    }

    private static JsonObject error(String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 10001);
        answer.addProperty("msg", msg);
        return answer;
    }

    private static Map<String, String> query(HttpExchange ex) throws UnsupportedEncodingException {
        Map<String, String> query = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            query.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return query;
    }

    private static void answer(HttpExchange ex, JsonObject json) throws IOException {
        byte[] body = json.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    /** A media file, or the part of it from a Range "bytes=N-" or "bytes=N-M". */
    private void media(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/media/".length());
        File file = new File(media, name);
        if (name.contains("/") || !file.isFile()) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        byte[] bytes = Files.readAllBytes(file.toPath());
        int from = 0, to = bytes.length - 1, status = 200;
        String range = ex.getRequestHeaders().getFirst("Range");
        Matcher m = range == null ? null : RANGE.matcher(range);
        if (m != null && m.matches()) {
            from = Integer.parseInt(m.group(1));
            if (!m.group(2).isEmpty()) {
                to = Math.min(to, Integer.parseInt(m.group(2)));
            }
            if (from > to) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + bytes.length);
                ex.sendResponseHeaders(416, -1);
                ex.close();
                return;
            }
            status = 206;
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + bytes.length);
        }
        ex.getResponseHeaders().set("Content-Type", name.endsWith(".mp4") ? "video/mp4"
                : name.endsWith(".png") ? "image/png" : "application/octet-stream");
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        if ("HEAD".equals(ex.getRequestMethod())) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(to - from + 1));
            ex.sendResponseHeaders(status, -1);
        } else {
            ex.sendResponseHeaders(status, to - from + 1);
            ex.getResponseBody().write(bytes, from, to - from + 1);
        }
        ex.close();
    }
}
