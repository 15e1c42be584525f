// Stand-in for RxEasyHttp's GsonDiskConverter (com.zhouyou.http.cache.converter), which no package
// registry serves: writes and reads cached answers as JSON with Gson.
package com.zhouyou.http.cache.converter;

import com.google.gson.Gson;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;

public class GsonDiskConverter {

    private final Gson gson = new Gson();

    /** Reads a value of the type from the stream, or null when it can't. */
    public <T> T load(InputStream source, Type type) {
        try (Reader reader = new InputStreamReader(source, StandardCharsets.UTF_8)) {
            return gson.fromJson(reader, type);
        } catch (Exception e) {
            return null;
        }
    }

    /** Writes the value to the stream; false when it can't. */
    public boolean writer(OutputStream sink, Object data) {
        try (Writer writer = new OutputStreamWriter(sink, StandardCharsets.UTF_8)) {
            gson.toJson(data, writer);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
