// Stand-in for RxEasyHttp's CacheMode (com.zhouyou.http.cache.model), which no package registry
// serves: only the mode this app uses.
package com.zhouyou.http.cache.model;

public enum CacheMode {
    /** Asks the network first and keeps each good answer; on a failure answers from that copy. */
    FIRSTREMOTE
}
