/*
 * Static helpers that read and write typed values in one private preferences file named by
 * SETTING. Each put opens an editor on that file, stores one key and saves it with apply. Each get
 * reads one key and falls back to the caller's default. clearValue empties the file and isExist
 * tests for a key.
 */
package com.lormetia.nz.lib.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.privalio.sdk.baseutils.notproguard.NotProguard;

public class SharedPrefs_code implements NotProguard {

    /**
     * 全部设置
     */
    public final static String SETTING = "shx_prefs_colorapp";

    /**
     * Java picks the overload from the static type of value: putValue(ctx, "k", 5) stores an int,
     * while putValue(ctx, "k", 5L) stores a long.
     */
    public static void putValue(Context context,String preferencesName,int value){
        // Mode 0 is Context.MODE_PRIVATE; apply updates the in-memory copy at once and writes to
        // disk in the background.
        SharedPreferences.Editor editor = context.getSharedPreferences(SETTING,0).edit();
        editor.putInt(preferencesName,value);
        editor.apply();
    }
    public static void putValue(Context context,String preferencesName,long value){
        SharedPreferences.Editor editor = context.getSharedPreferences(SETTING,0).edit();
        editor.putLong(preferencesName,value);
        editor.apply();
    }
    public static void putValue(Context context,String preferencesName,boolean value){
        SharedPreferences.Editor editor = context.getSharedPreferences(SETTING,0).edit();
        editor.putBoolean(preferencesName,value);
        editor.apply();
    }
    public static void putValue(Context context,String preferencesName,String value){
        SharedPreferences.Editor editor = context.getSharedPreferences(SETTING,0).edit();
        editor.putString(preferencesName,value);
        editor.apply();
    }


    /**
     * The default's type also picks the getter: after putValue(ctx, "k", 5), getValue(ctx, "k",
     * 0L) calls getLong on a stored int and throws ClassCastException.
     */
    public static int getValue(Context context,String preferencesName,int defaulValue){
        SharedPreferences sp = context.getSharedPreferences(SETTING,0);
        return sp.getInt(preferencesName,defaulValue);
    }
    public static long getValue(Context context,String preferencesName,long defaulValue){
        SharedPreferences sp = context.getSharedPreferences(SETTING,0);
        return sp.getLong(preferencesName,defaulValue);
    }
    public static boolean getValue(Context context,String preferencesName,boolean defaulValue){
        SharedPreferences sp = context.getSharedPreferences(SETTING,0);
        return sp.getBoolean(preferencesName,defaulValue);
    }
    public static String getValue(Context context,String preferencesName,String defaulValue){
        SharedPreferences sp = context.getSharedPreferences(SETTING,0);
        return sp.getString(preferencesName,defaulValue);
    }

    /**
     * Removes every key in the file, including keys written by other code that uses the same
     * SETTING name.
     */
    public static void clearValue(Context context){
        SharedPreferences.Editor editor = context.getSharedPreferences(SETTING,0).edit();
        editor.clear().apply();
    }

    /**
     * True for a key of any stored type.
     */
    public static boolean isExist(Context context,String preferencesName){
        SharedPreferences sp = context.getSharedPreferences(SETTING,0);
        return sp.contains(preferencesName);
    }
}
