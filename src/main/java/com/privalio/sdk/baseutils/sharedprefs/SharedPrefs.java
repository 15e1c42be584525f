package com.privalio.sdk.baseutils.sharedprefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.privalio.sdk.baseutils.notproguard.NotProguard;

/**
 *	(1).保存值
 *	SharedPrefs.putValue(MainActivity.this, "user_name", "张三");
 *
 *	(2)读取值
 *	String name = SharedPrefs.getValue(MainActivity.this, "user_name", "");
 */
public class SharedPrefs implements NotProguard {
    /**
     * All helpers share this single private preferences file, so keys from different callers can
     * collide.
     */
    public final static String SETTING = "privalio_prefs";
    public SharedPrefs() {
    }

    /**
     * 判断指定key是否存在
     * @param context
     * @param filePath
     * @return
     */
    public static boolean isExist(Context context , String filePath){
        SharedPreferences settings = context.getSharedPreferences(SETTING, Context.MODE_PRIVATE);
        return settings.contains(filePath);
    }

    /**
     * 清空数据
     * @param context
     */
    public static void clearValue(Context context){
        SharedPreferences settings = context.getSharedPreferences(SETTING, Context.MODE_PRIVATE);
        // apply() writes asynchronously. A read right after returns the cleared in-memory state,
        // but the disk write may not have finished.
        settings.edit().clear().apply();
    }

    /**
     * 保存String值
     * @param context
     * @param key
     * @param value
     */
    public static void putValue(Context context , String key, String value){
        SharedPreferences settings = context.getSharedPreferences(SETTING, Context.MODE_PRIVATE);
        // A key holds one type. Reading it back with a getValue overload of a different type
        // throws ClassCastException.
        settings.edit().putString(key , value).apply();
    }

    /**
     * 获取String值
     * @param context
     * @param key
     * @param defaultValue
     * @return
     */
    public static String getValue(Context context , String key, String defaultValue){
        SharedPreferences settings = context.getSharedPreferences(SETTING, Context.MODE_PRIVATE);
        return settings.getString(key , defaultValue);
    }

    /**
     * 保存Boolean值
     * @param context
     * @param key
     * @param value
     */
    public static void putValue(Context context , String key, boolean value){
        SharedPreferences settings = context.getSharedPreferences(SETTING, Context.MODE_PRIVATE);
        settings.edit().putBoolean(key , value).apply();
    }

    /**
     * 获取Boolean值
     * @param context
     * @param key
     * @param defaultValue
     * @return
     */
    public static boolean getValue(Context context , String key, boolean defaultValue){
        SharedPreferences settings = context.getSharedPreferences(SETTING,Context.MODE_PRIVATE);
        return settings.getBoolean(key , defaultValue);
    }

    /**
     * 保存Integer值
     * @param context
     * @param key
     * @param value
     */
    public static void putValue(Context context , String key, int value){
        SharedPreferences settings = context.getSharedPreferences(SETTING, Context.MODE_PRIVATE);
        settings.edit().putInt(key , value).apply();
    }

    /**
     * 获取Integer值
     * @param context
     * @param key
     * @param defaultValue
     * @return
     */
    public static int getValue(Context context , String key, int defaultValue){
        SharedPreferences settings = context.getSharedPreferences(SETTING, Context.MODE_PRIVATE);
        return settings.getInt(key , defaultValue);
    }
}
