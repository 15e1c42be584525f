// Stands in for AndroidVideoCache's HttpProxyCacheServer, which no package registry serves: a local
// proxy on 127.0.0.1 that streams a video from its origin and keeps what it read in a cache file.
package com.danikula.videocache;

import android.content.Context;
import android.net.Uri;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Proxy URLs look like http://127.0.0.1:port/(encoded url). A video read from its start is kept in
 * cacheDir/video-cache/(md5 of url).download, and renamed to (md5 of url) once complete; a
 * complete one is then played from its file. A Range request (bytes=a- or bytes=a-b) is honoured.
 */
public class HttpProxyCacheServer {
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d*)");

    private final File mRoot;
    private final ServerSocket mServerSocket;
    private final ExecutorService mPool = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "video-cache");
        thread.setDaemon(true);
        return thread;
    });

    /**
     * Applies no size limit to video-cache; the library's default Builder keeps its cache within
     * 512 MB, dropping the least recently used files.
     */
    public HttpProxyCacheServer(Context context) {
        mRoot = new File(context.getCacheDir(), "video-cache");
        try {
            mServerSocket = new ServerSocket(0, 8, InetAddress.getByName("127.0.0.1"));
        } catch (IOException e) {
            throw new IllegalStateException("video cache proxy did not start", e);
        }
        mPool.execute(() -> {
            while (true) {
                try {
                    Socket socket = mServerSocket.accept();
                    mPool.execute(() -> serve(socket));
                } catch (IOException e) {
                    return;
                }
            }
        });
    }

    /**
     * The URL to play: the cached file when the video is complete, else the proxy URL.
     */
    public String getProxyUrl(String url) {
        if (isCached(url)) {
            return Uri.fromFile(file(url, "")).toString();
        }
        try {
            return "http://127.0.0.1:" + mServerSocket.getLocalPort() + "/" + URLEncoder.encode(url, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public boolean isCached(String url) {
        return file(url, "").exists();
    }

    /**
     * Names the file by the MD5 of the URL alone; AndroidVideoCache's default Md5FileNameGenerator
     * adds the URL's file extension after the hash.
     */
    private File file(String url, String suffix) {
        try {
            StringBuilder name = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(url.getBytes(StandardCharsets.UTF_8))) {
                name.append(String.format("%02x", b));
            }
            return new File(mRoot, name + suffix);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private void serve(Socket socket) {
        HttpURLConnection origin = null;
        try (Socket s = socket) {
            BufferedReader reader = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.ISO_8859_1));
            String[] request = reader.readLine().split(" ");
            String url = URLDecoder.decode(request[1].substring(1), "UTF-8");
            Matcher range = null;
            for (String line = reader.readLine(); line != null && !line.isEmpty(); line = reader.readLine()) {
                if (line.toLowerCase().startsWith("range:")) {
                    range = RANGE.matcher(line.substring(6).trim());
                }
            }
            boolean ranged = range != null && range.matches();
            long start = ranged ? Long.parseLong(range.group(1)) : 0;
            long end = ranged && !range.group(2).isEmpty() ? Long.parseLong(range.group(2)) : -1;
            OutputStream out = new BufferedOutputStream(s.getOutputStream());
            File done = file(url, "");
            if (done.exists()) {
                long total = done.length();
                long last = end >= 0 ? Math.min(end, total - 1) : total - 1;
                writeHeaders(out, ranged, start, last, total, URLConnection.guessContentTypeFromName(url));
                copyFile(done, start, last + 1, out);
                out.flush();
                return;
            }
            // Bytes before `from` come from the partial file, the rest from the origin.
            File part = file(url, ".download");
            long from = Math.max(start, part.length());
            if (end >= 0 && from > end) {
                from = start;
            }
            origin = (HttpURLConnection) new URL(url).openConnection();
            if (from > 0 || end >= 0) {
                origin.setRequestProperty("Range", "bytes=" + from + "-" + (end >= 0 ? end : ""));
            }
            int code = origin.getResponseCode();
            if (code != 200 && code != 206) {
                out.write(("HTTP/1.1 " + code + " Error\r\nContent-Length: 0\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
                out.flush();
                return;
            }
            String contentRange = origin.getHeaderField("Content-Range");
            long total = code == 206 && contentRange != null && !contentRange.endsWith("*")
                    ? Long.parseLong(contentRange.substring(contentRange.lastIndexOf('/') + 1))
                    : code == 206 ? -1 : origin.getContentLengthLong();
            long last = end >= 0 ? (total >= 0 ? Math.min(end, total - 1) : end) : total - 1;
            writeHeaders(out, ranged, start, last, total, origin.getContentType());
            copyFile(part, start, from, out);
            InputStream in = origin.getInputStream();
            if (code == 200) {
                // The origin ignored the range: skip to `from`.
                for (long skip = from; skip > 0; ) {
                    long n = in.skip(skip);
                    if (n <= 0) {
                        return;
                    }
                    skip -= n;
                }
            }
            byte[] buffer = new byte[64 * 1024];
            long pos = from;
            while (last < 0 || pos <= last) {
                int n = in.read(buffer, 0, last < 0 ? buffer.length : (int) Math.min(buffer.length, last + 1 - pos));
                if (n < 0) {
                    break;
                }
                append(part, done, pos, buffer, n, total);
                out.write(buffer, 0, n);
                out.flush();
                pos += n;
            }
            out.flush();
        } catch (IOException | RuntimeException e) {
            // The player went away or the origin failed: the connection just ends.
        } finally {
            if (origin != null) {
                origin.disconnect();
            }
        }
    }

    private static void writeHeaders(OutputStream out, boolean ranged, long start, long last, long total,
                                     String type) throws IOException {
        StringBuilder head = new StringBuilder(ranged ? "HTTP/1.1 206 Partial Content\r\n" : "HTTP/1.1 200 OK\r\n");
        head.append("Accept-Ranges: bytes\r\nConnection: close\r\nContent-Type: ")
                .append(type != null ? type : "video/mp4").append("\r\n");
        if (last >= 0) {
            head.append("Content-Length: ").append(last + 1 - start).append("\r\n");
            if (ranged) {
                head.append("Content-Range: bytes ").append(start).append('-').append(last).append('/')
                        .append(total >= 0 ? String.valueOf(total) : "*").append("\r\n");
            }
        }
        out.write(head.append("\r\n").toString().getBytes(StandardCharsets.ISO_8859_1));
    }

    private static void copyFile(File file, long from, long to, OutputStream out) throws IOException {
        if (from >= to) {
            return;
        }
        try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
            raf.seek(from);
            byte[] buffer = new byte[64 * 1024];
            for (long left = to - from; left > 0; ) {
                int n = raf.read(buffer, 0, (int) Math.min(buffer.length, left));
                if (n < 0) {
                    throw new IOException("cache file shrank");
                }
                out.write(buffer, 0, n);
                left -= n;
            }
        }
    }

    /**
     * Appends bytes read at pos when they continue the partial file, and completes it at total.
     */
    private synchronized void append(File part, File done, long pos, byte[] b, int n, long total) throws IOException {
        if (part.length() != pos) {
            return;
        }
        mRoot.mkdirs();
        try (FileOutputStream out = new FileOutputStream(part, true)) {
            out.write(b, 0, n);
        }
        if (pos + n == total) {
            part.renameTo(done);
        }
    }
}
