/*
 * Checks signature lookup against Robolectric's package manager for the app's own package. With
 * its signatures cleared, every lookup is expected to give null, also for an empty or unknown
 * package name; with one signature set, getSignature is expected to give a fixed 32-character
 * lowercase hex string.
 */
package com.privalio.sdk.baseutils.sign;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ApkSignUtilsTest {

    @Test
    public void signatureMd5OfOwnPackage() {
        Application app = RuntimeEnvironment.getApplication();
        // The PackageInfo returned here is the one the shadow package manager serves, so assigning
        // its signatures field changes what ApkSignUtils reads afterwards.
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.signatures = null;
        assertNull(ApkSignUtils.getSignature(app));
        assertNull(ApkSignUtils.getRawSignature(app, ""));
        assertNull(ApkSignUtils.getRawSignature(app, "no.such.app"));

        info.signatures = new Signature[]{new Signature(new byte[]{1, 2, (byte) 0xff})};
        assertEquals("4f989b1ac8e4fab115696571104cfb67", ApkSignUtils.getSignature(app));
    }
}
