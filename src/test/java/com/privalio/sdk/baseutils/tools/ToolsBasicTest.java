/*
 * Exercises ToolsBasic and FastClickUtils without a device: amount formatting, age from a date,
 * e-mail and mobile number checks, the two click guards with their opposite meanings of true, and
 * a clipboard round trip through Robolectric's application.
 */
package com.privalio.sdk.baseutils.tools;

import static org.junit.Assert.*;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class ToolsBasicTest {

    @Test
    public void formatsChecksAndGuards() {
        assertEquals("0", ToolsBasic.formatGoldString(null, 0));
        assertEquals("99999", ToolsBasic.formatGoldString(null, 99999));
        assertEquals("12万", ToolsBasic.formatGoldString(null, 120000));
        // A remainder under ten thousand keeps one decimal even when that decimal is 0, so 120500
        // is expected as 12.0万, while an exact 120000 shows none.
        assertEquals("12.0万", ToolsBasic.formatGoldString(null, 120500));
        assertEquals("12.3万", ToolsBasic.formatGoldString(null, 123456));
        assertEquals("123万", ToolsBasic.formatGoldString(null, 1234567));

        Calendar birth = Calendar.getInstance();
        birth.add(Calendar.YEAR, -20);
        assertEquals(20, ToolsBasic.getAge(birth.getTime()));
        // One day later puts the 20th birthday tomorrow, so the age is expected to be 19.
        birth.add(Calendar.DAY_OF_YEAR, 1);
        assertEquals(19, ToolsBasic.getAge(birth.getTime()));
        // The date now lies a year and a day ahead; the age text is expected as 0岁 rather than a
        // negative age.
        birth.add(Calendar.YEAR, 21);
        assertEquals("0岁", ToolsBasic.getAgeFromDate(new SimpleDateFormat("yyyy-MM-dd").format(birth.getTime())));
        assertTrue(ToolsBasic.isEmail("li.wei_1@mail.example.com"));
        assertFalse(ToolsBasic.isEmail("li@example"));
        assertTrue(ToolsBasic.isMobileNO("13812345678"));
        assertFalse(ToolsBasic.isMobileNO("15412345678"));

        // ToolsBasic: true = too fast, per button
        assertFalse(ToolsBasic.isFastClick(1, 1000));
        // A second call within 1000 ms for id 1 is blocked, but id 2 is not, so the last time is
        // kept per id.
        assertTrue(ToolsBasic.isFastClick(1, 1000));
        assertFalse(ToolsBasic.isFastClick(2, 1000));
        // FastClickUtils: true = enough time has passed
        FastClickUtils.lastClickTime = 0;
        assertTrue(FastClickUtils.isFastClick());
        assertFalse(FastClickUtils.isFastClick());
        // With an interval of 0, a call right after another still counts as enough time.
        assertTrue(FastClickUtils.isFastClick(0));

        Application app = RuntimeEnvironment.getApplication();
        ToolsBasic.doCopy(app, "code-123");
        assertEquals("code-123", ToolsBasic.doPaste(app));
    }
}
