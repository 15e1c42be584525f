/*
 * Receives a RetCode state with the response body or an error message.
 */
package com.privalio.sdk.baseutils.httputil;

public interface HttpCallback {
    void onResult( int state, String result );
}
