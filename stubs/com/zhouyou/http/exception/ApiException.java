// Stand-in for RxEasyHttp's ApiException (com.zhouyou.http.exception), which no package registry
// serves: a failed request.
package com.zhouyou.http.exception;

/**
 * Carries no error code, unlike EasyHttp's ApiException, which has getCode().
 */
public class ApiException extends Exception {

    public ApiException(String message, Throwable cause) {
        super(message, cause);
    }
}
