package com.privalio.sdk.baseutils.net;

/**
 * Receives the cellular signal level, 0 to 5, that NetworkUtil.listenSignalChanged computes on
 * each update.
 */
public interface IPhoneStateListener {
    void onSignalChanged(int level);
}
