package com.lormetia.nz.lib.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Gson 解析
 */
public class GsonUtils {

    /**
     * One shared instance; Gson is thread-safe.
     */
    private static final Gson GSON = new Gson();

    /**
     * Maps a JSON text to the given type, e.g. {@code fromLocalJson(data, UserBean.class)}.
     */
    public static <T> T fromLocalJson(String json, Type type) {
        // A null or empty json gives null.
        return GSON.fromJson(json, type);
    }
}
