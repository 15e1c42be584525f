/*
 * Checks the SD card and data paths that SDCardUtils returns, with a trailing slash. It also
 * checks the sizes it computes from the StatFs figures registered on ShadowStatFs, and that the
 * sizes fall to 0 once external storage is not mounted.
 */
package com.privalio.sdk.baseutils.sdcard;

import static org.junit.Assert.*;

import android.app.Application;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class SDCardUtilsTest {

    @Test
    public void pathsAndFreeSpace() {
        Application app = RuntimeEnvironment.getApplication();
        // Mounted state is needed for the SD path and sizes to be reported.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String sd = SDCardUtils.getSDCardPath();
        assertEquals(Environment.getExternalStorageDirectory().getAbsolutePath() + "/", sd);
        assertEquals(app.getFilesDir().getAbsolutePath() + "/", SDCardUtils.getDataFilePath(app));

        // blocks of 4096 bytes
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 2048, 1024, 512);
        // The arguments are block count, free blocks and available blocks for the path.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 300, 104);
        // 2048 blocks × 4096 = 8 MiB, reported as 8; the 512 available blocks give 2 MiB, reported
        // as 2.
        assertEquals(8, SDCardUtils.getTotalExternalMemorySize());
        assertEquals(2, SDCardUtils.getSDCardFreeSize());
        // A path under the SD directory uses the SD figures, at 4 blocks fewer than available:
        // (512 − 4) × 4096. The files directory uses the data figures: (104 − 4) × 4096.
        assertEquals(508 * 4096L, SDCardUtils.getPathFreeSize(sd + "movies/a.mp4"));
        assertEquals(100 * 4096L, SDCardUtils.getPathFreeSize(app.getFilesDir().getPath()));

        // Once storage is removed, the card reads as disabled and both sizes as 0.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        assertFalse(SDCardUtils.isSDCardEnable());
        assertEquals(0, SDCardUtils.getSDCardFreeSize());
        assertEquals(0, SDCardUtils.getTotalExternalMemorySize());
    }
}
