/*
 * Caller-facing result: onSuccess gets the response body, onFail the failure text.
 */
package com.privalio.sdk.baseutils.httputil;

public interface IHttpCallBack {
    void onSuccess(String result);
    void onFail(String result);
}
