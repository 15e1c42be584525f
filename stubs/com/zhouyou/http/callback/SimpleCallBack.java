// Stand-in for RxEasyHttp's SimpleCallBack (com.zhouyou.http.callback), which no package registry
// serves: the answer of a request, on the main thread.
package com.zhouyou.http.callback;

import com.zhouyou.http.exception.ApiException;

/**
 * Lacks the onStart and onCompleted hooks that EasyHttp's callbacks have.
 */
public abstract class SimpleCallBack<T> {

    public abstract void onSuccess(T t);

    public abstract void onError(ApiException e);
}
