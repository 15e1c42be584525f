/*
 * Checks ScreenAutoAdapter on a 360 by 640 dp screen at xxhdpi, where density is 3 and the width
 * is 1080 px.
 */
package com.lormetia.nz.lib.base.adapter;

import static org.junit.Assert.*;

import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.lormetia.nz.lib.common.utils.Utils;
import com.lormetia.nz.lib.mvvm.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ScreenAutoAdapterTest {

    public static class Page extends BaseActivity {
    }

    @Test
    public void matchScalesTheScreenTo540DpAndCancelRestores() {
        Page page = Robolectric.buildActivity(Page.class).setup().get();
        DisplayMetrics metrics = page.getResources().getDisplayMetrics();
        assertEquals(1080, metrics.widthPixels);
        // Matching a 540 dp design width to 1080 px gives a density of 1080 / 540 = 2 and a
        // densityDpi of 2 × 160 = 320, so 540 dp maps back to 1080 px.
        ScreenAutoAdapter.match(page, 540.0F);
        assertEquals(2.0f, metrics.density, 0.001);
        assertEquals(320, metrics.densityDpi);
        assertEquals(2.0f, metrics.scaledDensity, 0.001);
        assertEquals(2.0f, page.getApplication().getResources().getDisplayMetrics().density, 0.001);
        assertEquals(1080, Utils.dp2px(page, 540));
        // After cancelling, the activity's density equals the system value again, and the
        // application's is back at the xxhdpi value of 3.
        ScreenAutoAdapter.cancelMatch(page);
        assertEquals(Resources.getSystem().getDisplayMetrics().density, metrics.density, 0.001);
        assertEquals(3.0f, page.getApplication().getResources().getDisplayMetrics().density, 0.001);
    }
}
