package com.privalio.sdk.baseutils.permission;

/**
 * The user's answer to PermissionUtil.requestPermission.
 */
public interface IPermissionListener {
    /** Every requested permission was granted. */
    void onGranted(String[] grantedPermissions);

    /** At least one was refused; gives the refused ones. */
    void onDenied(String[] deniedPermissions);
}
