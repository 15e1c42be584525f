// Stand-in for the device-id SDK's MdidSdk (com.bun.miitmdid.core), a phone makers' id service
// that can't be had here: no device is supported.
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.supplier.IIdentifierListener;

public class MdidSdk {

    /** Result code: this device has no id service. */
    public static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;

    /**
     * Starts the id lookup. Returns a result code at once; the listener would get the ids later,
     * but with no supported device it is never called.
     */
    public int InitSdk(Context context, IIdentifierListener listener) {
        return INIT_ERROR_DEVICE_NOSUPPORT;
    }
}
