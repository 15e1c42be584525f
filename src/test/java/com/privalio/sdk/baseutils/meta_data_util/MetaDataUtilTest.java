/*
 * Checks that MetaDataUtil reads typed values from the application's meta-data bundle, taken from
 * the package manager. A missing key, or a key stored under another type, reads as 0.
 */
package com.privalio.sdk.baseutils.meta_data_util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MetaDataUtilTest {

    @Test
    public void readsApplicationMetaData() {
        Application app = RuntimeEnvironment.getApplication();
        // Before any bundle is set, the lookup still returns 0 and does not fail.
        assertEquals(0, MetaDataUtil.getIntMetaDataFrom(app, "APP_ID")); // the app declares none
        Bundle meta = new Bundle();
        meta.putString("CHANNEL", "store");
        meta.putInt("APP_ID", 42);
        meta.putBoolean("DEBUG", true);
        // Replaces the bundle in the package info that the shadow package manager returns, so
        // every later lookup by MetaDataUtil sees these three entries.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = meta;

        assertEquals("store", MetaDataUtil.getStringMetaData(app, "CHANNEL"));
        assertEquals(42, MetaDataUtil.getIntMetaDataFrom(app, "APP_ID"));
        assertTrue(MetaDataUtil.getBooleanMetaDataFrom(app, "DEBUG"));
        // absent keys and other types read as 0
        assertEquals(0, MetaDataUtil.getIntMetaDataFrom(app, "NONE"));
        assertEquals(0, MetaDataUtil.getLongMetaDataFrom(app, "APP_ID"));
    }
}
