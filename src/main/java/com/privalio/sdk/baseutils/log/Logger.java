package com.privalio.sdk.baseutils.log;

import android.util.Log;

import com.privalio.sdk.baseutils.notproguard.NotProguard;

/**
 * Prints to the Android log under the tag {@link #a} (set by Logs.setLogTag).
 */
public class Logger implements NotProguard {

    public static String a = "Logs";

    /**
     * @param level 1..5 = verbose, debug, info, warn, error
     */
    public static void printCtrl(int level, String message) {
        switch (level) {
            case 1:
                Log.v(a, message);
                break;
            case 2:
                Log.d(a, message);
                break;
            case 3:
                Log.i(a, message);
                break;
            case 4:
                Log.w(a, message);
                break;
            default:
                Log.e(a, message);
                break;
        }
    }
}
