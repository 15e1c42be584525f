// Stand-in for the device-id SDK's MdidSdkHelper (com.bun.miitmdid.core), a phone makers' id
// service that can't be had here.
package com.bun.miitmdid.core;

import android.content.Context;
import android.util.Log;

import com.bun.supplier.IIdentifierListener;

public class MdidSdkHelper {

    /** Same as MdidSdk.InitSdk; logs the result code when isLogOn. */
    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        int code = new MdidSdk().InitSdk(context, listener);
        if (isLogOn) {
            Log.d("MdidSdkHelper", "InitSdk: " + code);
        }
        return code;
    }
}
