/*
 * Wraps the HttpBasicJson calls for callers that want success and failure callbacks. Each method
 * can first sign the parameter map by adding a "sign" entry, then sends the map as a query string
 * for GET or as a fastjson JSON object body for POST. The HttpCallback state is translated so that
 * only RetCode.SUCC reaches onSuccess, while FAIL and TIMEOUT both go to onFail with the message
 * text. Signing happens before the map is sent, so the signature travels with the parameters, and
 * it writes into the caller's own map.
 */
package com.privalio.sdk.baseutils.httputil;

import com.alibaba.fastjson.JSONObject;
import com.privalio.sdk.baseutils.log.Logs;
import com.privalio.sdk.baseutils.md5.MD5Util;
import com.privalio.sdk.baseutils.notproguard.NotProguard;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class HttpUtilJson implements NotProguard {
    public static final String PRIKEY="YOUR_PRIVATE_KEY";
    public static final String MD5="md5";
    public static final String KEY_SIGN = "sign";
    public static final String KEY_SIGN_TYPE = "signType";
    /**
     * With needSign, a null map fails in signByPrikey before any request is made; without it, a
     * null map sends the bare URL.
     */
    public static void get(String url, HashMap<String, Object> map, final IHttpCallBack callBack, final boolean needSign, final String priKey){
        Logs.d("http requst get");
        if (needSign){
            // The digest covers the map as it is before this put; an existing "sign" entry would
            // be included in the digest and then overwritten.
            map.put(KEY_SIGN, signByPrikey(map,priKey));
        }
        HttpBasicJson.get(url, map, new HttpCallback() {
            @Override
            public void onResult(int state, String result) {
                if (state==RetCode.SUCC){
                    Logs.d("http requst get success");
                    callBack.onSuccess(result);
                }else{
                    Logs.d("http requst get fail");
                    callBack.onFail(result);
                }
            }
        });
    }
    public static void getHeader(String url,String token, HashMap<String, Object> map, final IHttpCallBack callBack, final boolean needSign, final String priKey){
        Logs.d("http requst get");
        if (needSign){
            map.put(KEY_SIGN, signByPrikey(map,priKey));
        }
        HttpBasicJson.getHeader(url,token, map, new HttpCallback() {
            @Override
            public void onResult(int state, String result) {
                if (state==RetCode.SUCC){
                    Logs.d("http requst get success");
                    callBack.onSuccess(result);
                }else{
                    Logs.d("http requst get fail");
                    callBack.onFail(result);
                }
            }
        });
    }
    public static void post(String url,HashMap<String, Object> map, final IHttpCallBack callBack, final boolean needSign, final String priKey){
        if (needSign){
            map.put(KEY_SIGN, signByPrikey(map,priKey));
        }
        // Serialized after signing, so the JSON body holds the sign field next to the original
        // keys.
        JSONObject jsonObject = new JSONObject(map);
        HttpBasicJson.post(url, jsonObject.toString(), new HttpCallback() {
            @Override
            public void onResult(int state, String result) {
                if (state==RetCode.SUCC){
                    Logs.d("http requst post success");
                    callBack.onSuccess(result);
                }else{
                    Logs.d("http requst post fail");
                    callBack.onFail(result);
                }
            }
        });
    }
    public static void postHeader(String url,String token, HashMap<String, Object> map, final IHttpCallBack callBack, final boolean needSign, final String priKey){
        if (needSign){
            map.put(KEY_SIGN, signByPrikey(map,priKey));
        }
        JSONObject jsonObject = new JSONObject(map);
        String mapStr = jsonObject.toString();
        Logs.d("http requst");

        HttpBasicJson.postHeader(url,token, mapStr, new HttpCallback() {
            @Override
            public void onResult(int state, String result) {
                if (state==RetCode.SUCC){
                    Logs.d("http requst post success");
                    callBack.onSuccess(result);
                }else{
                    Logs.d("http requst post fail");
                    callBack.onFail(result);
                }
            }
        });
    }

    // MD5 over the key-sorted "k=v&" pairs followed by "key=<private key>"
    public static String sign(HashMap<String, Object> map){
        // Keys sort in String natural order, which is case-sensitive, so "B" comes before "a";
        // values are joined through string concatenation, so null appears as "null".
        List<String> list = new ArrayList<>(map.keySet());
        Collections.sort(list);
        StringBuffer sb = new StringBuffer();
        for (String key : list) {
            sb.append(key + "=" + map.get(key) + "&");
        }
        sb.append("key=" + PRIKEY);
        return MD5Util.MD5LowerCase(sb.toString());
    }
    /**
     * Same digest text as sign but with the caller's key; for example {b=2, a=1} with priKey k
     * hashes a=1&b=2&key=k and returns what MD5Util.MD5LowerCase gives for it.
     */
    public static String signByPrikey(HashMap<String, Object> map,String priKey){
        List<String> list = new ArrayList<>(map.keySet());
        Collections.sort(list);
        StringBuffer sb = new StringBuffer();
        for (String key : list) {
            sb.append(key + "=" + map.get(key) + "&");
        }
        sb.append("key=" + priKey);
        return MD5Util.MD5LowerCase(sb.toString());
    }
    /**
     * Sends the token header through HttpBasicJson's token overload of get; otherwise it matches
     * getHeader.
     */
    public static void get(String url, String token,HashMap<String, Object> map, final IHttpCallBack callBack, final boolean needSign, final String priKey){
        Logs.d("http requst get");
        if (needSign){
            map.put(KEY_SIGN, signByPrikey(map,priKey));
        }
        HttpBasicJson.get(url, token,map, new HttpCallback() {
            @Override
            public void onResult(int state, String result) {
                if (state==RetCode.SUCC){
                    Logs.d("http requst get success");
                    callBack.onSuccess(result);
                }else{
                    Logs.d("http requst get fail");
                    callBack.onFail(result);
                }
            }
        });
    }
    /**
     * Always signs with priKey, and unlike the needSign overloads it logs nothing about the
     * outcome.
     */
    public static void post(String url,HashMap<String, Object> map, final IHttpCallBack callBack, final String priKey){
        map.put(KEY_SIGN, signByPrikey(map,priKey));
        JSONObject jsonObject = new JSONObject(map);
        HttpBasicJson.post(url, jsonObject.toString(), new HttpCallback() {
            @Override
            public void onResult(int state, String result) {
                if (state==RetCode.SUCC){
                    callBack.onSuccess(result);
                }else{
                    callBack.onFail(result);
                }
            }
        });
    }
    public static void postHeader(String url,String token, HashMap<String, Object> map, final IHttpCallBack callBack, final String priKey){
        map.put(KEY_SIGN, signByPrikey(map,priKey));
        JSONObject jsonObject = new JSONObject(map);
        HttpBasicJson.postHeader(url,token, jsonObject.toString(), new HttpCallback() {
            @Override
            public void onResult(int state, String result) {
                if (state==RetCode.SUCC){
                    callBack.onSuccess(result);
                }else{
                    callBack.onFail(result);
                }
            }
        });
    }
    /**
     * When asked to sign, it uses sign with the class constant PRIKEY instead of a key from the
     * caller.
     */
    public static void get(String url, HashMap<String, Object> map, final IHttpCallBack callBack, final boolean needSign){
        Logs.d("http requst get");
        if (needSign){
            map.put(KEY_SIGN, sign(map));
        }
        HttpBasicJson.get(url, map, new HttpCallback() {
            @Override
            public void onResult(int state, String result) {
                if (state==RetCode.SUCC){
                    Logs.d("http requst get success");
                    callBack.onSuccess(result);
                }else{
                    Logs.d("http requst get fail");
                    callBack.onFail(result);
                }
            }
        });
    }
}
