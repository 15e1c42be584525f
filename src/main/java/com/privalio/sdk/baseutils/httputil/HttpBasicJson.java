/*
 * Sends HTTP GET requests with URL-encoded query parameters and POST requests with a JSON body
 * through OkHttp, each on a newly built client with a 5 s connect and 10 s read timeout,
 * optionally adding a "token" header. Every request is enqueued asynchronously with a retry
 * callback. GETs go through the three-argument sendRequest and RetryCallbackSimple, and POSTs
 * through the four-argument sendRequest and RetryCallback. Each callback re-enqueues the same
 * Request after a failed call or a non-2xx response, counting attempts in a static counter shared
 * by every in-flight request on its path, and finally reports a RetCode state to the HttpCallback.
 */
package com.privalio.sdk.baseutils.httputil;

import com.privalio.sdk.baseutils.log.Logs;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

public class HttpBasicJson {

    /**
     * Retry count for the POST path, read and written from OkHttp callback threads by every
     * RetryCallback; it returns to 0 after a success or after the final FAIL.
     */
    public static int retryCount = 0;
    /**
     * Matching counter for the GET path, used only by RetryCallbackSimple.
     */
    public static int retryCountSimple = 0;

    /**
     * Four-argument form used by the POST methods; enqueue returns at once and the result arrives
     * later on an OkHttp callback thread.
     */
    public static void sendRequest( OkHttpClient httpClient, Request httpRequest, HttpCallback resultCallback, String requestUrl ) {
        final RetryCallback retryCallback = new RetryCallback( resultCallback, httpClient, httpRequest, requestUrl );
        httpClient.newCall( httpRequest ).enqueue( retryCallback );
    }

    /**
     * Builds url?k1=v1&k2=v2 with keys and values URL-encoded as UTF-8, in the map's iteration
     * order; for example {q="a b", n=2} can give url?q=a+b&n=2. A null map adds no '?', an empty
     * map leaves a bare trailing '?', and a null value becomes the text "null".
     */
    public static void get( String url, HashMap<String, Object> params, final HttpCallback callback ) {
        String requestUrl = "";
        try {
            StringBuilder sbUrl = new StringBuilder();
            sbUrl.append( url );
            if ( null != params ) {
                sbUrl.append( "?" );
                for ( Iterator<Map.Entry<String, Object>> iterator = params.entrySet().iterator(); iterator.hasNext(); ) {
                    Map.Entry<String, Object> entry = iterator.next();
                    sbUrl.append( URLEncoder.encode( entry.getKey(), "utf-8" ) );
                    sbUrl.append( '=' );
                    sbUrl.append( URLEncoder.encode( String.valueOf( entry.getValue() ), "utf-8" ) );
                    if ( iterator.hasNext() ) sbUrl.append( '&' );
                }
            }
            requestUrl = sbUrl.toString();
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout( 5, TimeUnit.SECONDS )
                    .readTimeout( 10, TimeUnit.SECONDS )
                    .build();
            Request request = new Request.Builder()
                    .url( requestUrl )
                    .get()
                    .build();
            sendRequest( okHttpClient, request, callback );
        } catch ( Exception e ) {
            // Encoding errors and a URL rejected by Request.Builder end up here, so the callback
            // gets FAIL synchronously with the URL built so far, which is still empty if encoding
            // threw.
            e.printStackTrace();
            callback.onResult( RetCode.FAIL, "url req failed : " + requestUrl );
        }
    }

    /**
     * Same as get but adds the token as a "token" request header; the token overload of get
     * further down builds an identical request.
     */
    public static void getHeader( String url, String token, HashMap<String, Object> params, final HttpCallback callback ) {
        String requestUrl = "";
        try {
            StringBuilder sbUrl = new StringBuilder();
            sbUrl.append( url );
            if ( null != params ) {
                sbUrl.append( "?" );
                for ( Iterator<Map.Entry<String, Object>> iterator = params.entrySet().iterator(); iterator.hasNext(); ) {
                    Map.Entry<String, Object> entry = iterator.next();
                    sbUrl.append( URLEncoder.encode( entry.getKey(), "utf-8" ) );
                    sbUrl.append( '=' );
                    sbUrl.append( URLEncoder.encode( String.valueOf( entry.getValue() ), "utf-8" ) );
                    if ( iterator.hasNext() ) sbUrl.append( '&' );
                }
            }
            requestUrl = sbUrl.toString();
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout( 5, TimeUnit.SECONDS )
                    .readTimeout( 10, TimeUnit.SECONDS )
                    .build();
            Request request = new Request.Builder()
                    .url( requestUrl )
                    .addHeader( "token", token )
                    .get()
                    .build();
            sendRequest( okHttpClient, request, callback );
        } catch ( Exception e ) {
            e.printStackTrace();
            callback.onResult( RetCode.FAIL, "url req failed : " + requestUrl );
        }
    }

    public static void post( String requestUrl, String jsonobjString, final HttpCallback callback ) {
        OkHttpClient mOkHttpClient;
        // With logging switched on, the interceptor prints full request and response bodies;
        // otherwise the client has the same timeouts and no interceptor.
        if ( Logs.isShow ) {
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            logging.setLevel( HttpLoggingInterceptor.Level.BODY );
            mOkHttpClient = new OkHttpClient.Builder()
                    .connectTimeout( 5, TimeUnit.SECONDS )
                    .readTimeout( 10, TimeUnit.SECONDS )
                    .addInterceptor( logging )
                    .build();
        } else {
            mOkHttpClient = new OkHttpClient.Builder()
                    .connectTimeout( 5, TimeUnit.SECONDS )
                    .readTimeout( 10, TimeUnit.SECONDS )
                    .build();
        }
        // String.valueOf turns a null body into the text "null"; this line sits outside the try,
        // so an exception here goes to the caller rather than to the callback.
        RequestBody body = RequestBody.create( MediaType.parse( "application/json; charset=utf-8" ), String.valueOf( jsonobjString ) );

        try {
            Request request = new Request.Builder()
                    .url( requestUrl )
                    .post( body )
                    .build();
            // Passes requestUrl so RetryCallback can carry it into each re-enqueued attempt.
            sendRequest( mOkHttpClient, request, callback, requestUrl );
        } catch ( Exception e ) {
            e.printStackTrace();
            callback.onResult( RetCode.FAIL, "url req failed : " + requestUrl );
        }
    }

    /**
     * Same client and body handling as post; only the "token" header differs.
     */
    public static void postHeader( String requestUrl, String token, String jsonobjString, final HttpCallback callback ) {
        OkHttpClient mOkHttpClient;
        if ( Logs.isShow ) {
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            logging.setLevel( HttpLoggingInterceptor.Level.BODY );
            mOkHttpClient = new OkHttpClient.Builder()
                    .connectTimeout( 5, TimeUnit.SECONDS )
                    .readTimeout( 10, TimeUnit.SECONDS )
                    .addInterceptor( logging )
                    .build();
        } else {
            mOkHttpClient = new OkHttpClient.Builder()
                    .connectTimeout( 5, TimeUnit.SECONDS )
                    .readTimeout( 10, TimeUnit.SECONDS )
                    .build();
        }
        RequestBody body = RequestBody.create( MediaType.parse( "application/json; charset=utf-8" ), String.valueOf( jsonobjString ) );

        try {
            Request request = new Request.Builder()
                    .url( requestUrl )
                    .addHeader( "token", token )
                    .post( body )
                    .build();
            sendRequest( mOkHttpClient, request, callback, requestUrl );
        } catch ( Exception e ) {
            e.printStackTrace();
            callback.onResult( RetCode.FAIL, "url req failed : " + requestUrl );
        }
    }

    /**
     * Three-argument form used by the GET methods; pairs the request with RetryCallbackSimple and
     * its counter.
     */
    public static void sendRequest( OkHttpClient httpClient, Request httpRequest, HttpCallback resultCallback ) {
        final RetryCallbackSimple retryCallbackSimple = new RetryCallbackSimple( resultCallback, httpClient, httpRequest );
        httpClient.newCall( httpRequest ).enqueue( retryCallbackSimple );
    }

    /**
     * Token overload that builds the same query string and "token" header as getHeader.
     */
    public static void get( String url, String token, HashMap<String, Object> params, final HttpCallback callback ) {
        String requestUrl = "";
        try {
            StringBuilder sbUrl = new StringBuilder();
            sbUrl.append( url );
            if ( null != params ) {
                sbUrl.append( "?" );
                for ( Iterator<Map.Entry<String, Object>> iterator = params.entrySet().iterator(); iterator.hasNext(); ) {
                    Map.Entry<String, Object> entry = iterator.next();
                    sbUrl.append( URLEncoder.encode( entry.getKey(), "utf-8" ) );
                    sbUrl.append( '=' );
                    sbUrl.append( URLEncoder.encode( String.valueOf( entry.getValue() ), "utf-8" ) );
                    if ( iterator.hasNext() ) sbUrl.append( '&' );
                }
            }
            requestUrl = sbUrl.toString();
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout( 5, TimeUnit.SECONDS )
                    .readTimeout( 10, TimeUnit.SECONDS )
                    .build();
            Request request = new Request.Builder()
                    .url( requestUrl )
                    .addHeader( "token", token )
                    .get()
                    .build();
            sendRequest( okHttpClient, request, callback );
        } catch ( Exception e ) {
            e.printStackTrace();
            callback.onResult( RetCode.FAIL, "url req failed : " + requestUrl );
        }
    }

    /**
     * Re-enqueues the request on failure or unsuccessful response, up to three times, then answers
     * FAIL; the shared counter is reset once the limit is hit or a request succeeds.
     */
    private static final class RetryCallbackSimple implements Callback {

        private final HttpCallback resultCallback;
        private final OkHttpClient httpClient;
        private final Request httpRequest;

        public RetryCallbackSimple( HttpCallback resultCallback, OkHttpClient httpClient, Request httpRequest ) {
            this.resultCallback = resultCallback;
            this.httpClient = httpClient;
            this.httpRequest = httpRequest;
        }

        /**
         * A ConnectException is answered with TIMEOUT at once, without a retry and without
         * touching the counter; other IOExceptions, including a SocketTimeoutException from the 10
         * s read timeout, go through the retry count.
         */
        @Override
        public void onFailure( Call call, IOException e ) {
            if ( e instanceof java.net.ConnectException ) {
                resultCallback.onResult( RetCode.TIMEOUT, "http request timeout" );
                return;
            }

            // Starting from 0, failures raise the counter to 1, 2 and 3 with a re-enqueue each
            // time, and the fourth consecutive failure finds 3, resets it and answers FAIL, so a
            // request alone on this path gets at most four attempts.
            if ( retryCountSimple >= 3 ) {
                retryCountSimple = 0;
                resultCallback.onResult( RetCode.FAIL, "http request failed" );
                return;
            } else
                retryCountSimple++;

            // Re-enqueues the same Request on the same client with a new RetryCallbackSimple.
            sendRequest( httpClient, httpRequest, resultCallback );
        }

        @Override
        public void onResponse( Call call, Response response ) throws IOException {
            // Any 2xx status counts as success; the whole body is read into a string, which also
            // closes it, and handed on as the result.
            if ( response.isSuccessful() ) {
                String str = response.body().string();
                resultCallback.onResult( RetCode.SUCC, str );
                retryCountSimple = 0;
                return;
            } else {
                // The unsuccessful response is closed before the retry decision so its connection
                // is released; its status and body are dropped, and the caller only sees the
                // generic failure text.
                response.close();
                if ( retryCountSimple >= 3 ) {
                    retryCountSimple = 0;
                    resultCallback.onResult( RetCode.FAIL, "http request failed" );
                    return;
                } else
                    retryCountSimple++;

                sendRequest( httpClient, httpRequest, resultCallback );
            }
        }
    }

    /**
     * Same retry behaviour as {@link RetryCallbackSimple}, with its own shared counter.
     */
    private static final class RetryCallback implements Callback {

        private final HttpCallback resultCallback;
        private final OkHttpClient httpClient;
        private final Request httpRequest;
        private final String requestUrl;

        public RetryCallback( HttpCallback resultCallback, OkHttpClient httpClient, Request httpRequest, String requestUrl ) {
            this.resultCallback = resultCallback;
            this.httpClient = httpClient;
            this.httpRequest = httpRequest;
            this.requestUrl = requestUrl;
        }

        /**
         * Mirrors RetryCallbackSimple.onFailure but counts with retryCount and retries through the
         * four-argument sendRequest, so the callback type and URL carry over.
         */
        @Override
        public void onFailure( Call call, IOException e ) {
            if ( e instanceof java.net.ConnectException ) {
                resultCallback.onResult( RetCode.TIMEOUT, "http request timeout" );
                return;
            }

            if ( retryCount >= 3 ) {
                retryCount = 0;
                resultCallback.onResult( RetCode.FAIL, "http request failed" );
                return;
            } else
                retryCount++;

            sendRequest( httpClient, httpRequest, resultCallback, requestUrl );
        }

        @Override
        public void onResponse( Call call, Response response ) throws IOException {
            // Same 2xx handling as the GET path, with the counter reset after the callback.
            if ( response.isSuccessful() ) {
                String str = response.body().string();
                resultCallback.onResult( RetCode.SUCC, str );
                retryCount = 0;
                return;
            } else {
                // Closed for the same reason as in RetryCallbackSimple, before the retry decision.
                response.close();
                if ( retryCount >= 3 ) {
                    retryCount = 0;
                    resultCallback.onResult( RetCode.FAIL, "http request failed" );
                    return;
                } else
                    retryCount++;

                sendRequest( httpClient, httpRequest, resultCallback, requestUrl );
            }
        }
    }
}
