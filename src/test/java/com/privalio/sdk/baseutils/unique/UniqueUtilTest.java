/*
 * Checks the order in which UniqueUtil.getIMEI picks a device id: the id stored in the file on the
 * SD card first, then the telephony device id, then Settings.Secure.ANDROID_ID. A newly found id
 * is written to that file. With the storage and phone permissions denied, the file is expected to
 * be neither read nor written.
 */
package com.privalio.sdk.baseutils.unique;

import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.privalio.sdk.baseutils.file.FileUtils;
import com.privalio.sdk.baseutils.md5.MD5Util;
import com.privalio.sdk.baseutils.sdcard.SDCardUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephonyManager;

@RunWith(RobolectricTestRunner.class)
public class UniqueUtilTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Built once from SDCardUtils.getSDCardPath(), so every call of idAtStart works on the same
     * file.
     */
    private final String path = SDCardUtils.getSDCardPath() + UniqueUtil.UUID_FILE;

    /** A new start: the id in the file (null: none) */
    private String idAtStart(String stored) {
        if (stored == null) new java.io.File(path).delete(); else FileUtils.writeFile(path, stored);
        // strImei is static and outlives each lookup, so it is reset first, as a new start would
        // find it.
        UniqueUtil.strImei = "";
        return UniqueUtil.getIMEI(app);
    }

    @Test
    public void storedIdThenImeiThenAndroidId() {
        ShadowTelephonyManager phone = shadowOf(app.getSystemService(TelephonyManager.class));
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE, READ_PHONE_STATE);
        phone.setDeviceId("867530912345678");
        assertEquals("867530912345678", idAtStart(null));
        assertEquals("867530912345678", FileUtils.readFile(path, "UTF-8").toString());
        // getMD5IMEI is expected to equal the lowercase MD5 of the same id.
        assertEquals(MD5Util.MD5LowerCase("867530912345678"), UniqueUtil.getMD5IMEI(app));
        assertEquals("stored-id", idAtStart("stored-id"));

        // no IMEI: the Android id
        phone.setDeviceId(null);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        assertEquals("a1b2c3d4", idAtStart(null));

        // without the permissions the file is neither read nor written
        shadowOf(app).denyPermissions(WRITE_EXTERNAL_STORAGE, READ_PHONE_STATE);
        phone.setDeviceId("867530912345678");
        // The device id is set again, yet ANDROID_ID is expected, and the stored file keeps its
        // old content.
        assertEquals("a1b2c3d4", idAtStart("stored-id"));
        assertEquals("stored-id", FileUtils.readFile(path, "UTF-8").toString());
    }
}
