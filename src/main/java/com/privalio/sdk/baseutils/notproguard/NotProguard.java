package com.privalio.sdk.baseutils.notproguard;

/**
 * Marker for classes whose names must survive obfuscation.
 */
public interface NotProguard {
}
