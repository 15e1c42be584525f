package com.privalio.sdk.baseutils.log;

import android.util.Log;

import com.privalio.sdk.baseutils.notproguard.NotProguard;

/**
 * Prints to the Android log under the tag {@link #tag} (set by Logs.setLogTag).
 */
public class Logger implements NotProguard {

    /**
     * The tag is public and mutable; each print reads it at call time.
     */
    public static String tag = "Logs";

    /**
     * @param level 1..5 = verbose, debug, info, warn, error
     */
    public static void printCtrl(int level, String message) {
        switch (level) {
            case 1:
                Log.v(tag, message);
                break;
            case 2:
                Log.d(tag, message);
                break;
            case 3:
                Log.i(tag, message);
                break;
            case 4:
                Log.w(tag, message);
                break;
            // Any level outside 1..4, including 0 and 6, logs as an error.
            default:
                Log.e(tag, message);
                break;
        }
    }
}
