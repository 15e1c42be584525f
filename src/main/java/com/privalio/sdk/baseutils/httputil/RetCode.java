/*
 * Integer states that HttpBasicJson hands to HttpCallback.onResult.
 */
package com.privalio.sdk.baseutils.httputil;

public final class RetCode {
    public static final int SUCC = 0;
    public static final int FAIL = 1;
    public static final int TIMEOUT = 3;
}
