/*
 * Called from AppExceptionHandler.init when a crash file from an earlier run exists. It only logs
 * a start message and reads neither argument.
 */
package com.privalio.sdk.baseutils.track_app_log;

import android.content.Context;

import com.privalio.sdk.baseutils.log.Logs;

public class TrackingCrash {

    public static final String TAG = "TrackingCrash";

    public static void trackingCrashAPI(Context context,CatcherInfo catcherInfo){
        Logs.i("trackingCrashAPI start");
    }
}
