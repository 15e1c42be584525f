// Stand-in for the device-id SDK's JLibrary (com.bun.miitmdid.core), a phone makers' id service
// that can't be had here.
package com.bun.miitmdid.core;

import android.content.Context;

public class JLibrary {

    /** Prepares the SDK for the context; the stand-in has no native part to load. */
    public static void InitEntry(Context context) {
    }
}
