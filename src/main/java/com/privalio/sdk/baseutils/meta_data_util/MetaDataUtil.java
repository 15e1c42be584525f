/*
 * Reads typed values from the manifest's meta-data: getMetaDataIdFromAct reads the calling
 * activity's entry, and every other method reads the application entry. Each method asks the
 * PackageManager for the info with GET_META_DATA and reads one key from its Bundle. It keeps its
 * starting value (0, false or the empty string) when the lookup throws NameNotFoundException or no
 * meta-data Bundle exists. A stored value equal to that default can't be told apart from a failed
 * lookup.
 */
package com.privalio.sdk.baseutils.meta_data_util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.privalio.sdk.baseutils.notproguard.NotProguard;

/**
 * 获取 Metadata.name前面的android:name=""
 * <p>
 * 还可以  从 其他module读取metaData
 */


public class MetaDataUtil implements NotProguard {

    /**
     * 返回自定义的string类数据
     */
    public static String getStringMetaData(Context context, String name) {
        // Starts as an empty string, so that is the result when the package lookup fails or the
        // app has no meta-data; a missing key yields Bundle.getString's result.
        String meta = "";
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            if (bundle != null) meta = bundle.getString(name);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return meta;
    }


    /**
     * 读取 自定义的 整形数据 未找到时 ，返回0
     */
    public static int getIntMetaDataFrom(Context context, String name) {
        int id = 0;
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = ai.metaData;
            // Bundle.getInt yields 0 both for an absent key and for a value of another type, such
            // as a string.
            if (metaData != null) id = metaData.getInt(name);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return id;
    }


    /**
     * 从Activity的Metadata里面读取整形
     */
    public static int getMetaDataIdFromAct(Activity act, String name) {
        int id = 0;
        try {
            // getComponentName selects this activity's own manifest entry, so application-level
            // meta-data is not seen here.
            ActivityInfo ai = act.getPackageManager().getActivityInfo(act.getComponentName(), PackageManager.GET_META_DATA);
            Bundle metaData = ai.metaData;
            if (metaData != null) id = metaData.getInt(name);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return id;
    }


    /**
     * 从 清单文件 metadata 读取 long
     */
    public static long getLongMetaDataFrom(Context context, String name) {
        long id = 0;
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = ai.metaData;
            // Bundle.getLong returns 0 for a value stored as another type, such as an Integer, not
            // only for an absent key.
            if (metaData != null) id = metaData.getLong(name);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return id;
    }


    /**
     * 从 清单文件 metadata 读取 double
     */
    public static double getDoubleMetaDataFrom(Context context, String name) {
        double id = 0;
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = ai.metaData;
            // Likewise, getDouble returns 0 when the stored value is of another type, for example
            // a Float.
            if (metaData != null) id = metaData.getDouble(name);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return id;
    }


    /**
     * 从 清单文件 metadata 读取 float
     */
    public static float getFloatMetaDataFrom(Context context, String name) {
        float id = 0;
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = ai.metaData;
            // getFloat returns 0 for an absent key or for a value of another type.
            if (metaData != null) id = metaData.getFloat(name);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return id;
    }


    /**
     * 从 清单文件 metadata 读取 boolean
     */
    public static boolean getBooleanMetaDataFrom(Context context, String name) {
        boolean id = false;
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = ai.metaData;
            // getBoolean returns false for an absent key, the same result as a failed lookup.
            if (metaData != null) id = metaData.getBoolean(name);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return id;
    }


}
