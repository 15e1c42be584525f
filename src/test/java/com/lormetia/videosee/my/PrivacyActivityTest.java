/*
 * Starts the privacy activity and checks that its web view refuses mixed content and loads the
 * privacy page. It also checks that back, while the web view has history, steps back inside the
 * page, consumes the key and keeps the activity open, and that clicking the title bar finishes the
 * activity.
 */
package com.lormetia.videosee.my;

import android.view.KeyEvent;

import com.lormetia.videosee.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The privacy page. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyActivityTest {

    @Test
    public void loadsThePageGoesBackInItThenLeaves() {
        PrivacyActivity activity = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        android.webkit.WebView view = activity.findViewById(R.id.view_web);
        ShadowWebView web = shadowOf(view);
        assertEquals(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW, view.getSettings().getMixedContentMode());
        assertEquals("https://static.app.example/privacy.html", web.getLastLoadedUrl());

        // Without history the back key would not be turned into a goBack call, so the shadow is
        // told there is a page to return to.
        web.setCanGoBack(true);
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(activity.isFinishing());

        // The title bar acts as the close control.
        activity.findViewById(R.id.layout_titlebar).performClick();
        assertTrue(activity.isFinishing());
    }
}
