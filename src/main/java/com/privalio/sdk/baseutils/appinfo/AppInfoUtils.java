/*
 * Static helper that returns the package name reported by the given context. It keeps no state.
 */
package com.privalio.sdk.baseutils.appinfo;

import android.content.Context;

import com.privalio.sdk.baseutils.notproguard.NotProguard;

public class AppInfoUtils implements NotProguard {

    /**
     * 获取应用包名
     */
    public static String getPackageName(Context context) {
        return context.getPackageName();
    }
}
